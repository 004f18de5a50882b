package unnamed;

/**
 * The app's global state: settings read at start and values shared between screens, all static.
 */
public class AppGlobals {
	/** Set after a language change; the string table reloads itself on its next read. */
	public static boolean reloadStrings;
	/** True once the saved settings were read (GeneralFunctions.loadPreferences). */
	public static boolean globalsLoaded;

	// ---- the start and its wizard (HandWalletActivity)
	public static String language = "";
	public static long countryId;
	public static long currencyId;
	public static String currencyCode = "";
	public static int currencyDecimals = 2;
	public static String[] currencyNames;
	public static String[] currencyCodes;
	public static int[] currencyIds;
	public static short punjabiSupport;
	public static int calendarType;
	public static boolean persianCalendar;
	public static String detectedCountryLetters = "";
	public static short defaultCountryID;
	public static long firstUse;
	public static int firstBuild;
	public static int firstUseState;
	public static long startWizardFinished;
	public static String databaseName = "handwallet.db";
	public static boolean passwordEnabled;
	public static boolean askingPassword;
	public static boolean applyingBlockStyle;
	public static int splashBackground;
	public static int styleBackground;
	public static int labelAlignment;
	public static int buttonAlignment;
	public static boolean openWithParam1;
	public static boolean openWithParam2;
	public static long selectedCategoryID;
	public static long locationCountryID;
	public static long locationStateID;
	public static String locationCity = "";
	public static String locationAddress = "";
	public static double locationLat;
	public static double locationLon;
	public static Thread.UncaughtExceptionHandler defaultExceptionHandler;
	/** The forum account the wizard signed in with (ForumRegistrationTask). */
	public static String bpEmail = "";
	public static String bpPassword = "";

	// ---- HWButton: each kind of failure is logged once
	public static boolean inflateErrorLogged;
	public static boolean backgroundErrorLogged;
	public static boolean setBackgroundErrorLogged;
	public static boolean addViewErrorLogged;
	/** The app's language code ("" = the device's). */
	public static String language = "";
	/** Font option: 0 system, 1 sans, 2 serif, 3 monospace, 4 Gurmukhi. */
	public static int fontIndex;
}
