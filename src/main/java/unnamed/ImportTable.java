package unnamed;

import java.util.ArrayList;

import java.util.regex.Pattern;

import lorsalor.handwallet.PaymentCellRow;
import lorsalor.handwallet.SyncWeb;

/**
 * A table of an imported file: its rows of cells (PaymentCellRow, the cells SyncWeb.mapCells
 * reads) and which column holds what (-1 when the file has none). ImportActivity fills the column
 * indexes from the table's header and the user's choices; InsertDataTask hands the table to
 * SyncWeb, which turns its rows into actions.
 */
public class ImportTable {
	/** The table's name (the sheet, the database table or the file name) and its column titles. */
	public String name = "";
	public String[] titles = new String[0];
	/** The kind of table whose settings list the title button opens (1..7); 0 none. */
	public int tableType;
	/** 1 when the user chose to import this table. */
	public int selected = 1;
	public int rowCount;
	public int columnCount;
	public ArrayList<PaymentCellRow> rows = new ArrayList<PaymentCellRow>();
	// The columns of the fields SyncWeb.mapCells and InsertDataTask read
	public int dateColumn = -1;
	public int chargeDateColumn = -1;
	public int valueDateColumn = -1;
	public int actionAmountColumn = -1;
	public int vendorColumn = -1;
	public int paymentRealAmountColumn = -1;
	public int referenceColumn = -1;
	public int detailsColumn = -1;
	public int categoryColumn = -1;
	public int originalAmountColumn = -1;
	public int balanceColumn = -1;
	public int numOfPaymentsColumn = -1;
	public int currentPaymentColumn = -1;
	public int remarksColumn = -1;
	public int exchangeRateColumn = -1;
	public int chargedCurrencyColumn = -1;
	// Columns read by the import itself
	public int plusColumn = -1;
	public int minusColumn = -1;
	public int paymentAmountColumn = -1;
	public int accountColumn = -1;
	public int currencyColumn = -1;
	public int iconColumn = -1;
	public int vatColumn = -1;
	public int typeColumn = -1;
	public int directionColumn = -1;
	public int idColumn = -1;
	public int paymentsColumn = -1;
	/**
	 * Decimal separator per amount column (0 amount, 1 plus, 2 minus, 4 original amount, 6 real
	 * amount): 2 a comma, anything else a dot.
	 */
	public int[] decimalFormats = new int[7];
	/** SyncWeb's date pattern (1 d/m/y, 2 m/d/y, 3 y/m/d ...) per date field 0..4. */
	public int[] datePatterns = {1, 1, 1, 1, 1};
	public long accountId;
	public long currencyId;
	public long accountCurrencyId;
	/** 1 when the file's signs are reversed (expenses positive). */
	public int reverseDirection;
	// Per-row values worked out from the account, currency, type and direction columns
	public long[] rowLinkedIds;
	public long[] rowCurrencies;
	public long[] rowAccounts;
	public int[] rowTypes;
	public int[] rowDirections;

	/** The text of a cell, "" when the row is shorter or the cell empty. */
	public String cell(int row, int column) {
		if (row < 0 || row >= rows.size() || column < 0)
			return "";
		String[] cells = rows.get(row).cells;
		return column < cells.length && cells[column] != null ? cells[column] : "";
	}

	/** Adds a row of cell texts (at most PaymentCellRow.CELLS of them). */
	public void addRow(String[] values) {
		PaymentCellRow row = new PaymentCellRow();
		for (int i = 0; i < values.length && i < row.cells.length; i++)
			row.cells[i] = values[i];
		rows.add(row);
		rowCount = rows.size();
		columnCount = Math.max(columnCount, Math.min(values.length, row.cells.length));
	}

	/**
	 * Whether a date of the date column lies between from and to (0 for no limit). A table without
	 * a date column has no such dates.
	 */
	public boolean hasDatesBetween(long from, long to) {
		if (dateColumn < 0)
			return false;
		int pattern = datePatterns[0] >= 1 && datePatterns[0] <= SyncWeb.dateRegexes.length ? datePatterns[0] : 1;
		Pattern regex = Pattern.compile(SyncWeb.dateRegexes[pattern - 1]);
		for (int i = 0; i < rows.size(); i++) {
			DateResult result = SyncWeb.parseDateWithPattern(regex, pattern, cell(i, dateColumn).trim());
			long date = result.errorCode == 0 ? result.timeMillis : 0L;
			if (date > 0 && (from <= 0 || date >= from) && (to <= 0 || date <= to))
				return true;
		}
		return false;
	}

	/**
	 * Before the import: the row count follows the rows, and the cells of the columns that are not
	 * used are trimmed.
	 */
	public void prepareColumns() {
		rowCount = rows.size();
		for (PaymentCellRow row : rows)
			for (int c = 0; c < row.cells.length; c++)
				if (row.cells[c] != null)
					row.cells[c] = row.cells[c].trim();
	}
}
