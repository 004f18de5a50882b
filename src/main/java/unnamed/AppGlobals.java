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
	public static String currencyCode = "";
	public static int currencyDecimals = 2;
	public static String[] currencyNames;
	public static String[] currencyCodes;
	public static int[] currencyIds;
	public static short punjabiSupport;
	public static boolean persianCalendar;
	public static short defaultCountryID;
	public static long firstUse;
	public static int firstBuild;
	public static int firstUseState;
	public static long startWizardFinished;
	public static String databaseName = "handwallet.db";
	public static boolean askingPassword;
	public static boolean applyingBlockStyle;
	public static int splashBackground;
	public static int styleBackground;
	public static int labelAlignment;
	public static int buttonAlignment;
	public static boolean openWithParam1;
	public static boolean openWithParam2;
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

	// ---- the database (HandWalletDatabaseHelper): which file, and creation/upgrade progress
	// databaseName (the file, HandWalletDatabaseHelper.getDatabaseName) is declared above
	public static int databaseNumber;
	public static String databaseWorldName = "";
	/** 0 not started, 1 running, 2 done; readers wait while either is 1. */
	public static int createStatus;
	public static int upgradeStatus;
	/** The database onUpgrade is stepping through. */
	public static android.database.sqlite.SQLiteDatabase upgradingDatabase;
	/**
	 * This device's row in the devices table: the uid stamped on every row made here (its code
	 * there is deviceCode).
	 */
	public static long uid;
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

	// ---- categories, persons, projects and payees: list sort (1 name, 2 most used, 3 last used),
	// reload flags for the screens, and the budgets store the sync writes through
	public static int categorySortMode = 1;
	public static int sortMode = 1;
	public static boolean categoriesReloadNeeded;
	public static boolean reloadLists;
	public static boolean reloadData;
	public static boolean refreshNeeded;
	public static boolean reloadNeeded;
	public static BudgetStore vendorBudgets;
	/** Payee list sort: 1 name, 2 most used, 3 last used. */
	public static int elementsOrder = 1;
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
	// filter, when they were last counted (recordCount), and the ids selected in a list (",3,8,")
	public static String sortSpec = "";
	public static int periodMode;
	public static long elementCountTime;
	public static String selectedIdList = ",";
	/** Ids of records waiting to be removed (GeneralFunctions.findIndexById). */
	public static java.util.ArrayList<Long> pendingRemovals = new java.util.ArrayList<Long>();
	/** The cip column of rows written here. */
	public static long clientIp;
	/** The account the payments screen shows; a recalculation of it sets refreshRequired. */
	public static long currentAccountId;
	public static boolean refreshRequired;
	// ---- the web sync (SyncWeb)
	/** How the sync screens get the bank data: 2 in a browser web view, 3 by http requests. */
	public static int wayOfOperation = 2;
	public static int syncMechanism = 2;
	/** SyncWeb slots (web syncs at once plus the screen's own slot 0), 2 to 5 (key user_max_websync); the background sync uses slots 1 and up. */
	public static int maxWebSync = 2;
	/** Automatic sync of the accounts: 1 on any network, 2 on wifi only, 3 off (key autoAccountsSyncStatus). */
	public static int syncStatus = 3;
	/** How long BackgroundCheckThread waits between its looks for accounts due to sync, in ms. */
	public static long syncCheckInterval = 60 * 1000;
	/** What happens when a sync ends (key closeSync). */
	public static int closeSyncOption = 3;
	public static boolean syncMechanismRequested;
	public static boolean accountSyncRequested;
	public static boolean accountsSynced;
	/** When set, the accounts a sync tried are marked (syncTried). */
	public static boolean markSyncTried;
	public static boolean syncTried;
	/** Time of the first action a web sync added, 0 before. */
	public static long syncStartTime;
	public static int pendingSyncId = -1;
	/** The background sync (RemoteService): 1 on any network, 2 on wifi only. */
	public static int syncNetworkMode = 1;
	/** How it runs: 1 by the network (wifi or mobile mode), 2 and 4 with a notification, 3 silently. */
	public static int syncRunMode = 1;
	public static int wifiSyncMode = 4;
	public static int mobileSyncMode = 3;
	/** The background sync task of the running RemoteService. */
	public static lorsalor.handwallet.WidgetUpdateTask currentSyncTask;
	public static int bugCounter;
	public static String deviceId = "";
	/** The table code this device's records are synced under. */
	public static String deviceCode = "";
	/** The sync profile the records of this device carry. */
	public static long pid;
	public static long currencyId;
	/** New accounts: colour, options and period type. */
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
	/** Set when the app is closing: open screens finish on resume. */
	public static boolean exitRequested;
	/** Background colour of the screens (display style). */
	public static int backgroundColor = 0xFFFFFFFF;

	// ---- regional settings: right to left
	/** Set after a language change: lists, views and settings are made again in the new language. */
	public static boolean reloadViews;
	public static boolean reloadSettings;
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
	public static long settingsChangedTime;

	// ---- the list picker (ComboBox) and its rows
	/** Set when a pick changed settings kept in these globals. */
	public static boolean settingsChanged;
	/** Set when the sort columns list changed through the picker's context menu. */
	public static boolean listChanged;
	/** Free text chosen with the empty row of type 1105. */
	public static String selectedText = "";
	public static boolean selectedTextChanged;
	/** The last picks of the voice list (type 1053) and of the quick-add menu, by kind 1 to 3. */
	public static long selectedId1;
	public static long selectedId2;
	public static long selectedId3;
	public static String selectedValue1 = "";
	public static String selectedValue2 = "";
	public static String selectedValue3 = "";
	/** Set by the quick-add menu before it opens the action screen for a new action. */
	public static boolean startNewAction;
	public static boolean editAction;
	/** Which items of the action screen's panel list (type 1003) are switched on, one flag each. */
	public static boolean[] itemVisible0 = {true};
	public static boolean[] itemVisible1 = {true};
	public static boolean[] itemVisible2 = {true};
	public static boolean[] itemVisible3 = {true};
	public static boolean[] itemVisible4 = {true};
	public static boolean[] itemVisible5 = {true};
	public static boolean[] itemVisible6 = {true};
	public static boolean[] itemVisible7 = {true};
	public static boolean[] itemVisible8 = {true};
	public static boolean[] itemVisible9 = {true};
	public static boolean[] itemVisible10 = {true};
	public static boolean[] itemVisible11 = {true};
	public static boolean[] itemVisible12 = {true};
	public static boolean[] itemVisible13 = {true};
	public static boolean[] itemVisible14 = {true};
	public static boolean[] itemVisible15 = {true};
	public static boolean[] itemVisible16 = {true};
	/** Lists handed to the picker by the screen that opens it (types 1066, 1067, 1110, 1192, 1214, 1096). */
	public static java.util.List names1066;
	public static java.util.List names1067;
	public static java.util.List names1192;
	public static int[] ids1110;
	public static String[] labels1110;
	public static int[] ids1214;
	public static String values1096 = "";
	/** Source of an import list (type 1058): the import source id and, for sources 10000/10001, the file name. */
	public static int listMode;
	public static String listParam = "";
	/** Institution whose imports are listed (type 1058). */
	public static int currentInstitutionId;
	/** Group selection mode of the category list, set by a finance group list (type 1009, finance type 9). */
	public static int categoryListMode;
	/** Voice input: results of the recognizer and the matches taken from them. */
	public static java.util.ArrayList voiceResults;
	public static boolean voiceSearchDisabled;
	public static int voiceSearchMode;
	public static int voiceInputState;
	public static long voiceCategoryId;
	public static String voiceCategoryName = "";
	public static long voiceVendorId;
	public static String voiceVendorName = "";
	public static long voiceAccountId;
	public static String voiceAccountName = "";
	/** The translation page's first-time notice was shown (type 1210). */
	public static boolean translateInfoShown;
	/** Row and text colours of the lists, and the colours of marked and changed texts. */
	public static int defaultRowColor = 0xFFFFFFFF;
	public static int defaultTextColor = 0xFF000000;
	public static int highlightColor = 0xFF3366CC;
	public static int editBackgroundColor = 0xFFFFFFFF;
	public static int changedTextColor = 0xFF0000CC;
	public static int remarkColor = 0xFFCC0000;
	public static int iconTintColor = 0xFF3366CC;
	public static int themeId;
	/** Text size of lists in sp, and the user's text scale in percent. */
	public static float baseTextSize = 16;
	public static int textSizePercent = 100;
	/** Time of the last style change; lists restyle when it is newer than their last resume. */
	public static long styleChangeTime;
	/** Right-to-left placement: 1 puts the search text and titles on the right, 1 right-aligns list texts. */
	public static int layoutDirection;
	public static int titleAlignment;
	public static int textAlignMode;
	public static boolean rtlAlignmentPending;

	// ---- the actions filter, as the filter lists show it (types 1029, 1040, 1054)
	public static long filterAccountId;
	public static String filterAccountName = "";
	public static boolean filterAccountExclude;
	public static long filterCategoryId;
	public static String filterCategoryName = "";
	public static boolean filterCategoryExclude;
	public static boolean filterCategoryWithSub;
	public static int filterCategoryMode;
	public static int filterCategoryLevel;
	public static long filterPersonId;
	public static String filterPersonName = "";
	public static boolean filterPersonExclude;
	public static boolean filterPersonWithSub;
	public static long filterProjectId;
	public static String filterProjectName = "";
	public static boolean filterProjectExclude;
	public static boolean filterProjectWithSub;
	public static long filterVendorId;
	public static String filterVendorName = "";
	public static boolean filterVendorExclude;
	public static boolean filterVendorWithSub;
	public static short filterPayTypeId;
	public static boolean filterPayTypeExclude;
	public static long filterCurrencyId;
	public static String filterCurrencyName = "";
	public static boolean filterCurrencyExclude;
	public static long filterDateStart = unsetTime;
	public static long filterDateEnd = unsetTime;
	public static long filterClearStart = unsetTime;
	public static long filterClearEnd = unsetTime;
	public static long filterReceiptStart = unsetTime;
	public static long filterReceiptEnd = unsetTime;
	public static String filterDescription = "";
	public static String filterReference = "";
	public static String filterNote = "";
	public static String filterMemo = "";
	public static String filterDocumentNumber = "";
	public static String filterCheckNumber = "";
	public static String filterExtraText1 = "";
	public static String filterExtraText2 = "";
	public static String filterTag = "";
	public static int filterSortOrder;
	public static String filterSortLabel = "";
	public static boolean filterDuplicateOnly;
	public static boolean filterMarkedOnly;
	public static long filterExtraCount;
	public static long filterExtraId;
	public static int filterRule;
	public static long filterCountryId;
	public static long filterStateId;
	public static String filterCityName = "";
	public static String filterAddressName = "";
	public static long filterCostCenterId;
	public static long filterTimestamp;
	public static String filterTimestampText = "";
	public static String filterHeader = "";
	public static String filterHeaderSuffix = "";
	public static int filterHeaderMode;
	// ---- the rest of the actions filter (FilterHW.resetFromDefaults copies all of it; the actions
	// list stores its filter here; the amount range is filterHeader/filterHeaderSuffix/filterHeaderMode)
	public static String filterCategoryIdList = "";
	public static String filterPersonIdList = "";
	public static String filterProjectIdList = "";
	public static String filterVendorIdList = "";
	public static short filterDateTimePolicy;
	public static boolean filterDateExclude;
	public static short filterReceiptPolicy;
	public static boolean filterReceiptExclude;
	public static short filterClearingPolicy;
	public static boolean filterClearExclude;
	public static String filterInternalNote = "";
	public static short filterDescriptionCompare = 1;
	public static short filterReferenceCompare = 1;
	public static short filterInternalNoteCompare = 1;
	public static short filterDocumentCompare = 1;
	public static short filterCheckCompare = 1;
	public static String filterExtraText0 = "";
	public static long filterExtraNumber0;
	public static long filterExtraNumber1;
	public static long filterExtraNumber2;
	public static short filterCityCompare = 1;
	public static short filterAddressCompare = 1;
	public static boolean filterLocationFlag;
	public static String filterExtraText3 = "";
	public static long filterProfileId;
	public static String filterExtraText4 = "";
	public static short filterExtraPolicy = 1;
	public static String filterExtraLabel = "";
	// ---- the actions list (ActionsActivity, ActionRowAdapter): sizes (scales of 50 keep the base
	// size), what a row shows besides date and amount, colours, the period rows
	/** 66 and above: dates come from the local time keys (yyyyMMddHHmm) of the actions. */
	public static int dateFormatVersion = 66;
	public static java.util.Locale dateLocale = java.util.Locale.getDefault();
	public static String amountFormatPattern = "dd/MM/yyyy";
	public static int titleGravityMode;
	public static int monthStartDay = 1;
	public static int separatorColor = 0xFFB0B0B0;
	public static String dateFormatPattern = "dd/MM/yyyy";
	public static int rowPadding = 4;
	public static int datePadding = 4;
	public static int labelPadding = 4;
	public static int headerBackgroundColor = 0xFFE0E0E0;
	public static int headerTextColor = 0xFF000000;
	public static int iconTextColor = 0xFF000000;
	public static int amountSeparatorColor = 0xFFB0B0B0;
	/** The categories (primary), persons (secondary) and projects (tertiary) of a row: shown, and the one whose share counts. */
	public static boolean showPrimaryAmount = true;
	public static int primaryShowCurrency;
	public static int primaryShowRate;
	public static boolean showSecondaryAmount;
	public static int secondaryShowCurrency;
	public static int secondaryShowRate;
	public static boolean showTertiaryAmount;
	public static long tertiaryAccountId;
	public static int tertiaryShowCurrency;
	public static int tertiaryShowRate;
	public static boolean showAttachmentIcon = true;
	public static boolean showAccountLabel = true;
	public static boolean showMemoRow = true;
	public static boolean showMemo;
	public static boolean showSubtitle;
	public static boolean showFooter;
	public static int amountDisplayMode;
	public static boolean showTimeText;
	public static String timeSeparator = ":";
	public static boolean showExtraFields;
	public static boolean showFieldA;
	public static boolean showFieldB;
	public static boolean showFieldC;
	public static boolean showFieldD;
	public static boolean showLocation;
	public static boolean showStatus;
	public static boolean showOptionRow;
	public static String[] optionLabels = new String[0];
	public static int showRangeMode;
	public static short defaultStatusCode;
	public static boolean showAccountName;
	public static boolean showExchangeRate;
	public static boolean showItemList;
	public static boolean showItemCount;
	public static boolean showCalcSummary;
	public static boolean useHtml;
	/** The personal fields a row shows, as ",id,id,". */
	public static String fieldNameList = "";
	public static int defaultBackground = 0xFFFFFFFF;
	public static int yellowActiveBackground = 0xFFFFF59D;
	public static int yellowInactiveBackground = 0xFFFFFDE7;
	public static int plainBackground = 0xFFF5F5F5;
	public static int smsBackground = 0xFFE3F2FD;
	public static int futureBackground = 0xFFEDE7F6;
	public static int futureTextColor = 0xFF5E35B1;
	public static boolean showFutureHighlight = true;
	public static boolean showBalanceColor = true;
	public static int positiveColor = 0xFF2E7D32;
	public static int negativeColor = 0xFFC62828;
	public static long hadYellowTimestamp;
	public static long hadYellowGenCatTimestamp;
	/** The licence check of the list's rates: done, and when it started (0 not yet). */
	public static boolean licenseChecked;
	public static long licenseCheckTime;
	/** The buttons of the list's two panels, as item ids joined by commas. */
	public static String itemListPrimary = "";
	public static String itemListSecondary = "";
	public static int selectedActionLayout;
	/** The category of the sigma menu, and the one the list is narrowed to. */
	public static long currentCategoryId;
	public static long categoryFilterId;
	public static long selectedPrimaryId;
	public static long selectedSecondaryId;
	public static int reloadTarget;
	public static boolean reloadRequired;
	public static boolean actionsInfoSeen = true;
	public static int holidayCountry;
	/** The action screen: the picture's info message was shown; the title menu is open while the key is set; a picture load to ignore. */
	public static boolean attachImageInfoSeen;
	public static String menuCacheKey = "";
	public static int ignoredRequestId = -1;

	/** Store searches for the companion apps the list's messages offer (no product named). */
	public static String marketUrlBankSms() {
		return "market://search?q=bank%20sms";
	}

	public static String marketUrlFreeAccounting() {
		return "market://search?q=accounting";
	}
	/** Names of the payment types, by pay type id - 1. */
	public static String[] payTypeNames = new String[0];
	// ---- regional settings: date format (keys dateFormatActions/Payments/Details/DataTree = "1".."6",
	// dateSeparator = "/", "-" or ".")
	public static String defaultDateSeparator = "/";
	public static String defaultDateFormatActions = "1";
	public static String defaultDateFormatPayments = "1";
	public static String defaultDateFormatDetails = "1";
	public static String defaultDateFormatDataTree = "1";
	public static String dateSeparator = "/";
	public static String dateFormatActions = "1";
	public static String dateFormatPayments = "1";
	public static String dateFormatDetails = "1";
	public static String dateFormatDataTree = "1";
	/** SimpleDateFormat patterns of the formats of the statement, details and data lists (GeneralFunctions.applyDateFormats); the actions' is dateFormatPattern. */
	public static String paymentsDatePattern = "dd/MM/yyyy";
	public static String detailsDatePattern = "dd/MM/yyyy";
	public static String dataTreeDatePattern = "dd/MM/yyyy";
	/** Main calendar: 0 Gregorian, 1 Persian (key CalanderType). */
	public static int calendarType;
	/** Digits: 0/1 default, 2 and 3 the other digit sets (key DigitsType). */
	public static int digitsType;
	public static boolean dateDisplayChanged;
	public static boolean calendarChanged;
	public static boolean calendarDatesChanged;
	public static boolean numberDisplayChanged;

	// ---- regional settings: other dates shown beside a date (ids: Constants.OTHER_DATE_CALENDARS)
	public static final int[] defaultDates = {2, 3, 0, 1, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
	public static final int[] israelDates = {0, 2, 3, 4, 5, 6, 1, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
	public static final int[] iranDates = {1, 2, 3, 4, 5, 6, 0, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
	/** Other dates chosen per place (keys otherDateActions<id>, otherDateActionsDailyTitle<id>, otherDate<id>, otherDateStatements<id>, otherDateStatementsDailyTitle<id>). */
	public static boolean[] actionsDateOptions = new boolean[19];
	public static boolean[] actionsAltDateOptions = new boolean[19];
	public static boolean[] ratioDateOptions = new boolean[19];
	public static boolean[] paymentsDateOptions = new boolean[19];
	public static boolean[] paymentsAltDateOptions = new boolean[19];
	/** The app's country (key startSelectCountryID). */
	public static long countryId;
	/** Licence type as last checked: 0 none. */
	public static int licenseType;

	public static int getCachedLicenseType(android.content.Context context) {
		return licenseType;
	}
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

	/** The application, for helpers called without a context (set by initGlobalsIfNeeded). */
	public static android.content.Context appContext;

	// ---- Forum
	public static boolean bpTest;
	public static long loginTime;

	// ---- Updates page
	/** Messages of the app's server, newest first. */
	public static java.util.ArrayList updateMessages = new java.util.ArrayList();
	/** The updates page's panel buttons, ids joined by commas. */
	public static String updatesPanelItems = "";

	/** Keep the screen on while the app shows (behaviour setting). */
	public static boolean keepScreenOn;

	/** Images fetched for the lists (tips, sync), by address. */
	public static java.util.HashMap<String, android.graphics.Bitmap> imageCache;

	// ---- Tips screen
	/** Level the tips screen shows: 0 the overview, up to 3. */
	public static int tipsStage;
	/** The user's status (ComboBox 1171); 99 is the user's own words, in customStatus. Setting row 21. */
	public static int statusId;
	public static String customStatus = "";
	/** Extra that carries the status text to and from FamilyStatus. */
	public static final String statusExtraKey = "familyString";
	/** A category whose actions look mistaken (0: none), as the data checks leave it. */
	public static long errorCategoryId;
	/** Id and name (timestamp, title) of each category, for the tips' texts. */
	public static java.util.ArrayList categoryList;
	public static long budgetCount;
	/** The user's actions as last counted (ActionDatabaseAdapter.countElements); the backup hint shows above ten. */
	public static long recordCount;
	public static long lastBackupTime;
	/** A screen that comes back while set closes and reopens the home screen. */
	public static boolean restartToHome;
	/** When the colours or fonts last changed: screens styled earlier restyle on resume. */
	public static long styleChangedTime;
	public static long lastUserActionTime;
	public static int listDividerColor = 0xFFCCCCCC;
	public static boolean isPortrait = true;
	/** Title bar heights (dp less 50) and the screen's density in percent, for the title buttons. */
	public static int landscapeHeight = 0;
	public static int portraitHeight = 10;
	public static float screenDensity = 100f;

	/** The companion app that imports files (Excel, QIF, OFX...). */
	public static String getCompanionPackage(android.content.Context context) {
		return "com.expensemanager.ie";
	}

	/** The store page of the companion app. */
	public static String getMarketUrl(android.content.Context context) {
		return "market://details?id=" + getCompanionPackage(context);
	}

	/**
	 * Reads what the tips and the home screen show: the status (setting row 21 of the world's
	 * database), the number of actions (recordCount), the companion app's state and the screen's shape.
	 */
	public static void initialize(android.content.Context context) {
		android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenDensity = metrics.density * 100f;
		isPortrait = metrics.heightPixels >= metrics.widthPixels;
		SyncFlags.ieAppState = lorsalor.handwallet.GeneralFunctions.getPackageVersion(context, getCompanionPackage(context));
		try {
			HWParamsAdapter params = new HWParamsAdapter(context);
			statusId = (int) params.findValueID(21L, 0L);
			customStatus = params.findName(21L, "");
		} catch (Throwable t) {
			lorsalor.handwallet.GeneralFunctions.logError2("AppGlobals.initialize", t.toString());
		}
		new ActionDatabaseAdapter(context).countElements(10);
	}
	// ---- voice input (PreferencesVoiceRecognition, SpeechRecognitionTask)
	/** Recognition state (key voiceRecognitationEnabled): 1 Google's service first, 2 the app's own first. */
	public static int voiceRecognitionState = 1;
	/** Voice method (key voiceRecognitationMethod): 0 and 1 the device's recogniser, 2 record and upload. */
	public static int voiceRecognitionMethodValue;
	/** Language tag to recognise (key voiceRecognitationLanguage), "" = the app's language. */
	public static String voiceLanguage = "";
	/** The texts the last recognition found, best first. */
	public static java.util.ArrayList<String> voiceMatches;
	/** Shows the recognition service's raw answer (for checking a language). */
	public static boolean showRawVoiceResult;

	// ---- display settings, read by GeneralFunctions.loadDisplaySettings (keys: hwstyle, font, fontSize, linesSameH, displayLH.., titlesSameH,
	// displayTH.., aColumns, pColumns, actionsShowTotals, actionsAdvSubShow)
	/** Display style: 1..5 built in, 99 customised (ImageSizer). */
	public static int styleId;
	/** The text size and line heights of the lists: scales of 0..100, 50 keeps the base size. */
	public static int fontSize = 50;
	public static boolean linesSameHeight = true;
	public static int lineHeight = 50;
	public static int lineHeightAC = 50;
	public static int lineHeightPA = 50;
	public static int lineHeightDA = 50;
	public static boolean titlesSameHeight = true;
	public static int titleHeight = 30;
	public static int titleHeightAC = 30;
	public static int titleHeightPA = 30;
	public static int titleHeightDA = 30;
	public static int titleHeightAN = 30;
	/** The view mode the actions list (and the statement) starts in; 0 the default one. */
	public static int aColumns;
	public static int pColumns;
	/** The period totals of the actions list: 1 above the period's first row, 2 below its last, others none. */
	public static int actionsShowTotals = 1;
	public static int actionsAdvSubShow;
	public static int textColor = 0xFF000000;
	public static int topPanelBackgroundColor = 0xFFDDDDDD;
	public static boolean topPanelColorForAll = true;
	public static final String topPanelColorForAllKey = "topPanelColorForAll";
	public static boolean displayCustomized;
	public static boolean fontGraphsOption;
	/** Flags for the lists and screens to reload or redraw after a display change. */
	public static boolean aViewChanged;
	public static boolean aListChanged;
	public static boolean pListChanged;
	public static boolean styleChanged;
	public static boolean styleReloadNeeded;
	public static boolean layoutChanged;
	public static boolean reloadFirstList;
	public static boolean redrawFirstList;
	public static boolean reloadSecondList;
	public static boolean redrawSecondList;
	public static boolean reloadFields;
	public static boolean redrawAll;
	public static boolean displayValueChanged;
	public static boolean displaySettingsChanged;
	public static boolean fontGraphsChanged;

	// ---- display of special actions and payments: colours (keys CA_FF, CPNER_NT_BACK_ROS ...)
	public static int caFontFlag = 0xFFD32F2F;
	/** Colours of special payments on the statement (keys CPNER_BACK, CPNER_CASH, CPNER_NT_BACK, CPNER_NT_CASH, CPNER_SP1, CPNER_SP2). */
	public static final int[] SPECIAL_PAYMENT_COLORS = {0xFFFFE0B2, 0xFF000000, 0xFFE3F2FD, 0xFF0D47A1, 0xFF3F7FBF, 0xFF2E7D32};
	public static int backRosValue = SPECIAL_PAYMENT_COLORS[0];
	public static int cashValue = SPECIAL_PAYMENT_COLORS[1];
	public static int backRosTypeValue = SPECIAL_PAYMENT_COLORS[2];
	public static int defaultBackRosTypeValue = SPECIAL_PAYMENT_COLORS[2];
	public static int cashTypeValue = SPECIAL_PAYMENT_COLORS[3];
	public static int specialOneValue = SPECIAL_PAYMENT_COLORS[4];
	public static int specialTwoValue = SPECIAL_PAYMENT_COLORS[5];
	/** 1: the back ros type shows in its default colour, 2: in backRosTypeValue (key CPNER_NT_BACK_ROS). */
	public static int backRosTypeMode = 1;
	/** The colour back ros type rows show in (GeneralFunctions.computeSpecialPaymentsState). */
	public static int specialPaymentsState = SPECIAL_PAYMENT_COLORS[2];
	// ---- background sync of rates and remote settings (DataSyncTask)
	/** Asks the background sync to pause (e.g. while the database is replaced) until resumeAllowed. */
	public static boolean shutdownRequested;
	public static boolean resumeAllowed = true;
	/** Version of the remote settings last received (row 2 of hwparams). */
	public static long specialVersion;
	/** This device's address as the app's server saw it. */
	public static String ipAddress = "";
	/** Set to 1 when the first (second) server of the remote settings did not answer. */
	public static int specialFirstTryFailed;
	public static int specialSecondTryFailed;
	/** Set when downloaded exchange rates changed; the rate tree's next lookup (FinanceDataAdapter) clears the first and the tree, the actions list's next resume the second. */
	public static boolean ratesChangedFlag, ratesChangedFlagSecond, ratesChangedFlagThird, ratesChangedFlagFourth, ratesChangedFlagFifth;

	// ---- lists the picker shows from memory (types 1066 to 1239), set by the screens that fill them
	/** Accounts of the export list (AccountInfo), servers (ServerInfo), print history (PrintRecord), error log lines. */
	public static java.util.ArrayList accounts;
	public static java.util.ArrayList servers;
	public static java.util.ArrayList printHistory;
	public static java.util.ArrayList errorLog = new java.util.ArrayList();
	/** Names and icons of accounts, payees, persons, projects and categories by id, for the links of an action (type 1186). */
	public static NameCache contacts;
	public static NameCache vendors;
	public static NameCache partners;
	public static NameCache projects;
	public static NameCache groups;
	/** Languages the speech recognizer offers (PreferencesVoiceRecognition, type 1187). */
	public static java.util.List supportedLanguages;
	/** The cloud account of the server list (type 1197): how many, whose provider (1 to 3) and its name. */
	public static int cloudAccountCount;
	public static int cloudProvider;
	public static String cloudName = "";
	/** Optional features switched on by the remote settings, one bit each (Features.isEnabled). */
	public static long enabledFeatures;
	/** Key of the account whose payments list is shown (type 1074). */
	public static String activeKey = "";
	/** When the app was first used; a new user's "add" opens the short new-account screen. */
	public static long periodStart;
	/** Chooses the name of the fourth row of the totals places list (type 1176): 1 one name, else the other. */
	public static int autoSetting;
	/** The accounts of the payments readings (PaymentsLoadTask, type 1074). */
	public static long primaryAccountId;
	public static long secondaryAccountId;
	// ---- fields shown by the screens (PreferencesFields, GeneralFunctions.isFieldShown)
	/** Shown fields by screen and sub screen ("screen_sub"), each field n at n-1. */
	public static final java.util.HashMap<String, boolean[]> fieldFlags = new java.util.HashMap<String, boolean[]>();
	/** Advanced subjects the action screen shows (keys advancedSubject<i>) and the one last chosen. */
	public static boolean[] advancedSubjectFlags = {true, true, true, true, true};
	public static int advancedSubjectsOption;

	// ---- the password lock (PreferencesSecurity, Password, PasswordSet; keys pp2, pp1, ufb, al)
	/** The app asks for the password at start and after the auto-lock time away. */
	public static boolean usePassword;
	/** The password PasswordSet saved. */
	public static String password = "";
	/** The password screen offers the fingerprint instead of the password. */
	public static boolean unlockByFingerprint;
	/** Auto-lock option, 1-based into Constants.autoLockNameIds (0: none chosen yet). */
	public static short autoLock = 1;
	/** The look of the dialogs' button block. */
	public static int buttonStyle;
	// ---- regional settings: currency format (keys currencyThousandSeparator, currencyDecimalPointSeparator)
	public static String thousandSeparator = ",";
	public static String decimalSeparator = ".";
	/** Other currencies in use, whose formats show on the currency format screen (0: none). */
	public static long secondCurrency;
	public static long thirdCurrency;
	public static long fourthCurrency;
	public static boolean currencyChanged;
	public static boolean amountsChanged;

	// ---- the broadcast API and the widgets (HandWalletReceiverAPI, WidgetUpdateTask)
	/** The consumption policy of actions that arrive through the API (GeneralFunctions.computeDateRange). */
	public static int currencyType = 1;
	public static boolean paymentsChanged;
	/** The install referrer (HandWalletReceiver). */
	public static String referrer = "";
	public static boolean referrerReceived;
	/** The device's time zone as last seen (GeneralFunctions.onTimezoneChanged). */
	public static String timeZoneId = "";
	/** When the widgets' data was last refreshed. */
	public static long widgetsUpdateTime;
	/** Web sync slots the background sync keeps (slot 0 is a screen's own). */
	public static int widgetCount = 5;
	public static Thread widgetUpdateThread;
	/** How the background sync runs: 2 and 3 keep it alive for a while, 4 keeps the service. */
	public static int serviceType;
	/** 2 parses the bank pages the fast way, 1 the normal way, 0 by the system's version. */
	public static int serviceParsing;
	public static Thread syncThread;
	// ---- (end of the broadcast API's globals)
	// ---- the month view (CalendarPickerView): its slider spans minYear..maxYear around the base month
	public static int minYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10;
	public static int maxYear = minYear + 19;
	public static int baseYear = minYear + 10;
	public static int baseMonth;
	/** Calendar of the Analyst's periods: 0 Gregorian, 1 the alternate calendar; 11 the month view shows Hebrew ranges. */
	public static int calendarMode;
	/** The calendar whose day shows under each day of the month view (11 Hebrew, 12 Persian, 13.. others; 0 none). */
	public static int secondaryCalendar;
	/** The day last tapped in the month view (month 0-11). */
	public static int selectedYear;
	public static int selectedMonth;
	public static int selectedDay;

	/** The pages the automatic sync's information offers (InfoMessage 28): the main one and the other. */
	public static String getDefaultUrl() {
		return "https://www.app-main.example/FI/";
	}

	public static String getAltUrl() {
		return "https://www.app-legacy.example/FI/";
	}

	// ---- option screens of part 2: device workarounds, privacy, voice, companion apps
	/** Device workarounds (PreferencesSumsungBug): 0 the device's default, 1 on, 2 off. */
	public static int firstWorkaroundMode;
	public static int secondWorkaroundMode;
	public static final String samsungBugPrefKey = "samsungBugMode";
	public static final String secondWorkaroundPrefKey = "samsungBugMode2";
	/** The privacy switch (key privacyEnabled). */
	public static boolean privacyEnabled;
	/** Set when the voice service choice changed. */
	public static boolean voiceRecognitionChanged;
	/** The companion-app screen was opened once (its event logged). */
	public static boolean firstRunDone;

	/** What the store links carry to name this user: the device's code. */
	public static String getUserData() {
		return deviceCode == null ? "" : deviceCode;
	}
	/** The affiliate the app came through, sent with the business purchase link. */
	public static String affiliates = "";
	// ---- one card's payments recalculated (RecalcSpecificCcPaymentTask): its result for the screen
	public static String recalcPaymentIds = "";
	public static long recalcAccountId;
	public static String recalcAccountName = "";
	public static String recalcLinkedPaymentIds = "";
	public static boolean recalcResultReady;
	public static long recalcPaymentKey;
	public static boolean recalcFinished;
	// ---- (end of the recalculation's globals)

	// ---- storage of the app's files (PreferencesFiles; keys storageMode, storagePath, storageUri ...)
	/** Where attachments and other files go: 0 the app's folder, 1 /sdcard/HandWallet, 2 no folder, 3 a folder the user chose. */
	public static int storageMode;
	/** The chosen folder (mode 3): its path, and its tree uri when granted through the system picker. */
	public static String storagePath = "";
	public static String storageUri = "";
	/** The folder before the last change, for moving the files (CopyTask). */
	public static String oldStoragePath = "";
	public static String oldStorageUri = "";
	/** Folder of the temporary files for sharing and opening (key taggedFolderPath) and its tree uri. */
	public static String taggedFolderPath = "";
	public static String attachmentFolderUri = "";
	/** How files are shared (xgMode) and sent by e-mail (wgMode): 1 directly, 2 through the folder above. */
	public static int xgMode = 1;
	public static int wgMode = 1;
	/** The folder options for sharing and opening exist from this API level on. */
	public static int multiFolderMinSdk = 24;
	/** Originals of attachments are deleted once copied into the storage folder (key attDel). */
	public static boolean attDelete;
	// ---- the statement (PaymentsActivity, PaymentsLoadTask, info.PaymentsAdapter)
	/** The rows a load fills (500 slots), and the rows the list shows once a load finished. */
	public static ListEntry[] listEntries;
	public static ListEntry[] records;
	/** The rows the load placed, and the count the list shows. */
	public static int rowCountResult;
	public static int savedRowCount;
	/** A load runs; a newer selection cancels it (it then starts again); closing the screen aborts it. */
	public static boolean loading;
	public static boolean cancelled;
	public static boolean aborted;
	/** How far a load got: 1 started, 2 reading, 3 rows of the month placed, 4 done. */
	public static int loadState;
	/** The load's progress in hundredths of a percent, as last shown and when. */
	public static int currentProgressPercent;
	public static int lastProgressValue;
	public static long lastProgressTime;
	/** The page of a month with more than one page of rows (0 the first). */
	public static int selectedPageOffset;
	/** The running balance at the end of each month a load passed (yyyymm, ascending), and whether it is known. */
	public static int[] periodKeys = new int[0];
	public static double[] periodBalances = new double[0];
	public static boolean[] periodFlags = new boolean[0];
	/** What a payment row shows besides its amount. */
	public static boolean showNotes;
	public static boolean showCategories;
	public static boolean showDescriptions = true;
	public static boolean showLinkedDates;
	public static boolean showBreakdown;
	public static boolean showTaxDetails;
	public static boolean showExtraTaxDetails;
	public static boolean showDebugInfo;
	public static boolean showIntermediateProgress;
	/** The names of the gap reasons (reason n at n-1). */
	public static String[] categoryNames = new String[0];
	/** Payments whose check number holds (searchMode 1) or is this text are marked. */
	public static String searchText = "";
	public static int searchMode = 1;
	/** The holidays' country named in a row (0 none). */
	/** The month's empty statement texts were shown once. */
	public static int setupDone;
	/** While set, rows take no clicks. */
	public static boolean isUiBusy;
	public static boolean showPaymentCheckbox = true;
	public static boolean showBalanceCheckbox = true;
	/** A sync runs; when the last one ended (0 never). */
	public static boolean syncInProgress;
	public static long lastSyncTime;
	/** Rows: padding, the day rows' colour, the holiday names' date pattern. */
	public static int dateRowColor = 0xFFD8E4EE;
	/** Highlighting by the actions' categories (pay), persons (deposit) and projects (fee): the id, whether their names show, and the filter's options. */
	public static long payFilterId;
	public static boolean payFilterEnabled;
	public static int payFlagA;
	public static int payFlagB;
	public static long depositFilterId;
	public static boolean depositFilterEnabled;
	public static boolean depositFlagA;
	public static boolean depositFlagB;
	public static long feeFilterId;
	public static boolean feeFilterEnabled;
	public static boolean feeFlagA;
	public static boolean feeFlagB;
	/** Highlighting and texts taken from the payment's action. */
	public static int viewFilterMode;
	public static boolean showCategory;
	public static boolean showFieldE;
	public static boolean showTime;
	public static boolean showCurrencyName;
	public static boolean showTypeLabel;
	public static String[] typeLabels = new String[0];
	/** Custom fields shown, as ",id,id,". */
	public static String selectedFieldIds = "";
	public static String searchNotes = "";
	public static String searchDescription = "";
	public static String searchCategory = "";
	public static String searchLabel = "";
	public static int noteMatchMode = 1;
	public static int descriptionMatchMode = 1;
	public static int categoryMatchMode = 1;
	public static int labelMatchMode = 1;
	public static int activeListMode;
	public static short selectedUserId;
	public static long dateRangeStart;
	public static long dateRangeEnd;
	public static int useSolidBackground;
	/** The base text size of the rows (the font size setting scales it; 50 keeps it). */
	public static float baseFontSize = 16;
	public static int gravityMode;
	/** The preference keeping when a balance was last set (PaymentsBalanceDetailsActivity). */
	public static final String balancesChangedKey = "balancesChangedTime";
	// ---- (end of the statement's globals)

	// ---- behaviour, keyboards and maintenance (PreferencesBehavior, PreferencesKeyboards, PreferencesMaintenance)
	/** The yearly period of the graphs and totals begins on this month (1-12, key periodStartMonth) and on day monthStartDay. */
	public static int periodStartMonth = 1;
	/** The quick menu offers a new action (key qmenue_newa). */
	public static boolean quickMenuNew = true;
	/** The ratio value (key ratioValue). */
	public static double ratioValue;
	/** Keyboard for amounts (ComboBox 1199, key amountKeyboard) and for texts (ComboBox 1202, key textKeyboard). */
	public static int amountKeyboard;
	public static int textKeyboard;
	/** The maintenance warning was confirmed in this run of the app. */
	public static boolean maintenanceUnlocked;
	// ---- the list picker (ComboBox): globals of data layer types
	/** The filter of a sync channel being edited (type 1401, SyncActivity): its rows show and toggle its values. */
	public static FilterHW financeFilter = new FilterHW();

	/** Adapters that give the user icons of the links of an action (type 1186): categories, accounts, payees, persons, projects. */
	public static CategoryDatabaseAdapter levelOneIcons;
	public static AccountsDatabaseAdapter levelTwoIcons;
	public static VendorsAdapter levelThreeIcons;
	public static PersonsAdapter levelFourIcons;
	public static ProjectsDatabaseAdapter levelFiveIcons;
	// ---- cloud sync (CloudSync, CloudManager, SyncActivity and the cloud settings): the arrays
	// per cloud are indexed by cloud type - 1 (1 Dropbox, 2 Google Drive, 3/4 OneDrive, 5 Box, 6 Egnyte)
	/** 2 once the cloud's sign-in succeeded (CloudManager.connectService). */
	public static int[] cloudServiceStates = new int[6];
	/** The cloud's saved sign-in state (CloudStorage.saveAsString) and its user login. */
	public static String[] cloudAccessTokens = new String[6];
	public static String[] cloudAccessSecrets = new String[6];
	public static String[] cloudUserNames = new String[6];
	/** Whether a download from the cloud also fetches the attachments ("dboxdownloadatt" + type). */
	public static boolean[] downloadAttachments = new boolean[6];
	/** The device and world folders a download is taken from ("syncReceiveDevice"/"syncReceiveWorld" + world + "_" + type). */
	public static String[] receiveDevices = {"", "", "", "", "", ""};
	public static String[] receiveWorlds = {"", "", "", "", "", ""};
	/** Set when changes of a workgroup or channel were applied; the header shows it. */
	public static boolean changesDownloaded;
	public static android.widget.TextView changesIndicatorView;
	public static android.widget.TextView headerIndicatorView;
	public static lorsalor.handwallet.DownloadChangesThread downloadChangesThread;
	public static lorsalor.handwallet.UploadChangesThread uploadChangesThread;
	public static lorsalor.handwallet.UploadWatchdogThread uploadWatchdogThread;
	public static lorsalor.handwallet.SyncAccountsThread syncAccountsThread;
	/** The changes queued for the workgroup and the channels, and those downloaded (table changes). */
	public static ChangesAdapter changesDb;
	public static boolean storeChangesWithoutApplying;
	public static boolean keepProcessedChanges;
	public static boolean refreshCharts;
	/** The person row the changes of this device are sent for (pxid in their header); 0 for none. */
	public static long currentPersonId;
	/** The key of the signed-in sync user in the names of the workgroup's and channels' settings. */
	public static String userKey = "";
	/** The sync channels (ItemRecord), loaded from the settings by ItemRecord.loadAll. */
	public static java.util.ArrayList itemRecords;
	/** The workgroup: its name (its folder under /workgroups), cloud type and status (1 running, 2 paused). */
	public static String workgroupName = "";
	public static int workgroupCloud;
	public static int workgroupStatus;
	public static String installationId = "";
	public static int appVersionCode = 542;
	public static java.util.ArrayList documentList;
	/** Adapters the downloaded changes of entities 9 (imports history) and 11 (balances) are applied through. */
	public static ExternalImportsHistory accountsDb;
	public static BalanceStore balancesDb;
	/** The cloud chosen on the sync page ("defaultCloud"); the cloud screens work on it. */
	public static int cloudService = 1;
	/** Per cloud: upload also the attachments ("dboxuploadatt" + type), automatic upload and download ("dboxAutoSyncUpload"/"dboxAutoSyncDownload" + type; 0 off). */
	public static boolean[] uploadAttachments = new boolean[6];
	public static short[] autoSyncUpload = new short[6];
	public static short[] autoSyncDownload = new short[6];
	/** A download replaces the database without keeping a local copy first ("dboxudownloadnolocal"). */
	public static boolean downloadNoLocalBackup;
	/** The Egnyte domain ("egnyte_domain"); Egnyte's sign-in needs it first. */
	public static String egnyteDomain = "";
	/** This device's name in its upload folder (Apps/HandWallet/<device id>_<name>/<world>/). */
	public static String deviceName = android.os.Build.MODEL;
	/** The keys of the sync switch and of keeping the processed changes (PreferencesSyncWorkgroupChannel). */
	public static final String syncEnabledKey = "syncEnabled";
	public static final String syncOptionKey = "keepProcessedChanges";
	public static boolean syncSettingsChanged;
	public static boolean channelListChanged;
	/** What the sync page resumes after a cloud's sign-in (151 upload .. 155 download options). */
	public static int pendingAction;
	/** The channel (-1 the workgroup) the sync-upon-request page shows. */
	public static long homeFilterId;
	/** Set by the sync threads: the sync page refreshes its rows when its text changes. */
	public static android.widget.EditText tempEditText;
	// ---- (end of the cloud sync globals)

	// ---- statistics (AccountHelper) and the Analyst's period
	/** The app-wide statistics rows (DataRecord), filled by AccountHelper.buildActionChildList. */
	public static java.util.ArrayList statisticsElements = new java.util.ArrayList();
	/** The name of the app's currency (AppGlobals.currencyId), set when the statistics take it from their rows. */
	public static String currencyName = "";
	/** The period shown: its last millisecond (periodStart its first). */
	public static long periodEnd;
	/** How the period is chosen (AccountHelper.calcStartEndTime): 1 this month ... 9 from periodStart to periodEnd, 21 today. */
	public static int timePolicy = 1;
	/** What the period's totals show: the tree (1 categories, 2 persons, 3 projects); its element is markedId (0 the whole tree). */
	public static int periodId = 1;
	/** The kind of period (AccountHelper.getPeriodDescription names 1, 2 and 3 each its own way; 0 plain). */
	public static short periodType;
	/** The files log (key secureMode): 1 on. */
	public static int secureMode;
	/** Changed settings are saved to the cloud by themselves (settingsChanged marks them). */
	public static boolean autoSaveEnabled;
	/** How the file lists sort (Constants.ids1166, key filesSortType). */
	public static int filesSortType;
	/** Attachment files live in <storage folder>/<dataFolderName>/Attachments/<year>/. */
	public static String dataFolderName = "handwallet";
	/** Counts of the last move of the attachment files (CopyTask). */
	public static int numOfMoved, numOfCopied, numOfCopyProblems, numOfDeleted, numOfDeleteProblems;
	/** A move of the attachment files was asked for, and it has finished. */
	public static boolean attachmentsMoveRequested, attachmentsMoveFinished;
	public static java.util.ArrayList attachmentList;

	// ---- the background sync (DataSyncTask)
	/** Hours between the syncs of an account whose interval is the app's (9998). */
	public static long accountSyncIntervalHours = 24;
	/** The app's open database: the sync waits while it is locked, or while dbBusy is set. */
	public static android.database.sqlite.SQLiteDatabase database;
	public static boolean dbBusy;

	// ---- the data lists and their details screens (DataActivity, the *DetailsActivity screens)
	/** The number of elements the data list shows (what its export would write). */
	public static int getRecordCount(lorsalor.handwallet.DataActivity a) {
		return a.getListAdapter() == null ? 0 : a.getListAdapter().getCount();
	}
	/** The top panel of the payee screen: its buttons' ids joined by commas (key topTabsVendorDetails). */
	public static String vendorDetailsPanelButtons = "10,151,41";
	/** The top panel of the project screen (key topTabsProjectDetails). */
	public static String topTabsProjectDetails = "10,151,41";
	/** Quick actions chosen for the person screen (ids joined by commas); while none are, a long press on its title offers the default ones. */
	public static String personQuickActions = "";
	/** A filter of the project screen's quick actions; while empty, a long press on its title offers them all. */
	public static String projectDetailsFilter = "";
	/** The address of the picture being saved as an icon (SelectIconFromWebActivity); while one is, no other is picked and the quick actions wait. */
	public static String webIconSelection = "";
	// ---- import and export
	/** The companion app whose Excel reader the import loads (ReadImportedFileTask). */
	public static String getAppPackageName(android.content.Context context) {
		return getCompanionPackage(context);
	}
	/** The folder (tree uri) exports are written to (key exportTreeUri). */
	public static String exportTreeUri = "";
	/** The export wizard's last choices: format (1 csv, 5 pdf), what to export (2 all, 1 categories, 4 one account), csv separator. */
	public static int exportFormat = 1;
	public static int exportMode = 2;
	public static String exportSeparator = ",";
	/** The last export ended well (ExportTextWatcher); the lists reload after a change of the settings. */
	public static boolean exportModeEnabled = true;
	public static boolean exportSettingsChanged;
	public static boolean exportRefreshNeeded;
	// PDF export (PreferencesExportPDF): page type (1 A3, 2 A4, 3 A5, 4 B5, 5 Executive, 6 Letter, 7 Legal, 8 Tabloid),
	// orientation (1 portrait, 2 landscape), font ("0".."3", "1000" the external font file), size, rows shown, margins in points
	public static int pdfPageType = 2;
	public static int pdfOrientation = 1;
	public static String pdfFontName = "0";
	public static String pdfFontFile = "";
	public static int pdfFontSize = 10;
	public static boolean pdfShowDate = true;
	public static boolean pdfShowTitle;
	public static String pdfTitle = "";
	public static boolean pdfShowPageNumber = true;
	public static String pdfLeftMargin = "20";
	public static String pdfRightMargin = "20";
	// ---- the Android backup (MyBackupAgent)
	/**
	 * How the next restore of the backup data runs (AndroidUtils.requestRestore sets it, the agent
	 * reads it once and leaves -1): 0 puts the database back, 2 takes the entity named restoreKey,
	 * others only list the backups. 0 at the start, so the restore the system runs when the app
	 * is installed again brings the database back.
	 */
	public static int restoreMode = 0;
	public static String restoreKey = "";
	/** The backups and their totals the last restore found. */
	public static java.util.List<lorsalor.handwallet.BackupEntry> backupEntries;
	public static lorsalor.handwallet.BackupStats backupStats;
	/** One backup entity per device (0), or per year (3), month (2) or day (1). */
	public static int granularity;

	// ---- the Analyst (home page 4): what it shows and how
	/** The categories adapter the Analyst names categories with (open while the Analyst is). */
	public static CategoryDatabaseAdapter categories;
	/** The element whose children the charts show (0 the top: expense 998 and income 999 side by side). */
	public static long markedId;
	/** The element whose totals per period the grid and the bar chart show; with multipleCategories expense against income. */
	public static long selectedId = 998;
	public static boolean multipleCategories = true;
	/** 0 bars, 1 rows, 2 the totals per period (grid and bar chart), 3 rings. */
	public static int graphType;
	/** How the entries are drawn (1 bars, 2 rows, 3 rings) and the screen (1 one chart, 2 two side by side, 3 the periods); set from graphType. */
	public static int chartType = 1;
	public static short screenMode = 2;
	/** The entries are charts (bars, rings) rather than one list of rows. */
	public static boolean detailMode = true;
	/** 1 the entries of the marked element, 2 none (a tap offers the period), 3 the periods view (its data are made when shown). */
	public static int analystListMode = 1;
	/** The grouping of the periods view: 1 day, 2 week, 3 month, 4 quarter, 5 half year, 6 year (0 the chart's own). */
	public static int graphGrouping;
	/** The period the date button steps by: 1 month, 2 quarter, 3 half year, 4 year, 5 day. */
	public static int graphInterval = 1;
	/** The statistics are to be made again before they are shown. */
	public static boolean graphDataDirty;
	/** The last statistics missed an exchange rate. */
	public static boolean analystItems;
	/** The period changed since the screen was last drawn. */
	public static boolean analystChanged;
	/** Chart option of the Analyst's chart mode 1; moving to another period turns option 1 off. */
	public static int analystChartMode;
	public static int analystChartOption;
	/** The grid's header buttons: background, text colour, right-aligned in right-to-left languages (1). */
	public static int buttonBackground = android.R.drawable.btn_default;
	public static int buttonTextColor = 0xFF000000;
	public static int alignMode = 1;
	/** The grid's day labels: 0 day/month, 1 day/month/year. */
	public static int dayLabelFormat;
	/** The text size of the charts' axes (sp), and the axes' labels: 0 shown, 1 none. */
	public static int chartTextSize = 12;
	public static int axisMode;

	// ---- written by the other cut of the fields screen's listeners (FieldsChangeListener, FieldsTypeListener ...,
	// PreferencesFields does not create them); no screen reads them
	public static boolean fieldsOption, fieldsOptionChanged, fieldsOptionEnabled, fieldsRefreshNeeded, fieldsReloadNeeded, fieldsChanged;
	public static short fieldsSetting;
	public static boolean listsNeedRefresh, screensNeedRefresh;
	public static boolean fieldOneSet, fieldOneValue, fieldTwoSet, fieldTwoValue, fieldSixSet, fieldSixValue;
	public static boolean firstFieldsChanged, secondFieldsChanged;
	public static int firstFieldsChoice, secondFieldsChoice;
	public static boolean fieldsType1Changed, fieldsType1Option, fieldsType2Changed, fieldsType2Option, fieldsType2Flag;
	public static boolean field1Changed, field1Visible, field2Changed, field2Visible;
	public static int field1Index, field2Index;
	public static boolean fieldsDisplayChanged, fieldsDisplayEnabled;
	public static boolean firstListFieldVisible, secondListFieldVisible;

	// ---- written by the other cut of the special payments and actions screens' listeners, which those screens
	// do not create (keys CS_PERFECT_BACK, CS_PARTIAL_BACK, CPNER_FC, CPNER_NT_FC, CA_SBA, CA_IBA, CA_IB); no screen reads them
	public static int perfectPaymentBackColor, partialPaymentBackColor;
	public static int paymentsForeColor, paymentsNtForeColor, paymentsSelected;
	public static int specialActionsBackColor, specialActionsColor, specialActionsBackground;

	/** The licence level (0 none), as the advanced subjects' options check it. */
	public static int getLevel(android.content.Context context) {
		return getCachedLicenseType(context);
	}

	// ---- the home bar's tab buttons (ThemedStateDrawable, by homeTabStyle): the frame behind the icon (15, 16; 10..12
	// the special colour) and the line under a selected button (13, 14), and the colours of labels and icons
	public static int normalColor = 0x00000000;
	public static int selectedColor = 0xFFB3D4FC;
	public static int pressedColor = 0xFF90CAF9;
	public static int specialColor = 0xFFB3D4FC;
	public static int normalTextColor = 0xFF000000;
	public static int selectedTextColor = 0xFF0D47A1;
	public static int pressedTextColor = 0xFF1565C0;
}
