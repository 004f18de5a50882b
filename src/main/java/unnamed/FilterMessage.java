package unnamed;

/**
 * One text test of a filter (FilterHW.matchesFilter): the filter text, its compare code (1
 * "contains", else "is") and whether the entry passed it.
 */
public class FilterMessage {
	public String text;
	public short compareMode;
	public boolean ok;

	public FilterMessage(String text, short compareMode, boolean ok) {
		this.text = text;
		this.compareMode = compareMode;
		this.ok = ok;
	}
}
