package unnamed;

/**
 * One match of a spoken phrase in the voice list: the name found, where it came from (1 category,
 * 2 vendor, 3 account) and its id there, and the position of the phrase among the recognized ones.
 */
public class ItemView {
	public int position;
	public String name;
	public int sourceType;
	public long sourceId;
	public int tokenIndex;
}
