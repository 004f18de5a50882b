package unnamed;

import java.util.ArrayList;

/**
 * A table of an imported file: its rows (ImportCell) and the columns that hold the record id, the
 * icon and the payments id (-1 when the file has none).
 */
public class ImportTable {
	public ArrayList<ImportCell> rows = new ArrayList<ImportCell>();
	public int idColumn = -1;
	public int iconColumn = -1;
	public int paymentsColumn = -1;
}
