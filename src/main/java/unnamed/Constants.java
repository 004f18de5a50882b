package unnamed;

/**
 * Fixed tables: ids, codes and the string ids of their names.
 */
public class Constants {

	// ---- regional settings: right to left
	public static final String[] ENCODING_VALUES = {"0", "1", "2"};

	public static String[] getEncodingEntries() {
		return new String[] {Strings.get(424), "IW", "HE"};
	}

	public static final int[] ALIGN_ENTRY_IDS = {424, 425, 427, 426};
	public static final String[] ALIGN_VALUES = {"1", "2", "3", "4"};
}
