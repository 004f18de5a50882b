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
	// ---- the web sync (SyncWeb)
	/** How the sync screens get the bank data: 2 in a browser web view, 3 by http requests. */
	public static int wayOfOperation = 2;
	public static int syncMechanism = 2;
	/** Web syncs that may run at once (SyncWeb slots; slot 0 is the screen's own). */
	public static int maxSyncWebs = 5;
	/** When set, the accounts a sync tried are marked (syncTried). */
	public static boolean markSyncTried;
	public static boolean syncTried;
	/** Time of the first action a web sync added, 0 before. */
	public static long syncStartTime;
	public static int pendingSyncId = -1;
	public static int bugCounter;
	public static String deviceId = "";
	/** The table code this device's records are synced under. */
	public static String deviceCode = "";
	/** The sync profile the records of this device carry. */
	public static long pid;
	/** The backup restore in progress and its parameter (AndroidUtils.requestRestore). */
	public static int restoreIndex;
	public static String restoreParam = "";
	public static long userId;
	public static long countryId;
	public static long currencyId;
	/** New accounts: parent account, colour, options and period type. */
	public static long defaultParentAccountId;
	public static int defaultAccountColor;
	public static long defaultAccountOptions;
	public static int defaultPeriodType;
	public static Double defaultExchangeRate = 0.0;
	public static short defaultVatPercent;
	public static double defaultVatValue;
	/** Set when data changed under the screens: each list reloads what its flag names. */
	public static boolean dataChanged;
	public static boolean actionsChanged;
	public static boolean vendorsChanged;
	public static boolean categoriesChanged;
	public static boolean personsChanged;
	public static boolean projectsChanged;
	public static boolean balancesChanged;
	public static boolean reportsChanged;
	public static boolean refreshActions;
	public static boolean refreshBalances;
	public static boolean refreshOverview;
	public static boolean refreshWidgets;
	/** The position the action list keeps, -1 to start at the top again. */
	public static int cachedIndex = -1;
}
