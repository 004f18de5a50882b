package unnamed;

import java.util.ArrayList;

/** The rate tree's level of one from-currency: its to-currency nodes, by currency id. */
public class RateFromNode {
	public long currencyID;
	public ArrayList children = new ArrayList();
}
