package unnamed;

/**
 * One downloaded exchange rate for FinanceDataAdapter.insertValues: id 0 inserts a row, any
 * other id updates that row.
 */
public class DataPoint {
	public long id;
	public long date;
	public double rate;
}
