package lorsalor.handwallet;

/**
 * One row of cells read from a statement table of a bank page (SyncWeb.paymentsFromWebCells).
 * mapCells turns the rows into PaymentRecords.
 */
public class PaymentCellRow {
	/** Number of cells a row holds; cell indexes past it are refused by the cell methods. */
	public static final int CELLS = 40;

	public String[] cells = new String[CELLS];
}
