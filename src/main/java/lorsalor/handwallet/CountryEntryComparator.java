package lorsalor.handwallet;

import java.text.Collator;
import java.util.Comparator;

import unnamed.NamedEntry;

/**
 * Sorts the country rows by name with the screen's collator for the current language (plain
 * comparison when it has none). Rows flagged hidden (the leading hints and shortcuts) keep their
 * place at the top, in their own order.
 */
class CountryEntryComparator implements Comparator<NamedEntry> {
	final ComboBox host;

	CountryEntryComparator(ComboBox host) {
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
		Collator collator = ComboBox.collatorOf(host);
		if (collator != null)
			return collator.compare(n1, n2);
		return n1.compareTo(n2);
	}
}
