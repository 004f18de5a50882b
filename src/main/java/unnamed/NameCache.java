package unnamed;

import java.util.HashMap;

/**
 * Names and icons of records by id, kept in memory for lists that show records of several kinds
 * (the links of an action, type 1186).
 */
public class NameCache {
	public static class Entry {
		public String name = "";
		public int iconId;
	}

	private final HashMap<Long, Entry> entries = new HashMap<Long, Entry>();

	public void put(long id, String name, int iconId) {
		Entry e = new Entry();
		e.name = name == null ? "" : name;
		e.iconId = iconId;
		entries.put(id, e);
	}

	/** The entry of id; an unknown id gives an empty entry. */
	public Entry get(long id) {
		Entry e = entries.get(id);
		return e == null ? new Entry() : e;
	}

	public String getName(long id) {
		return get(id).name;
	}
}
