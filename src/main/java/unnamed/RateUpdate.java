package unnamed;

/** A rate to remember in the rate tree, valid from validFrom to validTo. */
public class RateUpdate {
	public double rate;
	public long rateDate;
	public long validFrom;
	public long validTo;
	public int origin;
	public long viaCurrencyID;

	public RateUpdate(FinanceDataAdapter owner) {
	}
}
