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

	// ---- the database (HandWalletDatabaseHelper): which file, and creation/upgrade progress
	/** The database file, chosen once per process from the DATABASE_NUM setting. */
	public static String databaseName = "";
	public static int databaseNumber;
	public static String databaseWorldName = "";
	/** 0 not started, 1 running, 2 done; readers wait while either is 1. */
	public static int createStatus;
	public static int upgradeStatus;
	/** The database onUpgrade is stepping through. */
	public static android.database.sqlite.SQLiteDatabase upgradingDatabase;
	/**
	 * This device's row in the devices table (the uid stamped on every row made here) and its
	 * code (usrtc) there; pid is the person this device's user is linked to, 0 for none.
	 */
	public static long uid;
	public static String deviceCode = "";
	public static long pid;
	/** Names of the built-in finance groups (finances rows 500 and up, type 9). */
	public static String[] defaultNames = new String[0];

	// ---- caches of the data adapters (an entry per id, up to the max; the flag logs a full cache once)
	public static java.util.HashMap<Long, Object> actionCategoriesCache = new java.util.HashMap<Long, Object>();
	public static int actionCategoriesCacheMax = 2000;
	public static boolean cacheLimitReported;
	public static java.util.HashMap<Long, Object> personsCache = new java.util.HashMap<Long, Object>();
	public static int personsCacheMax = 2000;
	public static boolean personsCacheOverflowLogged;

	// ---- the data adapters shared by the screens and the sync, each opened by its
	// GeneralFunctions.open... helper (openDatabases opens the main ones)
	public static ActionDatabaseAdapter actionsDb;
	public static AccountsDatabaseAdapter dataStore;
	public static ActionCategoriesAdapter actionCategoriesAdapter;
	public static ActionPersonsAdapter actionPersonsAdapter;
	public static ExpenseStore actionProjectsStore;
	public static ActionInterestsAdapter interestsStore;
	public static LinkageDb linkagesStore;
	public static ActionPictureAdapter attachmentsStore;
	public static PaymentsAdapter recordStore;
	public static DevicesAdapter usersDb;
	public static CategoryDatabaseAdapter categoriesAdapter;
	public static PersonsAdapter personsAdapter;
	public static ProjectsDatabaseAdapter projectsAdapter;
	public static VendorsAdapter vendorsAdapter;
	public static FinanceDatabaseAdapter pendingStore;

	// ---- data-layer flags
	/** The schema version of the open database (HandWalletDatabaseHelper builds 69). */
	public static int dataVersion = 69;
	public static boolean syncEnabled;
	public static boolean syncPending;
	/** Set when stored data changed, for screens to reload. */
	public static boolean dataChanged;

	// ---- accounts (AccountsDatabaseAdapter): the list entries cached by id, the last count,
	// the default account and the sorted lists' filters
	public static java.util.HashMap<Long, Object> accountCache = new java.util.HashMap<Long, Object>();
	public static int accountCacheMax = 500;
	public static boolean accountCacheMaxReported;
	public static int cachedWithImagesCount;
	public static int accountWithImagesCacheMax = 100;
	public static boolean accWithImagesMaxReported;
	public static long cachedImagesBytes;
	public static long imagesCacheMaxBytes = 2000000;
	public static boolean imagesCacheMaxReported;
	public static long accountsCount;
	public static long accountsCountTime;
	public static boolean accountsChanged;
	public static boolean accountListChanged;
	public static long defaultAccountId;
	/** Account sort: 1 name, 2 kind and name, 3 creation, 4 most used, 5 last used. */
	public static int sortOrderType = 1;
	public static AccountFilter sortedFilter;
	public static String sortedSearch = "";
	public static AccountFilter dailyBalanceFilter;
	public static String dailyBalanceSearch = "";
	public static String[] currencyNames;

	// ---- categories, persons, projects and payees: list sort (1 name, 2 most used, 3 last used),
	// reload flags for the screens, and the budgets store the sync writes through
	public static int categorySortMode = 1;
	public static int sortMode = 1;
	public static boolean categoriesChanged;
	public static boolean categoriesReloadNeeded;
	public static boolean reloadLists;
	public static boolean reloadData;
	public static boolean refreshNeeded;
	public static boolean reloadNeeded;
	public static BudgetStore vendorBudgets;
	/** Payee list sort: 1 name, 2 most used, 3 last used. */
	public static int elementsOrder = 1;
	public static boolean vendorsChanged;
	public static boolean vendorListChanged;
	public static long vendorsCount;
	public static long vendorsCountTime;
	/** Payee names by id (VendorsAdapter.findElementName), up to the max. */
	public static java.util.HashMap<Long, String> vendorNameCache = new java.util.HashMap<Long, String>();
	public static int vendorNameCacheMax = 2000;
	public static boolean vendorNameCacheFullLogged;

	// ---- finances (FinanceDatabaseAdapter, FinanceDataAdapter): set when a synced finance row
	// arrived, so the rates are fetched and the change passed on
	public static boolean needsSync;
	public static boolean needsUpload;
	/** Exchange rates found, by source, currency pair and validity (FinanceDataAdapter.accessRateTree). */
	public static java.util.ArrayList rateTree = new java.util.ArrayList();
	public static int insertCount;
	public static int insertLimit = 20000;
	/** The running rates download, to which a missing pair is added. */
	public static DataSyncTask syncTask;
	/** The rate source used when an action names none (finances row 999). */
	public static long defaultExchangeRateID = 999;
	/** How a payment's exchange multiplier is shown (FinalAmount): 1 always as "mX(...)", 2-4 above 1, 0.5, 0.25. */
	public static int multiplierDisplayMode = 2;
	public static int rateDecimals = 4;
	public static long unsetTime = 0L;

	// ---- actions (ActionDatabaseAdapter): list sort (comma list of sort codes), the period
	// filter, the last count, and the ids selected in a list (",3,8,")
	public static String sortSpec = "";
	public static int periodMode;
	public static long elementCount;
	public static long elementCountTime;
	public static String selectedIdList = ",";
	/** Ids of records waiting to be removed (GeneralFunctions.findIndexById). */
	public static java.util.ArrayList<Long> pendingRemovals = new java.util.ArrayList<Long>();
	/** The cip column of rows written here. */
	public static long clientIp;
	public static boolean actionsChanged;
	public static boolean reportsChanged;
	/** The account the payments screen shows; a recalculation of it sets refreshRequired. */
	public static long currentAccountId;
	public static boolean refreshRequired;
}
