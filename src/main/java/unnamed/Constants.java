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

	// ---- regional settings: date formats; value n is entry n-1 (GeneralFunctions.datePattern)
	public static final String[] DATE_PATTERNS = {"dd/MM/yyyy", "MM/dd/yyyy", "yyyy/MM/dd", "dd/MM/yy", "MM/dd/yy", "yy/MM/dd"};
	public static final String[] dateFormatEntries = {"dd/mm/yyyy", "mm/dd/yyyy", "yyyy/mm/dd", "dd/mm/yy", "mm/dd/yy", "yy/mm/dd"};
	public static final String[] dashDateFormatEntries = {"dd-mm-yyyy", "mm-dd-yyyy", "yyyy-mm-dd", "dd-mm-yy", "mm-dd-yy", "yy-mm-dd"};
	public static final String[] dotDateFormatEntries = {"dd.mm.yyyy", "mm.dd.yyyy", "yyyy.mm.dd", "dd.mm.yy", "mm.dd.yy", "yy.mm.dd"};
	public static final String[] dateFormatValues = {"1", "2", "3", "4", "5", "6"};
	public static final String[] dateSeparators = {"/", "-", "."};

	// ---- regional settings: the calendars of the other dates, by id (ICU calendar types; 18 Julian)
	public static final String[] OTHER_DATE_CALENDARS = {"hebrew", "persian", "islamic", "islamic-civil",
		"islamic-umalqura", "islamic-tbla", "islamic-rgsa", "chinese", "dangi", "coptic", "ethiopic",
		"ethiopic-amete-alem", "indian", "buddhist", "japanese", "roc", "gregorian", "iso8601", "julian"};
}
