package unnamed;

import lorsalor.handwallet.R;

/**
 * Icons of the print history rows (type 1229), from the entry at the row's position: what was
 * printed (the row's own icon), where it went, and a mark for prints with totals.
 */
public class GoalEntry {
	private static PrintRecord entry(int index) {
		if (AppGlobals.printHistory == null || index < 0 || index >= AppGlobals.printHistory.size())
			return null;
		return (PrintRecord) AppGlobals.printHistory.get(index);
	}

	/** The row's icon: a chart for charts, a statement for the other prints. */
	public static int getIconId(int index) {
		PrintRecord p = entry(index);
		if (p == null)
			return 0;
		return p.kind == 3 ? R.drawable.analyst_32pie : R.drawable.top_statement;
	}

	/** Where it went: the statement mark for target 1, the attachment mark for files. */
	public static int primaryIconFor(int index) {
		PrintRecord p = entry(index);
		if (p == null)
			return 0;
		return p.target == 1 ? R.drawable.top_statement : R.drawable.attachments;
	}

	/** Prints with totals (kinds 1 and 2) get the totals mark; others none. */
	public static int secondaryIconFor(int index) {
		PrintRecord p = entry(index);
		if (p == null || (p.kind != 1 && p.kind != 2))
			return 0;
		return R.drawable.totals_above;
	}
}
