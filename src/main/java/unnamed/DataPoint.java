package unnamed;

/** One downloaded rate: the row to update (0 for a new row), its date and its rate. */
public class DataPoint {
	public long id;
	public long date;
	public double rate;
}
