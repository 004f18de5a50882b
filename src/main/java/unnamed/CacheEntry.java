package unnamed;

import java.util.ArrayList;

/** Dates already tried, without a middle-currency rate found, for a currency pair. */
public class CacheEntry {
	public long createdAt;
	public ArrayList dates = new ArrayList();
	public long currencyID1;
	public long currencyID2;

	public CacheEntry(FinanceDataAdapter owner) {
	}
}
