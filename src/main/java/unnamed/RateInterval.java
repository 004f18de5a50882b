package unnamed;

/** A rate (of rateDate) that holds from validFrom to validTo. */
public class RateInterval {
	public long validFrom;
	public long validTo;
	public long rateDate;
	public double rate;
}
