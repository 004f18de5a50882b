package unnamed;

/**
 * What AccountHelper.buildActionChildListGen found besides its rows: the currency the totals are
 * in (and whether it changed), whether an exchange rate was missing, and the total.
 */
public class ActionChildResult {
	public boolean currencyChanged;
	public boolean missingExchangeRate;
	public String currencyCode = "";
	public int currencyIcon;
	public long currencyId;
	public double total;
}
