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

	// ---- country detected online (CountryCodeTask at start, DataSyncTask's remote settings)
	/** Two-letter code of the country the app's server located the device in, "" before. */
	public static String detectedCountryLetters = "";
	/** Numeric (ISO 3166) code of the user's country; -1 when the server's answer is not a known country. */
	public static long countryCode;
	/** When the server last answered the country. */
	public static long countryCodeTime;

	// ---- Home screen
	/** The home tabs, tab ids joined by commas (GeneralFunctions.joinEntries); saved as preference "tabList". */
	public static String tabList = "";
	public static android.widget.TabHost tabHost;
	/** The home screen's frame with its side menu; null while no home screen is up. */
	public static lorsalor.handwallet.ScrollerLinearLayout scrollerLayout;
	/** Long-press menus stay closed while set. */
	public static boolean popupMenuDisabled;
	/** Home tabs that fit the screen's width at once (3 to 7; 0 = as many as the labels need). */
	public static int tabsPerScreen;
	/** How the home tabs show (ComboBox 1168): 11 and 14 icon only, 12 label only, 13 and 14 the bar at the bottom. */
	public static int homeTabStyle;
	/** Category handed to the start screen (extra HWCatID). */
	public static long selectedCategoryID;
	/** Asked on Back before a page is left; set once that question is not wanted. */
	public static boolean exitDialogShown;

	// ---- Licence state as the licence screen leaves it: nothing here grants a licence.
	public static boolean isPro;
	public static boolean isExpired;
}
