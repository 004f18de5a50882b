package unnamed;

/** A rate (of rateDate) that holds from validFrom to validTo, with how it was found (origin, middle currency). */
public class RateInterval {
	public long validFrom;
	public long validTo;
	public long rateDate;
	public double rate;
	public int origin;
	public long viaCurrencyID;
}
