package unnamed;

/**
 * An exchange rate FinanceDataAdapter found: the rate (-1 when none), the date it is from, its
 * source, how it was found (origin: 1 fixed ratio, 10-13 stored series, 20-22 built-in table, 30
 * via a middle currency) and that middle currency.
 */
public class RateResult {
	public double rate = -1;
	public long rateDate;
	public long sourceID;
	public int origin;
	public long viaCurrencyID;
	public long timestamp;
	public long requestedSourceID;

	public RateResult(FinanceDataAdapter owner) {
	}
}
