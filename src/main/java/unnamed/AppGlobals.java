package unnamed;

/**
 * The app's global state: settings read at start and values shared between screens, all static.
 */
public class AppGlobals {
	/** Set after a language change; the string table reloads itself on its next read. */
	public static boolean reloadStrings;
	/** True once the saved settings were read (GeneralFunctions.loadPreferences). */
	public static boolean globalsLoaded;
	/** The app's language code ("" = the device's). */
	public static String language = "";
	/** Font option: 0 system, 1 sans, 2 serif, 3 monospace, 4 Gurmukhi. */
	public static int fontIndex;
	/** Set when the app is closing: open screens finish on resume. */
	public static boolean exitRequested;
	/** Background colour of the screens (display style). */
	public static int backgroundColor = 0xFFFFFFFF;

	// ---- regional settings: right to left
	/** Hebrew locale code: 0 default, 1 "iw", 2 "he" (key HEncoding). */
	public static short hebrewEncoding;
	public static short defaultHebrewEncoding;
	public static boolean rtlOpNumbers;
	public static boolean rtlOpTextInGraph;
	public static boolean rtlPunctuationMarks;
	/** Text alignment: 1 default (defaultRtlAlign), 2, 3, 4 (key RTLAlign). */
	public static short rtlAlign = 1;
	public static short defaultRtlAlign = 1;
	/** Set after a language change, for screens to rebuild their texts and menus. */
	public static boolean languageChanged;
	public static boolean reloadMenus;
	/** Time of the last settings change; screens that show settings refresh when it is newer. */
	public static long lastSettingsChange;
}
