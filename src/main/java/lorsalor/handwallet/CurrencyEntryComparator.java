package lorsalor.handwallet;

import java.util.Comparator;

import unnamed.NamedEntry;

/**
 * Sorts the currency rows by name. Rows flagged hidden (the leading hints and shortcuts) keep
 * their place at the top, in their own order.
 */
class CurrencyEntryComparator implements Comparator<NamedEntry> {
	final ComboBox host;

	CurrencyEntryComparator(ComboBox host) {
		this.host = host;
	}

	@Override
	public int compare(NamedEntry a, NamedEntry b) {
		// Slots not filled yet (the rows written after sorting) stay at the end.
		if (a == null || b == null)
			return (a == null ? 1 : 0) - (b == null ? 1 : 0);
		if (a.hidden || b.hidden)
			return (a.hidden ? 0 : 1) - (b.hidden ? 0 : 1);
		String n1 = a.name == null ? "" : a.name;
		String n2 = b.name == null ? "" : b.name;
		return n1.compareToIgnoreCase(n2);
	}
}
