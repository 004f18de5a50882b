package unnamed;

import java.util.ArrayList;

/** The rate tree's level of one rate source: its from-currency nodes, by currency id. */
public class RateSourceNode {
	public long sourceID;
	public ArrayList children = new ArrayList();
}
