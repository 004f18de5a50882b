package unnamed;

/**
 * An exchange rate found in the rate tree (FinanceDataAdapter.accessRateTree): the rate, its
 * date, its source, how it was found and the middle currency if any. rate starts at -1 (none).
 */
public class TimingRecord {
	public double rate		= -1;
	public long rateDate	= 0;
	public long sourceID	= 0;
	public int origin		= 0;
	public long viaCurrencyID	= 0;
}
