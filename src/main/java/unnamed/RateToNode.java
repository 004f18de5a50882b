package unnamed;

import java.util.ArrayList;

/** The rate tree's level of one currency pair: the RateIntervals known, by start. */
public class RateToNode {
	public long currencyID;
	public ArrayList intervals = new ArrayList();
}
