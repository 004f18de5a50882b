/*
 * Opens, creates and upgrades the app's SQLite file, whose name is built from a number kept in the
 * default shared preferences. The open methods wait while AppGlobals shows a create or upgrade in
 * progress, retry while SQLite reports the file locked, and on any other error open the file
 * directly by path. A new file gets the full version-69 schema, its indexes and views, and seeded
 * categories, finances, saved analysts, parameters and one device row. An older file goes through
 * version-numbered blocks that add columns, tables and rows. AppGlobals holds the state the
 * instances share: the cached file name, the create and upgrade status flags, the database being
 * upgraded, and the device row id and code.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.io.File;

import lorsalor.handwallet.GeneralFunctions;

/**
 * Each instance keeps its caller tag only for log lines, so any state several instances must see
 * lives in AppGlobals. The framework calls onCreate, onUpgrade and onOpen from inside the super
 * calls of the two overridden getters, so the waiting loops in those getters run before any of
 * them.
 */
public class HandWalletDatabaseHelper extends SQLiteOpenHelper
{			
	/**
	 * Used after construction only by openDatabaseDirectly, which resolves the file path through
	 * it.
	 */
	private Context context;
	/**
	 * callerName and callerCode come from the constructor and appear only in log messages. They
	 * let the log show which open path was waiting, failed or triggered a create or upgrade.
	 */
	private String callerName;
	private int callerCode;
	/**
	 * Category id, name and color tables used to seed and recolor the categories table. They stay
	 * null until loadCategoryData runs, and onCreate and onUpgrade both call it before any insert
	 * that reads them. Colors share positions with ids: updateCategoryColors reads
	 * categoryColors[i] for categoryIds[i].
	 */
	private int[] categoryIds;	
	private String[] categoryNames;	
	private int[] categoryColors;	

    public HandWalletDatabaseHelper(Context context, String fromWhere, int fromCode)
    {
        // The file name is resolved statically before the superclass is built. The framework
        // compares 69 with the version stored in the file: a new file goes to onCreate, and a file
        // stamped lower goes to onUpgrade with its stored version. Row 24 of hwparams, written at
        // the end of onCreate, holds the same 69, so change both together.
        super(context, getDatabaseName(context), null, 69);
        this.context = context;
        this.callerName = fromWhere;
        this.callerCode = fromCode;
    }           
	    
    /**
     * Resolves the file name once and caches it in AppGlobals along with the number and world
     * name. Later calls return the cached name without reading preferences, so a changed
     * DATABASE_NUM has no effect until AppGlobals.databaseName is cleared to null or empty.
     */
    public static String getDatabaseName(Context context)
    {
    	// A null cache becomes an empty string, so the length test below treats null and empty
    	// alike as not yet resolved.
    	if (AppGlobals.databaseName == null) AppGlobals.databaseName = "";
    	
        if (AppGlobals.databaseName.length() <= 0)
        {
        	int databaseNumber = 0;
    		String worldName = "";
    		
        	try
        	{
        		// Normal scenario - get the database number from the preferences
    	    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	        
    	        // A missing DATABASE_NUM reads as -1, which falls into the default branch below.
    	        // The world-name key is built from the number: number 3 reads worldName3, and a
    	        // missing number reads worldName-1.
    	        databaseNumber = settings.getInt("DATABASE_NUM", -1);
    	        worldName = settings.getString("worldName"+databaseNumber, "");
        	}
        	catch(Exception e)
        	{
        		// If preferences cannot be read, any value read before the failure is kept. With
        		// nothing read, the number stays 0 and the world name stays empty, which selects
        		// the default file.
        		GeneralFunctions.logError2("HandWalletDatabaseHelper.findDBName", "e=" + e.toString());
        	}
        	
	        // Only numbers 1 to 9 get their own file. DATABASE_NUM 3 gives handwallet3.db, with
	        // AppGlobals.databaseNumber 3 and the world name read from worldName3.
	        if (databaseNumber > 0 && databaseNumber <= 9)
	        {
	        	AppGlobals.databaseName = "handwallet" + databaseNumber + ".db";
	        	AppGlobals.databaseNumber = databaseNumber;
	        	AppGlobals.databaseWorldName = worldName;
	        }
	        else
	        {
	        	// Any other number, such as -1 for a missing key, 0 or 10, maps to handwallet.db
	        	// with AppGlobals.databaseNumber 0.
	        	AppGlobals.databaseName = "handwallet.db";
	        	AppGlobals.databaseNumber = 0;
	        	// The world name is kept only when the number is exactly 0. For -1 or 10 it is
	        	// cleared, even if worldName-1 or worldName10 held a value.
	        	if (databaseNumber == 0)
	        		AppGlobals.databaseWorldName = worldName;
	        	else
	        		AppGlobals.databaseWorldName = "";
	        }
        }
        
        return AppGlobals.databaseName;
    }

    /**
     * Synchronized on this helper instance only, so two helper instances can be inside this method
     * at once. The AppGlobals status flags are what keep them from opening the file while another
     * instance is creating or upgrading it.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase()
    {    
    	// Wait until the database is created or upgraded before returning something
    	while(true)
    	{
    		// Status 1 means a create or upgrade is running. The loop polls every 100 ms with no
    		// time limit until both flags leave 1. The flags are set to 1 only inside onCreate and
    		// onUpgrade, which run later from the super call, so a thread never waits here on its
    		// own create.
    		if (AppGlobals.createStatus == 1 || AppGlobals.upgradeStatus == 1)
    			SystemClock.sleep(100);
    		else
    			break;
    	}

    	SQLiteDatabase db = null;
    	boolean isLocking = true;
    	boolean infoAlreadyPrinted = false;
    	
    	// Repeats until the superclass returns a database, or until a non-lock error has been
    	// handled by the direct-open fallback.
    	while(isLocking)
    	{
    		try
    		{
    			db = super.getReadableDatabase();
    			isLocking = false;
    		}
    		catch(Exception e)
    		{
    			// Lock errors are recognized by their message text. They are retried every 100 ms,
    			// and only the first one is logged, so a long wait leaves a single info line with
    			// the caller tag.
    			if (e.toString().contains("database is locked"))
    			{
    				if (infoAlreadyPrinted == false)
    				{
    					infoAlreadyPrinted = true;
    					GeneralFunctions.logInfo("HandWalletDatabaseHelper.getReadableDatabase-locking loop2", "fromWhere=" + this.callerName + "," + this.callerCode + ",e=" + e.getMessage());
    				}
    				
    				SystemClock.sleep(100);
    				
    				continue;
    			}
    			else
    			{
    				// Any other failure is logged with the caller tag, and the file is then opened
    				// read-only by path. That open skips the helper's version checks and
    				// callbacks, and db is null if it fails too.
    				GeneralFunctions.logError2("HandWalletDatabaseHelper.getReadableDatabase", "fromWhere=" + this.callerName + "," + this.callerCode + ",e=" + e.getMessage());
    				
    				// Fall back to opening the database file directly
    				db = openDatabaseDirectly(SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    				isLocking = false;
    			}
    		}
    	}
    	    	
    	// Returns the database from the superclass, the one opened directly, or null when both
    	// failed.
    	return db;
    }
    
    /**
     * Same waiting, lock-retry and fallback steps as getReadableDatabase, except that the fallback
     * opens the file read-write. Change both methods together so they keep behaving the same.
     */
    @Override    
    public synchronized SQLiteDatabase getWritableDatabase()
    {
    	// Wait until the database is created or upgraded before returning something
    	while(true)
    	{
    		// Create and upgrade run inside super.getWritableDatabase, so a second instance polls
    		// here until the running instance resets its flag.
    		if (AppGlobals.createStatus == 1 || AppGlobals.upgradeStatus == 1)
    			SystemClock.sleep(100);
    		else
    			break;
    	}

    	SQLiteDatabase db = null;
    	boolean isLocking = true;
    	boolean infoAlreadyPrinted = false;
    	
    	while(isLocking)
    	{
    		try
    		{
    			db = super.getWritableDatabase();
    			isLocking = false;
    		}
    		catch(Exception e)
    		{
    			// A locked file is retried every 100 ms. The info line is written once per call,
    			// on the first lock.
    			if (e.toString().contains("database is locked"))
    			{
    				if (infoAlreadyPrinted == false)
    				{
    					infoAlreadyPrinted = true;
    					GeneralFunctions.logInfo("HandWalletDatabaseHelper.getWritableDatabase-locking loop2", "fromWhere=" + this.callerName + "," + this.callerCode + ",e=" + e.getMessage());
    				}
    				
    				SystemClock.sleep(100);
    				
    				continue;
    			}
    			else
    			{
    				// The error log also records both status flags, cast to int, to show whether a
    				// create or upgrade was in progress when the open failed.
    				GeneralFunctions.logError2("HandWalletDatabaseHelper.getWritableDatabase", "fromWhere=" + this.callerName + "," + this.callerCode + ",e=DATABASE_CREATE_STATUS=" + (int) AppGlobals.createStatus + ",DATABASE_UPGRADE_STATUS=" + (int) AppGlobals.upgradeStatus + ",e=" + e.getMessage());
    				
    				// Fall back to opening the database file directly
    				db = openDatabaseDirectly(SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    				isLocking = false;
    			}
    		}
    	}
    	    	    	
    	return db;    	
    }
    
    /**
     * Opens the cached file name by absolute path with the caller's SQLiteDatabase flags, outside
     * the helper, so no onCreate, onUpgrade or onOpen runs for it. Without a create flag, a
     * missing file makes SQLite throw. That error is logged and the method returns null.
     */
    private SQLiteDatabase openDatabaseDirectly(int method)
    {
    	SQLiteDatabase database = null;
    	// Uses the same cached name the constructor passed to the superclass, so the fallback
    	// opens the same file the helper manages.
    	String databaseName = HandWalletDatabaseHelper.getDatabaseName(context);
    	File dbFile = context.getDatabasePath(databaseName);
    	
		try 
		{		
			database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, method);
					
			GeneralFunctions.logInfo("HandWalletSQLiteOpenHelper.openDBDirectWay", "DATABASE_NAME=" + databaseName + ", fromWhere=" + this.callerName + "," + this.callerCode);
		} 
		catch (SQLiteException e) 
		{
			GeneralFunctions.logError2("HandWalletSQLiteOpenHelper.openDBDirectWay", "DATABASE_NAME=" + databaseName + ", fromWhere=" + this.callerName + "," + this.callerCode + ", e=" + e.getMessage());
		}
		
		return database;		
    }
        
    /**
     * Called by the framework when the file has no schema version. The framework runs it inside a
     * transaction, so a rethrown error undoes every table and row created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) 
    {
    	// Status 0 means not started, 1 running and 2 finished. Any value other than 0 makes this
    	// call return without building anything.
    	if (AppGlobals.createStatus != 0)
    		// If the database creation status is other than "not created", it means someone else already started the creation process
    	{
    		return;
    	}
    	
    	// While the status is 1, the getters of other helper instances poll instead of opening the
    	// file.
    	AppGlobals.createStatus = 1;
    	
    	try
    	{	    	
	    	GeneralFunctions.logInfo("HandWalletSQLiteOpenHelper.onCreate", "Start creating database version 69 from " + this.callerName + "," + this.callerCode);

	    	// Must run before the category inserts below, which look up names and colors in the
	    	// arrays it fills.
	    	loadCategoryData();
	    			
	    	// actions and actions_log share this column list. The upgrade blocks add new columns
	    	// to both tables in pairs, so add a column to both when changing either.
	    	db.execSQL("create table actions (_id integer primary key autoincrement, actionTime DATETIME, amount REAL, amountFunction text not null, currencyID INTEGER, accountID INTEGER, payTypeID SMALLINT, vendorID INTEGER, locationSource SMALLINT, latitude REAL, longitude REAL, consumptionPolicy SMALLINT, startConsumption DATETIME, endConsumption DATETIME, childIndication INTEGER, invoice text not null, receipt text not null, deliveryNote text not null, VATPolicy SMALLINT, VATPer REAL, taxYear INTEGER, taxMonth SMALLINT, discountWhileChargingPer REAL, estimatedPaymentsDelay SMALLINT, estimatedPaymentsInterval SMALLINT, exchangeTimingType SMALLINT, exchangeRateID INTEGER, exchangeDate DATETIME, exchangeRate REAL, exchangeInterval REAL, description text not null, importSource INTEGER, categorizeProbability SMALLINT, discountAmount REAL, discountAmountCurrency INTEGER, discountReason INTEGER, addressSource SMALLINT, countryCode INTEGER, city text not null DEFAULT '', address text not null DEFAULT '', stateID INTEGER, personalFields text not null DEFAULT '', hw_v INTEGER DEFAULT 0, l_actionTime INTEGER, l_timeInterval INTEGER, l_tz text not null DEFAULT '', l_startConsumption INTEGER, l_endConsumption INTEGER, l_exchangeDate INTEGER, cip INTEGER DEFAULT 0, pid INTEGER, uid INTEGER, xid integer, ts DATETIME,exactTimePolicy SMALLINT);");
	    	
	    	GeneralFunctions.logInfo("HandWalletSQLiteOpenHelper.onCreate", "Cont1 creating database version 69");
	    	     
	    	// actions_log starts with actionID, logTime and activityID, then repeats every column
	    	// of actions in the same order.
	    	db.execSQL("create table actions_log (_id integer primary key autoincrement, actionID INTEGER, logTime DATETIME, activityID SMALLINT, actionTime DATETIME, amount REAL, amountFunction text not null, currencyID INTEGER, accountID INTEGER, payTypeID SMALLINT, vendorID INTEGER, locationSource SMALLINT, latitude REAL, longitude REAL, consumptionPolicy SMALLINT, startConsumption DATETIME, endConsumption DATETIME, childIndication INTEGER, invoice text not null, receipt text not null, deliveryNote text not null, VATPolicy SMALLINT, VATPer REAL, taxYear INTEGER, taxMonth SMALLINT, discountWhileChargingPer REAL, estimatedPaymentsDelay SMALLINT, estimatedPaymentsInterval SMALLINT, exchangeTimingType SMALLINT, exchangeRateID INTEGER, exchangeDate DATETIME, exchangeRate REAL, exchangeInterval REAL, description text not null, importSource INTEGER, categorizeProbability SMALLINT, discountAmount REAL, discountAmountCurrency INTEGER, discountReason INTEGER, addressSource SMALLINT, countryCode INTEGER, city text not null DEFAULT '', address text not null DEFAULT '', stateID INTEGER, personalFields text not null DEFAULT '', hw_v INTEGER DEFAULT 0, l_actionTime INTEGER, l_timeInterval INTEGER, l_tz text not null DEFAULT '', l_startConsumption INTEGER, l_endConsumption INTEGER, l_exchangeDate INTEGER, cip INTEGER DEFAULT 0, pid INTEGER, uid INTEGER, xid integer, ts DATETIME,exactTimePolicy SMALLINT);");
	    	
	    	// mediaOriginalUri comes last. The version-69 upgrade adds it to older files, and the
	    	// attachments view selects it.
	    	db.execSQL("create table action_pictures (_id integer primary key autoincrement, actionID INTEGER, pictureTime DATETIME, pictureTypeID SMALLINT, sortOrder INTEGER, locationSource SMALLINT, latitude REAL, longitude REAL, description text not null, mediaType SMALLINT, mediaSource SMALLINT, pictureImage BLOB, mediaInfo INTEGER, mediaOriginalFileName text not null, rotate INTEGER, lastFacebookID text not null, lastFacebookUpload DATETIME, pid INTEGER, uid INTEGER, xid integer, ts DATETIME, mediaOriginalUri text not null DEFAULT '');");
	    			
	    	// action_categories, action_persons and action_projects each tie an action to one
	    	// element, with a sort order and an amount or percentage. The three views below join
	    	// them back to actions.
	    	db.execSQL("create table action_categories (_id integer primary key autoincrement, actionID INTEGER, sortOrder INTEGER, categoryID INTEGER, amount REAL, quantity REAL, price REAL);");
	    	
	    	db.execSQL("create table action_persons (_id integer primary key autoincrement, actionID INTEGER, sortOrder INTEGER, personID INTEGER, personPercentage REAL);");
	    	
	    	db.execSQL("create table action_projects (_id integer primary key autoincrement, actionID INTEGER, sortOrder INTEGER, projectID INTEGER, projectPercentage REAL);");
	    	
	    	db.execSQL("create table action_linkages (_id integer primary key autoincrement, actionID INTEGER, sortOrder INTEGER, linkageTypeID SMALLINT, linkageID INTEGER, linkagePercentage REAL, linkagePeriodType SMALLINT, linkageStartDate DATETIME, linkageEndDate DATETIME, linkageStartType SMALLINT, linkageStartValueDate DATETIME, linkageStartValue REAL, remark text not null, l_linkageStartDate INTEGER, l_linkageEndDate INTEGER, l_linkageStartValueDate INTEGER, hw_v INTEGER DEFAULT 0);");
	    	
	    	db.execSQL("create table action_interests (_id integer primary key autoincrement, actionID INTEGER, sortOrder INTEGER, interestTypeID SMALLINT, interest REAL, interestID INTEGER, interestPercentage REAL, interestPeriodType SMALLINT, interestStartDate DATETIME, interestEndDate DATETIME, remark text not null, l_interestStartDate INTEGER, l_interestEndDate INTEGER, hw_v INTEGER DEFAULT 0);");
	    	
	    	// The seeding methods insert categories with explicit _id values. This keeps row ids
	    	// equal to the ids in the Constants tables, which categoryFatherID values and finance
	    	// group ids also use.
	    	db.execSQL("create table categories (_id integer primary key autoincrement, sortOrder INTEGER, categoryFatherID INTEGER, categorySign SMALLINT, status SMALLINT, isOpen SMALLINT, defaultAmount REAL, defaultQuantity REAL, graphColor INTEGER, categoryName text not null, description text not null, useCount INTEGER, lastUse INTEGER, synonyms text not null DEFAULT '', special text not null DEFAULT '', userIcon BLOB, personalFields text not null DEFAULT '', hw_v INTEGER DEFAULT 0, pid INTEGER, uid INTEGER, xid integer, ts DATETIME);");    	
	    	// The four _budget tables share one layout keyed by elementID, and each is indexed on
	    	// that column below.
	    	db.execSQL("create table categories_budget (_id integer primary key autoincrement, elementID INTEGER, startDate DATETIME, budgetType SMALLINT, linkedElementID INTEGER, budget REAL, linkageFactor REAL, remark text not null, l_startDate INTEGER, hw_v INTEGER DEFAULT 0);");
	    	db.execSQL("create table persons (_id integer primary key autoincrement, sortOrder INTEGER, personFatherID INTEGER, status SMALLINT, isOpen SMALLINT, graphColor INTEGER, personName text not null, description text not null, useCount INTEGER, lastUse INTEGER, userIcon BLOB, personalFields text not null DEFAULT '', hw_v INTEGER DEFAULT 0,pid INTEGER, uid INTEGER, xid integer, ts DATETIME);"); 
	    	db.execSQL("create table persons_budget (_id integer primary key autoincrement, elementID INTEGER, startDate DATETIME, budgetType SMALLINT, linkedElementID INTEGER, budget REAL, linkageFactor REAL, remark text not null, l_startDate INTEGER, hw_v INTEGER DEFAULT 0);");
	    	db.execSQL("create table projects (_id integer primary key autoincrement, sortOrder INTEGER, projectFatherID INTEGER, status SMALLINT, isOpen SMALLINT, graphColor INTEGER, projectName text not null, description text not null, useCount INTEGER, lastUse INTEGER, userIcon BLOB, personalFields text not null DEFAULT '', hw_v INTEGER DEFAULT 0,pid INTEGER, uid INTEGER, xid integer, ts DATETIME);");
	    	db.execSQL("create table projects_budget (_id integer primary key autoincrement, elementID INTEGER, startDate DATETIME, budgetType SMALLINT, linkedElementID INTEGER, budget REAL, linkageFactor REAL, remark text not null, l_startDate INTEGER, hw_v INTEGER DEFAULT 0);");
	    	// When a file is upgraded across version 45, encryptAccounts rewrites accountNumber
	    	// and syncField1 to syncField3 in place.
	    	db.execSQL("create table accounts (_id integer primary key autoincrement, accountTypeID SMALLINT, currencyID INTEGER, status SMALLINT, accountName text not null, ccType SMALLINT, ccYear SMALLINT, ccMonth SMALLINT, financeInstitute INTEGER, bankName text not null, accountNumber text not null, description text not null, graphColor INTEGER, useCount INTEGER, lastUse INTEGER, syncFI INTEGER, syncPeriod INTEGER, lastSync DATETIME, lastTryToSync DATETIME, syncField1 text not null DEFAULT '', syncField2 text not null DEFAULT '', syncField3 text not null DEFAULT '', syncFICountry INTEGER, syncAutoStopReason SMALLINT, lastSyncErrTime DATETIME, syncRootAccount INTEGER, syncRootOrder SMALLINT, syncExtraParameters text not null DEFAULT '', userIcon BLOB, syncField4 text not null DEFAULT '', personalFields text not null DEFAULT '', hw_v INTEGER DEFAULT 0,pid INTEGER, uid INTEGER, xid integer, ts DATETIME);");
	    	db.execSQL("create table accounts_credit (_id integer primary key autoincrement, accountID INTEGER, startDate DATETIME, endDate DATETIME, credit REAL, interestFunction text not null, remarks text not null);");
	    	db.execSQL("create table accounts_ccrules (_id integer primary key autoincrement, accountID INTEGER, startDate DATETIME, creditCardBalanceAccountID INTEGER, creditCardPolicyTypeID SMALLINT, balanceDay SMALLINT, gracePeriodMethod SMALLINT, ccExtraCreditMonths SMALLINT, ccExtraCreditDays SMALLINT, gracePeriodDayInMonth SMALLINT, isATM SMALLINT, ATMDealsType SMALLINT, ATMMaxAmount REAL, isInternational SMALLINT, payAbroadDealsType SMALLINT, payAbroadATMType SMALLINT, payAbroadATMFixedCommission REAL, payAbroadATMFixedCommissionCurrency INTEGER, payAbroadRateInterval REAL, isFixedAmount SMALLINT, activeMonthlyAmount REAL, activeMaxCredit REAL, activeInterestFunction text not null, isPostponedOnHolidays SMALLINT, weeklyRestDay SMALLINT, holidayCountrySystem INTEGER, remarks text not null, l_startDate INTEGER, hw_v INTEGER DEFAULT 0);");
	    	db.execSQL("create table vendors (_id integer primary key autoincrement, sortOrder INTEGER, vendorFatherID INTEGER, vendorType SMALLINT, isOpen SMALLINT, relationsType SMALLINT, locationPolicy SMALLINT, locationSource SMALLINT, vendorLatitude REAL, vendorLongitude REAL, status SMALLINT, graphColor INTEGER, vendorName text not null, addressSource SMALLINT, countryCode INTEGER, city text not null, address text not null, phone text not null, website text not null, description text not null, useCount INTEGER, lastUse INTEGER, importSource INTEGER, fax text not null DEFAULT '', defaultCategory INTEGER, defaultCategoryTime DATETIME, stateID INTEGER, userIcon BLOB, personalFields text not null DEFAULT '', hw_v INTEGER DEFAULT 0,pid INTEGER, uid INTEGER, xid integer, ts DATETIME);");
	    	db.execSQL("create table vendors_budget (_id integer primary key autoincrement, elementID INTEGER, startDate DATETIME, budgetType SMALLINT, linkedElementID INTEGER, budget REAL, linkageFactor REAL, remark text not null, l_startDate INTEGER, hw_v INTEGER DEFAULT 0);");
	    	// Seeded finance rows use fixed _id values: 1 to 4, 5 to 12, 500 onward, and 999.
	    	db.execSQL("create table finances (" + 
	    			"_id integer primary key autoincrement, " + 
			    	"sortOrder INTEGER, " + 
	    			"financeType SMALLINT, " + 
			    	"groupID INTEGER, " + 
			    	"currencyID1 INTEGER, " + 
			    	"currencyID2 INTEGER, " + 
			    	"reversible SMALLINT, " + 
			    	"dataSince DATETIME, " + 
	    			"userDataSince DATETIME, " +
			    	"syncPeriod INTEGER, " +
	    			"lastSync DATETIME, " +
	    			"lastTillTodaySync DATETIME, " +
	    			"lastTryToSync DATETIME, " +
	    			"numOfTries SMALLINT, " +
			    	"symbol text not null, " + 
			    	"name text not null, " +
			    	"description text not null, " +  
	    			"lastDataFromInternet DATETIME, " +
	    			"pid INTEGER, uid INTEGER, xid integer, ts DATETIME);");
	    	// The version-57 upgrade uses this same definition, so a new file and an upgraded file
	    	// get the same table.
	    	db.execSQL("create table personal_fields (" + 
	    			"_id integer primary key autoincrement, " +
	    			"defineTime DATETIME, " + 
	    			"sortOrder INTEGER, " +
	    			"typeID SMALLINT, " +
	    			"subType INTEGER, " +
	    			"name text not null DEFAULT '', " +
	    			"description text not null DEFAULT '', " +
	    			"extraParams text not null DEFAULT '', " +
	    			"listValues text not null DEFAULT '', " +
	    			"relevantConditions text not null DEFAULT '', " +
	    			"isOptional SMALLINT, " + 
	    			"isVisible SMALLINT, " + 
	    			"pid INTEGER, uid INTEGER, xid integer, ts DATETIME);");
	    	// insertSavedAnalyst adds rows here with autoincrement ids. sortOrder is the last
	    	// column; the version-43 upgrade adds it to older files.
	    	db.execSQL("create table saved_analyst (" + 
	    			"_id integer primary key autoincrement, " + 
	    			"sourceID SMALLINT, " + 
	    			"subjectID INTEGER, " + 
	    			"numOfElement SMALLINT, " +
	    			"element1ID INTEGER, " +
	    			"element2ID INTEGER, " + 
	    			"element3ID INTEGER, " + 
	    			"element1SubType SMALLINT, " + 
	    			"element2SubType SMALLINT, " + 
	    			"element3SubType SMALLINT, " + 
	    			"timePolicy SMALLINT, " + 
					"startTime DATETIME, " +
					"endTime DATETIME, " + 
					"defaultHow SMALLINT, " + 
					"defaultStyle SMALLINT, " + 
					"statisticsNumOfShows INTEGER, " + 
					"extraParameters text not null, " +
					"name text not null, " + 
					"sortOrder INTEGER);");
		    // Same definition as the table created by the version-37 upgrade block.
		    db.execSQL("create table externalimportshistory (" + 
				    "_id integer primary key autoincrement, " + 
				    "opTime DATETIME, " +
				    "source SMALLINT, " + 
				    "accountID INTEGER, " +
				    "syncFI INTEGER, " + 
				    "syncProgramVersion INTEGER, " +
				    "appVersion INTEGER, " +
				    "fileName text not null, " +
				    "recordsReceived INTEGER, " + 
				    "vendorsCreated INTEGER, " + 
				    "actionsCreated INTEGER, " + 
				    "paymentsCreated INTEGER, " + 
				    "paymentsApproved INTEGER, " + 
				    "balancesCreated INTEGER, " + 
				    "balancesApproved INTEGER, " + 
				    "userAction SMALLINT, " + 
				    "pid INTEGER, uid INTEGER, xid integer, ts DATETIME);");
		    // hwparams rows are written with fixed _id values: row 1 by insertDefaultHWParam, and
		    // rows 24 and 25 at the end of onCreate.
		    db.execSQL("create table hwparams (" + 
		    		"_id integer primary key autoincrement, " + 
		    		"groupID SMALLINT, " + 
		    		"valueID INTEGER, " + 
		    		"name text not null);");
		    // Same definition as the table created by the version-51 upgrade block.
		    db.execSQL("create table autocat (" + 
				    "_id integer primary key autoincrement, " + 
				    "startTime DATETIME, " +
				    "categoryID INTEGER, " +
				    "originalCategoryID INTEGER, " +
				    "financeInstitute INTEGER, " + 
				    "name text not null, " +
				    "pid INTEGER, uid INTEGER, xid integer, ts DATETIME);");
		    
		    // Insert the default application parameters
		    insertDefaultHWParam(db, GeneralFunctions.getCurrentTimeMillis());
		    
		    
	    	// Create indexes
	    	db.execSQL("CREATE INDEX if not exists actions_l_actionTime_idx ON actions(l_actionTime);");
	    	// Index to _id in actions_log is created automatically
	    	db.execSQL("CREATE INDEX actions_log_actionID_idx ON actions_log(actionID);");
	    	// Index to _id in action_categories is created automatically
	    	db.execSQL("CREATE INDEX action_categories_action_id_idx ON action_categories(actionID);");
	    	// Index to _id in action_persons is created automatically
	    	db.execSQL("CREATE INDEX action_persons_action_id_idx ON action_persons(actionID);");
	    	// Index to _id in action_projects is created automatically
	    	db.execSQL("CREATE INDEX action_projects_action_id_idx ON action_projects(actionID);");
	    	// Index to _id in action_pictures is created automatically
	    	db.execSQL("CREATE INDEX action_pictures_action_id_idx ON action_pictures(actionID);");
	    	// Budget rows are read per element, so each budget table gets its own index on
	    	// elementID.
	    	db.execSQL("CREATE INDEX categories_budget_element_id_idx ON categories_budget(elementID);");
	    	db.execSQL("CREATE INDEX persons_budget_element_id_idx ON persons_budget(elementID);");
	    	db.execSQL("CREATE INDEX projects_budget_element_id_idx ON projects_budget(elementID);");
	    	db.execSQL("CREATE INDEX vendors_budget_element_id_idx ON vendors_budget(elementID);");
	    	
	    	// Inner join: an action with no action_categories row is absent from the view. An
	    	// action split over three categories appears three times, each row with the action's
	    	// total in actionAmount and that category's share in amount.
	    	db.execSQL("create view if not exists action_categories_view as select actions._id as actionID, " + 
	    									"actions.accountID as actionAccountID, " + 
	    									"actions.amount as actionAmount, " +
	    									"actions.startConsumption as startConsumption, " + 
	    									"actions.endConsumption as endConsumption, " + 
	    									"actions.actionTime as actionTime, " + 
	    									"actions.currencyID as currencyID, " + 
	    									"actions.childIndication as childIndication, " + 
	    									"actions.discountWhileChargingPer as discountWhileChargingPer, " + 
	    									"actions.exchangeTimingType as exchangeTimingType, " + 
	    									"actions.exchangeRateID as exchangeRateID, " + 
	    									"actions.exchangeDate as exchangeDate, " + 
	    									"actions.exchangeRate as exchangeRate, " + 
	    									"actions.exchangeInterval as exchangeInterval, " + 
	    									"actions.vendorID as vendorID, " +
	    									"actions.payTypeID as payTypeID, " +
	    									"actions.l_actionTime as l_actionTime, " + 
	    									"actions.l_startConsumption as l_startConsumption, " + 
	    									"actions.l_endConsumption as l_endConsumption " + 
                                            ",action_categories.categoryID as categoryID, " + 
	    									"action_categories.amount as amount " + 
	    			"from actions, action_categories " + 
	    			"where actions._id = action_categories.actionID");

	    	
	    	// Same action columns as action_categories_view, joined to action_persons. An action
	    	// shared by two persons gives two rows, each with its own personPercentage.
	    	db.execSQL("create view if not exists action_persons_view as select actions._id as actionID, " + 
    						"actions.accountID as actionAccountID, " + 
							"actions.amount as actionAmount, " +
							"actions.startConsumption as startConsumption, " + 
							"actions.endConsumption as endConsumption, " + 
							"actions.actionTime as actionTime, " + 
							"actions.currencyID as currencyID, " + 
							"actions.childIndication as childIndication, " + 
							"actions.discountWhileChargingPer as discountWhileChargingPer, " + 
							"actions.exchangeTimingType as exchangeTimingType, " + 
							"actions.exchangeRateID as exchangeRateID, " + 
							"actions.exchangeDate as exchangeDate, " + 
							"actions.exchangeRate as exchangeRate, " + 
							"actions.exchangeInterval as exchangeInterval, " + 
							"actions.vendorID as vendorID, " +
							"actions.payTypeID as payTypeID, " +
							"actions.l_actionTime as l_actionTime, " + 
							"actions.l_startConsumption as l_startConsumption, " + 
							"actions.l_endConsumption as l_endConsumption " + 
                            ",action_persons.personID as personID, " +
							"action_persons.personPercentage as personPercentage " + 
	    			"from actions, action_persons " + 
	    			"where actions._id = action_persons.actionID");	    	    	

	    	
	    	// Same pattern for projects, with one row per action_projects row and its
	    	// projectPercentage.
	    	db.execSQL("create view if not exists action_projects_view as select actions._id as actionID, " + 
					"actions.accountID as actionAccountID, " + 
					"actions.amount as actionAmount, " +
					"actions.startConsumption as startConsumption, " + 
					"actions.endConsumption as endConsumption, " + 
					"actions.actionTime as actionTime, " + 
					"actions.currencyID as currencyID, " + 
					"actions.childIndication as childIndication, " + 
					"actions.discountWhileChargingPer as discountWhileChargingPer, " + 
					"actions.exchangeTimingType as exchangeTimingType, " + 
					"actions.exchangeRateID as exchangeRateID, " + 
					"actions.exchangeDate as exchangeDate, " + 
					"actions.exchangeRate as exchangeRate, " + 
					"actions.exchangeInterval as exchangeInterval, " + 
					"actions.vendorID as vendorID, " +
					"actions.payTypeID as payTypeID, " +
					"actions.l_actionTime as l_actionTime, " + 
					"actions.l_startConsumption as l_startConsumption, " + 
					"actions.l_endConsumption as l_endConsumption " + 
                    ",action_projects.projectID as projectID, " +
					"action_projects.projectPercentage as projectPercentage " + 
					"from actions, action_projects " + 
					"where actions._id = action_projects.actionID");
	    	
	    	// Joins each picture to its action so attachments can be listed with the action's
	    	// time. A picture whose actionID matches no action row is left out.
	    	db.execSQL("create view if not exists action_attachments_view as select action_pictures._id as _id, action_pictures.actionID as actionID , action_pictures.mediaOriginalFileName as mediaOriginalFileName, actions.actionTime as actionTime, actions.l_actionTime as l_actionTime, action_pictures.uid as pic_uid, action_pictures.xid as pic_xid, action_pictures.mediaOriginalUri as mediaOriginalUri from action_pictures, actions where action_pictures.actionID=actions._id");


	    	// changes and devices must exist before insertDevice writes the first devices row.
	    	db.execSQL("create table changes (_id integer primary key autoincrement,sid INTEGER, uid INTEGER, xid integer, ts DATETIME, tsrs DATETIME, status SMALLINT, cxml text not null DEFAULT '', syncType SMALLINT, channelID SMALLINT, mailboxes text not null DEFAULT '');");   	
	    	db.execSQL("create table devices (_id integer primary key autoincrement,usrtc text not null DEFAULT '', name text not null DEFAULT '', lastUsed DATETIME, personalFields text not null DEFAULT '');");
	    	// Must come after the devices table exists. It also sets AppGlobals.uid.
	    	insertDevice(db);
					
			
	    	// Seeds ids 3-10, 12-21, 25-69 and 995-999, then 70-135. The three link methods then
	    	// add ids 136 to 159, each with a father fixed in its call.
	    	insertCategoriesBase(db);
	    	insertCategoriesExtra(db); // This one is also called in upgrade
	    	
	    	insertCategoryLinksA(db);
	    	insertCategoryLinksB(db);
	    	insertCategoryLinksC(db);
	    	
	    	// Five base analysts, then the two with negative sort orders that the version-43
	    	// upgrade also adds.
	    	insertDefaultSavedAnalysts(db);
	    	insertDefaultSavedAnalystsExtra(db);
	    	
	    	// Rows 1 to 4 first, then the rows the version-3 upgrade rebuilds.
	    	// insertUpgradeFinances opens its own transaction, nested inside the one the framework
	    	// holds during onCreate.
	    	insertInitialFinances(db);
			insertUpgradeFinances(db);
	    	
			// hwparams rows 25 and 24. Row 24 carries 69, the schema version also passed to the
			// superclass constructor.
			insertHWParam(db, 25, 1, 542, "7.82");
			insertHWParam(db, 24, 0, 69, "");
			
			
	    	GeneralFunctions.logInfo("HandWalletSQLiteOpenHelper.onCreate", "Finish creating database version 69");
    	}    	
    	catch(Throwable t)
    	{
    		// On failure the status goes back to 0 so a later open can try creating again. The
    		// error is rethrown so the framework's transaction rolls back everything created so
    		// far.
    		GeneralFunctions.logInfo("HandWalletSQLiteOpenHelper.onCreate", "creating db error " + t.toString());
    		AppGlobals.createStatus = 0;
    		throw(t);
    	}
    	
    	// Reached only when every step succeeded. Status 2 makes later onCreate calls return
    	// early, and the getters' waiting loops treat it the same as 0.
    	AppGlobals.createStatus = 2;
    }
    
    /**
     * Writes one categories row with an explicit _id, status 1 and an empty description, because
     * that column is not null. A rejected insert, such as one with an id that already exists,
     * returns -1 and is only logged. Exceptions are caught as well, so one bad row never stops the
     * seeding or the upgrade that called it.
     */
    private void insertCategory(SQLiteDatabase db, long categoryId, int sortOrder, long fatherId, short categorySign, String name, int graphColor)
    {
		try
		{
	        ContentValues cv = new ContentValues();

	        cv.put("_id", categoryId); 
	        cv.put("sortOrder", sortOrder);
	        cv.put("categoryFatherID", fatherId);  
	        cv.put("categorySign", categorySign); 
	        cv.put("status", 1);
	        cv.put("graphColor", graphColor);
	        cv.put("categoryName", name);
	        cv.put("description", "");
	        
	        long res = db.insert("categories", null, cv);
	        if (res <= 0) GeneralFunctions.logError2("HandWalletDatabaseHelper.insertCategory", "res=" + res + "categoryID=" + categoryId);
		}
		catch(Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseHelper.insertCategory", e.toString());
		}
    }
    
    /**
     * Looks up the name and color by the id cast to short, so ids must fit in a short. Used for
     * ids 136 to 159, which are outside insertCategoryRange's ranges. Each row gets sort order 0,
     * and the caller supplies the father and sign.
     */
    private void insertCategoryFromTable(SQLiteDatabase db, long categoryId, int sortOrder, long fatherId, short categorySign)
    {
    	insertCategory(db, categoryId, sortOrder, fatherId, categorySign, GeneralFunctions.findStringForShortKey((short)categoryId, categoryIds, categoryNames), GeneralFunctions.lookupMappedValue((short)categoryId, categoryIds, categoryColors));
    }
    
    /**
     * Builds the row through FinanceDatabaseAdapter.buildValues, passing 0 for both long arguments
     * after the currencies and an empty description, then forces _id so seeded rows keep fixed
     * ids. Insert failures and exceptions are logged, not thrown, so the caller's transaction
     * still commits.
     */
    private void insertFinance(SQLiteDatabase db, long oid, int sortOrder, short financeType, long groupID, long currencyID1, long currencyID2, String symbol, String name)
    {
    	try 
    	{
			ContentValues cv = FinanceDatabaseAdapter.buildValues(sortOrder, financeType, groupID, currencyID1, currencyID2, 0L, 0L, symbol, name, "");

			cv.put("_id", oid);
	    	
	    	long res = db.insert("finances", null, cv);
        	if (res <= 0) GeneralFunctions.logError2("HandWalletDatabaseHelper.insertFinance", "res=" + res +",financeID=" + oid);
		}
    	catch(Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseHelper.insertFinance", e.toString());
		}
    }
    
    /**
     * Writes one hwparams row with a fixed _id. A null name becomes empty because the column is
     * not null. Any Throwable is logged and swallowed.
     */
    private void insertHWParam(SQLiteDatabase db, long paramID, int groupID, long valueID, String name)
    {
		try
		{
	        ContentValues cv = new ContentValues();

	        cv.put("_id", paramID);
	        cv.put("groupID", groupID);
	        cv.put("valueID", valueID);
	        cv.put("name", name != null?name:"");
	        
	        long res = db.insert("hwparams", null, cv);
	        if (res <= 0) GeneralFunctions.logError2("HandWalletDatabaseHelper.insertHWParams", "res=" + res + "paramID=" + paramID);
		}
		catch(Throwable t)
		{
			GeneralFunctions.logError2("HandWalletDatabaseHelper.insertHWParams", t.toString());
		}
    }
    
    /**
     * Writes row 1, group 1, with the given milliseconds as valueID. The version-45 upgrade passes
     * the same value to encryptAccounts, so this stored number is the value the account key is
     * built from.
     */
    private void insertDefaultHWParam(SQLiteDatabase db, long lastUpdatedTime)
    {
		insertHWParam(db, 1, 1, lastUpdatedTime, "");
    }
    		
    /**
     * Four inclusive ranges: 3-10, 12-21, 25-69 and 995-999, 68 rows in all (8 + 10 + 45 + 5).
     */
    private void insertCategoriesBase(SQLiteDatabase db)
    {
    	insertCategoryRange(db, (short)3, (short)10);
    	insertCategoryRange(db, (short)12, (short)21);
    	insertCategoryRange(db, (short)25, (short)69);
    	insertCategoryRange(db, (short)995, (short)999);    	
    }
    
    /**
     * Ids 70 to 135 inclusive, 66 rows. The version-14 upgrade calls it too, so existing files
     * gain the same rows.
     */
    private void insertCategoriesExtra(SQLiteDatabase db)
    {    	
    	insertCategoryRange(db, (short)70, (short)135);
    }
    
    /**
     * Inserts every id from minIndex to maxIndex inclusive. Name and color come from the lookup
     * tables; father, sign and sort order depend on the id alone.
     */
    private void insertCategoryRange(SQLiteDatabase db, short minIndex, short maxIndex)
    {
    	for (short index=minIndex; index<=maxIndex; index++)
    	{
            int graphColor = 0;
            long fatherID = 0;
            // Defaults are sign 3 and father 0; the chain below sets the father and sometimes the
            // sign.
            short categorySign = 3;
            
            String name = GeneralFunctions.findStringForShortKey(index, categoryIds, categoryNames);
            graphColor = GeneralFunctions.lookupMappedValue(index, categoryIds, categoryColors);            
			
            // The father category and the sign are fixed by the category id
			if (index < 6 || index == 29)
			{
				// The chain depends on its order: specific ids are tested before the range bounds.
				// So 33 goes under 21 rather than 998, 40 under 94 rather than 28, and 19 under
				// 104 rather than 998. Ids 3, 4, 5 and 29 land here, under 999 with sign 2.
				fatherID = 999; categorySign = 2;
			}
			else if (index == 19 || index == 20 || index == 26 || index == 31)
				fatherID = 104;
			else if (index == 40 || index == 43 || index == 44 || index == 64 || index == 65 || index == 68)
				fatherID = 94;
			else if (index == 33)
				fatherID = 21;
			else if (index == 47 || index == 48)
				fatherID = 134;
			else if (index == 6 || index == 17)
				fatherID = 15;
			else if (index == 25 || index == 27)
			{
				// 25 and 27 go under 995 with sign 4, ahead of the index < 34 bound that would put
				// them under 998.
				fatherID = 995; categorySign = 4;
			}
			else if (index < 34)
				fatherID = 998;
			else if (index < 37)
				fatherID = 7;
			else if (index < 40)
				fatherID = 12;
			else if (index < 46)
				fatherID = 28;
			else if (index < 50)
				fatherID = 15;
			else if (index == 50)
				fatherID = 17;
			else if (index < 56)
				fatherID = 7;
			else if (index < 62)
			{
				// Ids 56 to 61 go under 997 with sign 4.
				fatherID = 997; categorySign = 4;
			}
			else if (index < 64)
				fatherID = 12;
			else if (index < 69)
				fatherID = 28;
			else if (index == 69 || index == 70)
				fatherID = 998;
			else if (index < 75)
				fatherID = 70;
			else if (index < 80)
				fatherID = 16;
			else if (index < 88)
				fatherID = 10;
			else if (index < 94)
				fatherID = 18;
			else if (index == 94)
				fatherID = 28;
			else if (index < 99)
				fatherID = 94;
			else if (index < 103)
				fatherID = 44;
			else if (index < 105)
				fatherID = 998;
			else if (index == 105 || index == 109)
				fatherID = 104;
			else if (index < 109)
				fatherID = 19;
			else if (index < 121)
				fatherID = 21;
			else if (index == 121)
				fatherID = 15;
			else if (index < 125)
				fatherID = 134;
			else if (index == 126)
				fatherID = 17;
			else if (index >= 128 && index < 131)
				fatherID = 127;
			else if (index == 133)
				fatherID = 998;
			else if (index < 136)
				fatherID = 15;
			else if (index == 998)
				fatherID = 0;
			else if (index == 999)
			{
				// 999 is a root with sign 2 and 998 a root with the default sign 3. Ids 995 to 997
				// reach the final branch and become roots with sign 4.
				fatherID = 0; categorySign = 2;
			}
			else
			{
				fatherID = 0; categorySign = 4;
			}
			// Roots get sort order 1000 minus their id, so 999 sorts 1, 998 sorts 2 and 995 sorts
			// 5; every child gets 0. Example: id 72 fails every earlier test, passes index < 75,
			// and is inserted with father 70, sign 3 and sort order 0.
			insertCategory(db, index, fatherID==0?1000-index:0, fatherID, categorySign, name, graphColor);
    	}
    }
    
    /**
     * Five analysts with element1 set to 998 or 999 and sort order 0. They differ only in
     * timePolicy and defaultHow.
     */
    private void insertDefaultSavedAnalysts(SQLiteDatabase db)
    {
    	// Default analysts of saved analysts table
    	insertSavedAnalyst(db, 1, 1, 1, 998, 0, 0, 0, 0, 0, 1, 1, 1, 0);
    	insertSavedAnalyst(db, 1, 1, 1, 998, 0, 0, 0, 0, 0, 2, 1, 1, 0);
    	insertSavedAnalyst(db, 1, 1, 1, 998, 0, 0, 0, 0, 0, 3, 2, 1, 0);
    	insertSavedAnalyst(db, 1, 1, 1, 999, 0, 0, 0, 0, 0, 1, 1, 1, 0);
    	insertSavedAnalyst(db, 1, 1, 1, 999, 0, 0, 0, 0, 0, 3, 2, 1, 0);
    }
    
    /**
     * Builds the INSERT by concatenating numeric arguments only. statisticsNumOfShows starts at 0,
     * and the not-null text columns extraParameters and name get empty strings. Rows take
     * autoincrement ids, so calling it twice adds two rows. Errors are logged and swallowed.
     */
    private void insertSavedAnalyst(SQLiteDatabase db, int sourceID, int subjectID, int numOfElement, long element1ID, long element2ID, long element3ID, int element1SubType, int element2SubType, int element3SubType, int timePolicy, int defaultHow, int defaultStyle, int sortOrder)
    {
    	try
    	{
    		db.execSQL("INSERT INTO saved_analyst (sourceID,subjectID,numOfElement,element1ID,element2ID,element3ID,element1SubType,element2SubType,element3SubType,timePolicy,defaultHow,defaultStyle,statisticsNumOfShows,extraParameters,name,sortOrder) values(" + sourceID + "," + subjectID + "," + numOfElement + "," + element1ID + "," + element2ID + "," + element3ID + "," + element1SubType + "," + element2SubType + "," + element3SubType + "," + timePolicy + "," + defaultHow + "," + defaultStyle + "," + 0 + "," + "''" + "," + "''" + "," + sortOrder + ")");
    	}
    	catch(Exception e)
    	{
    		GeneralFunctions.logError2("HandWalletDatabaseHelper.insertSavedAnalyst", e.toString());
    	}
    }
    
    /**
     * Rows 1 to 4, all with sort order 1. The version-3 upgrade deletes only ids 5 and up, so
     * these rows survive it.
     */
    private void insertInitialFinances(SQLiteDatabase db)
    {
    	int sortOrder = 1;
    	
        insertFinance(db, 1, sortOrder, (short) 7, 0, 0, 0, "", "Yahoo");     
        insertFinance(db, 2, sortOrder, (short) 2, 376, 0, 0, "", Strings.getString(1213) + " " + GeneralFunctions.formatYearTitle(2000));        
        insertFinance(db, 3, sortOrder, (short) 3, 376, 0, 0, "", Strings.getString(1214));
        
        insertFinance(db, 4, sortOrder, (short) 8, 1, 44, 149, "", "");
    }
    
    /**
     * Seeds finance rows 5 to 12, 500 onward, and 999 in one transaction. insertFinance swallows
     * its own failures, so the transaction commits even when a single row is rejected. Only an
     * exception while building the arguments, such as a string lookup or an array index, skips
     * setTransactionSuccessful and rolls back every row.
     */
    private void insertUpgradeFinances(SQLiteDatabase db)    
    {
    	db.beginTransaction();

    	try
		{
			// The pre-increment gives rows 5, 6, 7 and 8 sort orders 2, 3, 4 and 5. Rows 9 and 10
			// then take fixed orders 105 and 106, and rows 11 and 12 take 1.
			int sortOrder = 1;
			
	        insertFinance(db, 5, ++sortOrder, (short) 2, 376, 0, 0, "", Strings.getString(1213) + " " + GeneralFunctions.formatYearTitle(2002));        
	        insertFinance(db, 6, ++sortOrder, (short) 2, 376, 0, 0, "", Strings.getString(1213) + " " + GeneralFunctions.formatYearTitle(2006));
	        insertFinance(db, 7, ++sortOrder, (short) 2, 376, 0, 0, "", Strings.getString(1213) + " " + GeneralFunctions.formatYearTitle(2008));
	        insertFinance(db, 8, ++sortOrder, (short) 2, 376, 0, 0, "", Strings.getString(1213) + " " + GeneralFunctions.formatYearTitle(2010));
	        insertFinance(db, 9, 105, (short) 2, 376, 0, 0, "", Strings.getString(1216) + " " + GeneralFunctions.formatMonthYear("01", "2004"));
	        insertFinance(db, 10, 106, (short) 2, 376, 0, 0, "", Strings.getString(1216) + " " + GeneralFunctions.formatMonthYear("07", "2011"));	        
	        insertFinance(db, 11, 1, (short) 2, 840, 0, 0, "", Strings.getString(1213));
	        insertFinance(db, 12, 1, (short) 2, 826, 0, 0, "", Strings.getString(1213));
	        
	        // One row per AppGlobals.defaultNames entry: index 0 becomes _id 500 with sort order
	        // 1, and index 1 becomes _id 501 with sort order 2. Constants.categoryFatherIds must
	        // be at least as long as defaultNames. Each of its values is cast to short and used as
	        // groupID.
	        for (int index = 0; index < AppGlobals.defaultNames.length; index++)
	        	insertFinance(db, 500 + index, index + 1, (short) 9, (short) Constants.categoryFatherIds[index], 0, 0, "", AppGlobals.defaultNames[index]);

	        insertFinance(db, 999, 1, (short) 7, 0, 0, 0, "", "Oanda");     
	        
	        // Reached only if no exception escaped the inserts above. endTransaction in finally
	        // commits or rolls back accordingly.
	        db.setTransactionSuccessful();
		}			
		finally
		{
			db.endTransaction();
		}        
    }
    
    /**
     * Categories 136 to 144, added by onCreate and by the version-42 upgrade. Rows 138 to 140 hang
     * under 137, which is inserted first in this same call.
     */
    private void insertCategoryLinksA(SQLiteDatabase db)
    {
    	insertCategoryFromTable(db, 136, 0, 15, (short) 3);
    	insertCategoryFromTable(db, 137, 0, 998, (short) 3);
    	insertCategoryFromTable(db, 138, 0, 137, (short) 3);
    	insertCategoryFromTable(db, 139, 0, 137, (short) 3);                   
		insertCategoryFromTable(db, 140, 0, 137, (short) 3);
		insertCategoryFromTable(db, 141, 0, 15, (short) 3);
		insertCategoryFromTable(db, 142, 0, 18, (short) 3);
		insertCategoryFromTable(db, 143, 0, 18, (short) 3);
		insertCategoryFromTable(db, 144, 0, 18, (short) 3);
    }
    
    /**
     * Categories 145 to 157, added by onCreate and by the version-59 upgrade. Rows 146 and 147
     * hang under 145 from this call, and the rest hang under existing ids.
     */
    private void insertCategoryLinksB(SQLiteDatabase db)
    {
		insertCategoryFromTable(db, 145, 0, 15, (short) 3);
		insertCategoryFromTable(db, 146, 0, 145, (short) 3);
		insertCategoryFromTable(db, 147, 0, 145, (short) 3);
		insertCategoryFromTable(db, 148, 0, 137, (short) 3);
		insertCategoryFromTable(db, 149, 0, 137, (short) 3);
		insertCategoryFromTable(db, 150, 0, 137, (short) 3);
		insertCategoryFromTable(db, 151, 0, 137, (short) 3);
		insertCategoryFromTable(db, 152, 0, 104, (short) 3);
		insertCategoryFromTable(db, 153, 0, 104, (short) 3);
		insertCategoryFromTable(db, 154, 0, 13, (short) 3);
		insertCategoryFromTable(db, 155, 0, 13, (short) 3);
		insertCategoryFromTable(db, 156, 0, 7, (short) 3);
		insertCategoryFromTable(db, 157, 0, 7, (short) 3);
    }
    
    /**
     * Categories 158 and 159, added by onCreate and by the version-62 upgrade.
     */
    private void insertCategoryLinksC(SQLiteDatabase db)
    {
		insertCategoryFromTable(db, 158, 0, 21, (short) 3);
		insertCategoryFromTable(db, 159, 0, 14, (short) 3);
    }
    
    /**
     * Used by the version-12 upgrade to reset graphColor on existing seeded rows from the color
     * table. Ids 70 through 994 are skipped and keep their colors. For example, ids 50 and 999 are
     * updated while id 100 is not.
     */
    private void updateCategoryColors(SQLiteDatabase db)
    {
    	int graphColor;
    	
    	for (short index=0; index<categoryIds.length; index++)
    	{
       		if (categoryIds[index] >= 70L && categoryIds[index] <= 994L)
       		{
       			continue;
       		}
       		
       		graphColor = categoryColors[index];                	
           	ContentValues cv = new ContentValues();

           	cv.put("graphColor", graphColor);
           	        	
			try
			{
            	// A count below 1 means no row has that id. It is logged and the loop continues.
            	int res = db.update("categories", cv, "_id=" + categoryIds[index], null);
            	
            	if (res < 1) GeneralFunctions.logError2("updateCategoriesColor", "res=" + res + ", categoryID=" + categoryIds[index]);					
            }
            catch (Exception e) 
            {				
				GeneralFunctions.logError2("updateCategoriesColor", e.toString());
            }
			
			GeneralFunctions.safeUpdate(db, "categories", cv, "_id=" + categoryIds[index], null);
    	}    	
    }
    
    /**
     * Moves one category under a new father and returns whatever GeneralFunctions.safeUpdate
     * returns. The upgrade blocks in this class ignore that result.
     */
    private int updateCategoryFather(SQLiteDatabase db, long categoryID, long newFatherID)
    {
    	int result = 0;
    	
       	ContentValues cv = new ContentValues();
       	
       	cv.put("categoryFatherID", newFatherID);
       	
        result = GeneralFunctions.safeUpdate(db, "categories", cv, "_id=" + categoryID, null);
           	
    	return result;
    }
    
    /**
     * A later process finds this device's row (the first one, added by onCreate) and its code
     * here, since onCreate set them only in the process that created the file.
     */
    @Override
    public void onOpen(SQLiteDatabase db)
    {
    	super.onOpen(db);
    	// A positive uid means insertDevice or an earlier onOpen already set it. Both 0 and the -1
    	// from a failed insert fall through to the query.
    	if (AppGlobals.uid > 0) return;
    	Cursor cursor = null;
    	try
    	{
    		// Ordered by _id with limit 1, so the lowest-id devices row is read. An empty table
    		// leaves both globals unchanged.
    		cursor = db.query("devices", new String[] {"_id", "usrtc"}, null, null, null, null, "_id", "1");
    		if (cursor.moveToFirst())
    		{
    			AppGlobals.uid = cursor.getLong(0);
    			AppGlobals.deviceCode = cursor.getString(1);
    		}
    	}
    	catch (Exception e)
    	{
    		GeneralFunctions.logError2("HandWalletDatabaseHelper.onOpen", e.toString());
    	}
    	// Closed after the catch, so the cursor is released whether or not reading it failed.
    	if (cursor != null) cursor.close();
    }

    /**
     * Adds this device's row and keeps its row id in AppGlobals.uid. If the insert fails,
     * that id is -1.
     */
    private void insertDevice(SQLiteDatabase db)
    {
        ContentValues cv = new ContentValues();
        // usrtc gets GeneralFunctions.getStoragePrefix(), which onOpen later reads back into
        // AppGlobals.deviceCode.
        cv.put("usrtc", GeneralFunctions.getStoragePrefix());
        AppGlobals.uid = db.insert("devices", null, cv);
    }
    
    /**
     * Adds pid, uid and xid with default 0, and ts with no default. Each ALTER stands alone, so a
     * table that already has some of these columns gains only the missing ones.
     */
    private void addSyncColumns(SQLiteDatabase db, String tableName)
    {
    	execSqlIgnoringDuplicates(db, "ALTER TABLE " + tableName + " ADD COLUMN pid integer DEFAULT 0");
    	execSqlIgnoringDuplicates(db, "ALTER TABLE " + tableName + " ADD COLUMN uid integer DEFAULT 0");
    	execSqlIgnoringDuplicates(db, "ALTER TABLE " + tableName + " ADD COLUMN xid integer DEFAULT 0");
    	execSqlIgnoringDuplicates(db, "ALTER TABLE " + tableName + " ADD COLUMN ts DATETIME");
    }
	       
    /**
     * Two analysts with element1 0 and sort orders -100 and -90. onCreate and the version-43
     * upgrade both call it; the upgrade adds the sortOrder column first.
     */
    private void insertDefaultSavedAnalystsExtra(SQLiteDatabase db)
    {
    	insertSavedAnalyst(db, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 2, 1, -100);
    	insertSavedAnalyst(db, 1, 1, 1, 0, 0, 0, 0, 0, 0, 3, 2, 1, -90);
    }
    
    /**
     * Runs one statement and treats a duplicate-column-name error as success, so ADD COLUMN steps
     * can be repeated on a file that already has the column. Any other failure is raised as a new
     * SQLiteException, which propagates out of onUpgrade and rolls the upgrade back.
     */
    private void execSqlIgnoringDuplicates(SQLiteDatabase db, String sql)
    {
    	try
    	{
    		db.execSQL(sql);
    	}
    	catch(Exception e)
    	{
    		String msg = e.toString();
    		if (!e.toString().contains("duplicate column name"))
    			throw new SQLiteException();
    	}    	
    }
    
    // Encrypts the account number and the sync fields of all accounts with a key built from the given value
    private void encryptAccounts(SQLiteDatabase db, long worldValue)
    {
    	Cursor cursor = null;
    	
		try 
		{				
			// A failed query leaves cursor null, and the method returns without changing anything.
			cursor = db.query("accounts", new String[] {"_id", "accountNumber", "syncField1", "syncField2", "syncField3"}, null, null, null, null, null);
		} 
		catch (Exception e) 
		{
			
		}
		
		if (cursor != null)
		{
			cursor.moveToFirst();
			
			long accountID;
			String accountNumber;
			String fieldData1, fieldData2, fieldData3;
			// The key comes from the given value: buildLongToken turns it into a string, and
			// generateAesKey takes that string's bytes. The version-45 upgrade passes the same
			// milliseconds it stores in hwparams row 1.
			String longToken = GeneralFunctions.buildLongToken(worldValue);
			byte[] encyrptionKey = null;
			// stage records the last step reached in the current row and is written into that
			// row's error log.
			int stage = 0;
			
			
			try
			{
				encyrptionKey = GeneralFunctions.generateAesKey(longToken.getBytes());
			}
			catch(Exception e)
			{
				
			}
			
			// If key generation failed, no row is touched and the cursor is simply closed.
			if (encyrptionKey != null)
			{
				while(cursor.isAfterLast() == false)
				{
					try
					{
						stage = 1;
						accountID = cursor.getLong(0);
						
						accountNumber = cursor.getString(1);
						// Null columns are treated as empty, and empty values are left as they are
						// rather than encrypted.
						if (accountNumber == null) accountNumber = "";
						fieldData1 = cursor.getString(2);
						if (fieldData1 == null) fieldData1 = "";
						fieldData2 = cursor.getString(3);
						if (fieldData2 == null) fieldData2 = "";
						fieldData3 = cursor.getString(4);
						if (fieldData3 == null) fieldData3 = "";
						
						ContentValues cv = new ContentValues();
						boolean updateNeeded = false;
						
						if (accountNumber.length() > 0)
						{
							stage = 5;
							cv.put("accountNumber", GeneralFunctions.aesEncryptString(encyrptionKey, accountNumber));
							updateNeeded = true;
						}
						
						if (fieldData1.length() > 0)
						{
							stage = 6;
							cv.put("syncField1", GeneralFunctions.aesEncryptString(encyrptionKey, fieldData1));
							updateNeeded = true;
						}
						
						if (fieldData2.length() > 0)
						{
							stage = 7;
							cv.put("syncField2", GeneralFunctions.aesEncryptString(encyrptionKey, fieldData2));
							updateNeeded = true;
						}
						
						if (fieldData3.length() > 0)
						{
							stage = 8;
							cv.put("syncField3", GeneralFunctions.aesEncryptString(encyrptionKey, fieldData3));
							updateNeeded = true;
						}
						
						// Only rows with at least one non-empty field are written back, keyed by
						// _id. An account whose four fields are all empty is skipped.
						if (updateNeeded)
						{
							try
							{
					            	int res = db.update("accounts", cv, "_id=" + accountID, null);
					            	
					            	if (res < 1) GeneralFunctions.logError2("HandWalletSQLiteOpenHelper.hazpenAccounts", "res=" + res + ", accountID=" + accountID);					
				        	}
				            catch (Exception e) 
				            {				
								stage = 9;
				            	GeneralFunctions.logError2("HandWalletSQLiteOpenHelper.hazpenAccounts1-", e.toString());
				            }
						}
					}
					catch(Exception e)
					{
						// A failure in one row is logged with its stage, and the loop moves on to
						// the next row.
						GeneralFunctions.logError2("HandWalletSQLiteOpenHelper.hazpenAccounts-2", "stage=" + stage + " ,e=" + e.toString());
					}
					
					cursor.moveToNext();
				}					
			}
			
			cursor.close();
			cursor = null;
		}
    }
    
    /**
     * Fills the category arrays: ids and colors come from Constants unchanged, and names are
     * localized through Strings from Constants.categoryNameKeys.
     */
    private void loadCategoryData()
    {
    	categoryIds = Constants.categoryIds;
    	categoryNames = Strings.getStrings(Constants.categoryNameKeys);
    	categoryColors = Constants.categoryColors;
    }
    
    /**
     * Runs when the file's stored version is below 69, inside the framework's transaction. The
     * status flag is reset in finally, so a thrown error both releases waiting getters and,
     * through the framework, rolls back the whole upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
    	// A status other than 0 means another upgrade is running, and this call returns without
    	// changing anything.
    	if (AppGlobals.upgradeStatus != 0)
    		// If the database upgrade status is other than "not upgraded", it means someone else already started the upgrade process
    	{
    		return;
    	}
    	
    	// While the status is 1, the getters of other helper instances poll instead of opening the
    	// file.
    	AppGlobals.upgradeStatus = 1;
    	
    	try
    	{
    	
	    	int currentOldVersion;
	    	long startProcessMillis = GeneralFunctions.getCurrentTimeMillis();
	    	
	    	GeneralFunctions.logInfo("HandWalletSQLiteOpenHelper.onUpgrade", "Upgrading database from version " + oldVersion + " to " + newVersion + " from " + this.callerName + "," + this.callerCode);
	    	
	    	// The blocks below mostly run their statements through this AppGlobals field, which is
	    	// set here to the same database as db.
	    	AppGlobals.upgradingDatabase = db;
	    	
	    	// Load categories
	    	loadCategoryData();
	    	
	    	// currentOldVersion never changes, so every block whose threshold is above the stored
	    	// version runs, in ascending order. A file at version 60 runs the blocks for 61
	    	// through 69, and a file at version 1 runs them all. Later blocks can therefore rely
	    	// on the columns and tables earlier blocks add.
	    	currentOldVersion = oldVersion;
	    	
	    	// The three action views are dropped and rebuilt, and each create failure is ignored.
	    	// The version-66 block later drops and recreates them without catching errors, so its
	    	// definitions are the ones an upgraded file ends with.
	    	if (currentOldVersion < 2)    	
	    	{
	    		AppGlobals.upgradingDatabase.execSQL("DROP VIEW IF EXISTS action_categories_view");
	    		AppGlobals.upgradingDatabase.execSQL("DROP VIEW IF EXISTS action_persons_view");
	    		AppGlobals.upgradingDatabase.execSQL("DROP VIEW IF EXISTS action_projects_view");
	    		
	    		try
	    		{
	    			db.execSQL("create view if not exists action_categories_view as select actions._id as actionID, " + 
									"actions.accountID as actionAccountID, " + 
									"actions.amount as actionAmount, " +
									"actions.startConsumption as startConsumption, " + 
									"actions.endConsumption as endConsumption, " + 
									"actions.actionTime as actionTime, " + 
									"actions.currencyID as currencyID, " + 
									"actions.childIndication as childIndication, " + 
									"actions.discountWhileChargingPer as discountWhileChargingPer, " + 
									"actions.exchangeTimingType as exchangeTimingType, " + 
									"actions.exchangeRateID as exchangeRateID, " + 
									"actions.exchangeDate as exchangeDate, " + 
									"actions.exchangeRate as exchangeRate, " + 
									"actions.exchangeInterval as exchangeInterval, " + 
									"actions.vendorID as vendorID, " +
									"actions.payTypeID as payTypeID, " +
									"actions.l_actionTime as l_actionTime, " + 
									"actions.l_startConsumption as l_startConsumption, " + 
									"actions.l_endConsumption as l_endConsumption " + 
		                            ",action_categories.categoryID as categoryID, " + 
									"action_categories.amount as amount " + 
		    			"from actions, action_categories " + 
		    			"where actions._id = action_categories.actionID");
	    		}
	    		catch(Throwable t)
	    		{
	    			
	    		}
	    		
		    	try
		    	{
					db.execSQL("create view if not exists action_persons_view as select actions._id as actionID, " + 
										"actions.accountID as actionAccountID, " + 
										"actions.amount as actionAmount, " +
										"actions.startConsumption as startConsumption, " + 
										"actions.endConsumption as endConsumption, " + 
										"actions.actionTime as actionTime, " + 
										"actions.currencyID as currencyID, " + 
										"actions.childIndication as childIndication, " + 
										"actions.discountWhileChargingPer as discountWhileChargingPer, " + 
										"actions.exchangeTimingType as exchangeTimingType, " + 
										"actions.exchangeRateID as exchangeRateID, " + 
										"actions.exchangeDate as exchangeDate, " + 
										"actions.exchangeRate as exchangeRate, " + 
										"actions.exchangeInterval as exchangeInterval, " + 
										"actions.vendorID as vendorID, " +
										"actions.payTypeID as payTypeID, " +
										"actions.l_actionTime as l_actionTime, " + 
										"actions.l_startConsumption as l_startConsumption, " + 
										"actions.l_endConsumption as l_endConsumption " + 
			                            ",action_persons.personID as personID, " +
										"action_persons.personPercentage as personPercentage " + 
		    						"from actions, action_persons " + 
		    						"where actions._id = action_persons.actionID");	    	    	
				}
				catch(Throwable t)
				{
		    			
				}

				try
				{
					db.execSQL("create view if not exists action_projects_view as select actions._id as actionID, " + 
										"actions.accountID as actionAccountID, " + 
										"actions.amount as actionAmount, " +
										"actions.startConsumption as startConsumption, " + 
										"actions.endConsumption as endConsumption, " + 
										"actions.actionTime as actionTime, " + 
										"actions.currencyID as currencyID, " + 
										"actions.childIndication as childIndication, " + 
										"actions.discountWhileChargingPer as discountWhileChargingPer, " + 
										"actions.exchangeTimingType as exchangeTimingType, " + 
										"actions.exchangeRateID as exchangeRateID, " + 
										"actions.exchangeDate as exchangeDate, " + 
										"actions.exchangeRate as exchangeRate, " + 
										"actions.exchangeInterval as exchangeInterval, " + 
										"actions.vendorID as vendorID, " +
										"actions.payTypeID as payTypeID, " +
										"actions.l_actionTime as l_actionTime, " + 
										"actions.l_startConsumption as l_startConsumption, " + 
										"actions.l_endConsumption as l_endConsumption " + 
			                            ",action_projects.projectID as projectID, " +
										"action_projects.projectPercentage as projectPercentage " + 
									"from actions, action_projects " + 
									"where actions._id = action_projects.actionID");		    		
				}
				catch(Throwable t)
				{
		    			
				}
				
	    	}
	    	
	    	// Deletes seeded finance rows 5 and up, then reinserts them with
	    	// insertUpgradeFinances. Rows 1 to 4 stay, and the rest are rebuilt with their fixed
	    	// ids.
	    	if (currentOldVersion < 3)    	
	    	{
	    		GeneralFunctions.safeDelete(AppGlobals.upgradingDatabase, "finances", "_id>=5", null);
	    		
	    		insertUpgradeFinances(AppGlobals.upgradingDatabase);
	    	}
	    	
	    	// Each ADD COLUMN goes through execSqlIgnoringDuplicates, so a column that is already
	    	// present is not an error.
	    	if (currentOldVersion < 6)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE action_pictures ADD COLUMN mediaInfo INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE action_pictures ADD COLUMN mediaOriginalFileName text not null DEFAULT ''");
	    	}
	    	
	    	if (currentOldVersion < 7)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE action_pictures ADD COLUMN rotate INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE action_pictures ADD COLUMN lastFacebookID text not null DEFAULT ''");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE action_pictures ADD COLUMN lastFacebookUpload DATETIME");	    		
	    	}
	    	
	    	// Rewrites graphColor for seeded categories outside 70 to 994, using the loaded color
	    	// table.
	    	if (currentOldVersion < 12)    	
	    	{
	    		updateCategoryColors(AppGlobals.upgradingDatabase); // Handle changes in category colors
	    	}
	    	
	    	if (currentOldVersion < 13)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN graphColor INTEGER");
	    	}
	    	
	    	if (currentOldVersion < 14)    	
	    	{
	    		// Adds categories 70 to 135, then moves existing ids to the fathers
	    		// insertCategoryRange gives a new file, for example 19 under 104 and 47 under 134.
	    		insertCategoriesExtra(AppGlobals.upgradingDatabase);
	    		
	    		updateCategoryFather(AppGlobals.upgradingDatabase, 19, 104);
	    		updateCategoryFather(AppGlobals.upgradingDatabase, 20, 104);
	    		updateCategoryFather(AppGlobals.upgradingDatabase, 26, 104);
	    		updateCategoryFather(AppGlobals.upgradingDatabase, 31, 104);
	    		updateCategoryFather(AppGlobals.upgradingDatabase, 40, 94);
	    		updateCategoryFather(AppGlobals.upgradingDatabase, 43, 94);
	    		updateCategoryFather(AppGlobals.upgradingDatabase, 44, 94);
	    		updateCategoryFather(AppGlobals.upgradingDatabase, 64, 94);
	    		updateCategoryFather(AppGlobals.upgradingDatabase, 65, 94);
	    		updateCategoryFather(AppGlobals.upgradingDatabase, 33, 21);
	    		updateCategoryFather(AppGlobals.upgradingDatabase, 47, 134);
	    		updateCategoryFather(AppGlobals.upgradingDatabase, 48, 134);
	    	}	    	
	    	
	    	if (currentOldVersion < 15)    	
	    	{
	    		// Moves id 68 under 94, matching what insertCategoryRange assigns.
	    		updateCategoryFather(AppGlobals.upgradingDatabase, 68, 94);
	    	}
	    	
	    	if (currentOldVersion < 16)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE categories ADD COLUMN useCount INTEGER");
	    	}
	    	
	    	if (currentOldVersion < 17)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE categories ADD COLUMN lastUse INTEGER");
	    	}
	    	
	    	if (currentOldVersion < 18)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE persons ADD COLUMN useCount INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE persons ADD COLUMN lastUse INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE projects ADD COLUMN useCount INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE projects ADD COLUMN lastUse INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE vendors ADD COLUMN useCount INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE vendors ADD COLUMN lastUse INTEGER");
	    	}	    	
	    	
	    	if (currentOldVersion < 19)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN useCount INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN lastUse INTEGER");
	    	}
	    	
	    	
	    	if (currentOldVersion < 32)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE categories ADD COLUMN synonyms text not null DEFAULT ''");
	    	}
	    	
	    	if (currentOldVersion < 34)    	
	    	{
	    		// Same drop and rebuild of the three action views as the first block, again
	    		// ignoring create failures.
	    		AppGlobals.upgradingDatabase.execSQL("Drop VIEW IF EXISTS action_categories_view");
	    		AppGlobals.upgradingDatabase.execSQL("Drop VIEW IF EXISTS action_persons_view");
	    		AppGlobals.upgradingDatabase.execSQL("Drop VIEW IF EXISTS action_projects_view");
	    		
	    		try
	    		{
		    		AppGlobals.upgradingDatabase.execSQL("create view if not exists action_categories_view as select actions._id as actionID, " + 
															"actions.accountID as actionAccountID, " + 
															"actions.amount as actionAmount, " +
															"actions.startConsumption as startConsumption, " + 
															"actions.endConsumption as endConsumption, " + 
															"actions.actionTime as actionTime, " + 
															"actions.currencyID as currencyID, " + 
															"actions.childIndication as childIndication, " + 
															"actions.discountWhileChargingPer as discountWhileChargingPer, " + 
															"actions.exchangeTimingType as exchangeTimingType, " + 
															"actions.exchangeRateID as exchangeRateID, " + 
															"actions.exchangeDate as exchangeDate, " + 
															"actions.exchangeRate as exchangeRate, " + 
															"actions.exchangeInterval as exchangeInterval, " + 
															"actions.vendorID as vendorID, " +
															"actions.payTypeID as payTypeID, " +
															"actions.l_actionTime as l_actionTime, " + 
															"actions.l_startConsumption as l_startConsumption, " + 
															"actions.l_endConsumption as l_endConsumption " + 
				                                            ",action_categories.categoryID as categoryID, " + 
															"action_categories.amount as amount " + 
						    			"from actions, action_categories " + 
						    			"where actions._id = action_categories.actionID");															
	    		}
	    		catch(Throwable t)
	    		{
	    			
	    		}
	    		
		    	try
				{
					AppGlobals.upgradingDatabase.execSQL("create view if not exists action_persons_view as select actions._id as actionID, " + 
							"actions.accountID as actionAccountID, " + 
							"actions.amount as actionAmount, " +
							"actions.startConsumption as startConsumption, " + 
							"actions.endConsumption as endConsumption, " + 
							"actions.actionTime as actionTime, " + 
							"actions.currencyID as currencyID, " + 
							"actions.childIndication as childIndication, " + 
							"actions.discountWhileChargingPer as discountWhileChargingPer, " + 
							"actions.exchangeTimingType as exchangeTimingType, " + 
							"actions.exchangeRateID as exchangeRateID, " + 
							"actions.exchangeDate as exchangeDate, " + 
							"actions.exchangeRate as exchangeRate, " + 
							"actions.exchangeInterval as exchangeInterval, " + 
							"actions.vendorID as vendorID, " +
							"actions.payTypeID as payTypeID, " +
							"actions.l_actionTime as l_actionTime, " + 
							"actions.l_startConsumption as l_startConsumption, " + 
							"actions.l_endConsumption as l_endConsumption " + 
			                            ",action_persons.personID as personID, " +
							"action_persons.personPercentage as personPercentage " + 
		    			"from actions, action_persons " + 
		    			"where actions._id = action_persons.actionID");
				}
				catch(Throwable t)
				{
					
				}
		    	
				try
				{
		    		AppGlobals.upgradingDatabase.execSQL("create view if not exists action_projects_view as select actions._id as actionID, " + 
		    									"actions.accountID as actionAccountID, " + 
		    									"actions.amount as actionAmount, " +
		    									"actions.startConsumption as startConsumption, " + 
		    									"actions.endConsumption as endConsumption, " + 
		    									"actions.actionTime as actionTime, " + 
		    									"actions.currencyID as currencyID, " + 
		    									"actions.childIndication as childIndication, " + 
		    									"actions.discountWhileChargingPer as discountWhileChargingPer, " + 
		    									"actions.exchangeTimingType as exchangeTimingType, " + 
		    									"actions.exchangeRateID as exchangeRateID, " + 
		    									"actions.exchangeDate as exchangeDate, " + 
		    									"actions.exchangeRate as exchangeRate, " + 
		    									"actions.exchangeInterval as exchangeInterval, " + 
		    									"actions.vendorID as vendorID, " +
		    									"actions.payTypeID as payTypeID, " +
		    									"actions.l_actionTime as l_actionTime, " + 
		    									"actions.l_startConsumption as l_startConsumption, " + 
		    									"actions.l_endConsumption as l_endConsumption " + 
				                                ",action_projects.projectID as projectID, " +
		    									"action_projects.projectPercentage as projectPercentage " + 
		    								"from actions, action_projects " + 
		    								"where actions._id = action_projects.actionID");
				}
				catch(Throwable t)
				{
					
				}
	    	}
	    	
	    	if (currentOldVersion < 35)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN syncFI INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN syncPeriod INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN lastSync DATETIME");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN lastTryToSync DATETIME");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN syncField1 text not null DEFAULT ''");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN syncField2 text not null DEFAULT ''");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN syncField3 text not null DEFAULT ''");	    		
	    	}
	    	
	    	if (currentOldVersion < 36)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN syncFICountry INTEGER");	    		
	    	}
	    	
	    	if (currentOldVersion < 37)    	
	    	{
	    		// Creates externalimportshistory with the same definition onCreate uses, then adds
	    		// importSource to actions and vendors.
	    		AppGlobals.upgradingDatabase.execSQL("create table externalimportshistory (" + 
					    "_id integer primary key autoincrement, " + 
					    "opTime DATETIME, " +
					    "source SMALLINT, " + 
					    "accountID INTEGER, " +
					    "syncFI INTEGER, " + 
					    "syncProgramVersion INTEGER, " +
					    "appVersion INTEGER, " +
					    "fileName text not null, " +
					    "recordsReceived INTEGER, " + 
					    "vendorsCreated INTEGER, " + 
					    "actionsCreated INTEGER, " + 
					    "paymentsCreated INTEGER, " + 
					    "paymentsApproved INTEGER, " + 
					    "balancesCreated INTEGER, " + 
					    "balancesApproved INTEGER, " + 
					    "userAction SMALLINT, " + 
					    "pid INTEGER, uid INTEGER, xid integer, ts DATETIME);");	    	
	    		
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN importSource INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE vendors ADD COLUMN importSource INTEGER");
	    	}
	    	
	    	if (currentOldVersion < 38)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN categorizeProbability SMALLINT");
	    	}
	    	
	    	if (currentOldVersion < 39)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN importSource INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN categorizeProbability SMALLINT");	    
	    	}
	    	
	    	if (currentOldVersion < 40)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE vendors ADD COLUMN fax text not null DEFAULT ''");
	    	}
	    	
	    	if (currentOldVersion < 41)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN discountAmount REAL");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN discountAmountCurrency INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN discountReason INTEGER");
	    		
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN discountAmount REAL");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN discountAmountCurrency INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN discountReason INTEGER");
	    	}
	    	
	    	// insertCategoryLinksA uses fixed _id values. A row that already exists fails its
	    	// insert, and the failure is only logged.
	    	if (currentOldVersion < 42)    	
	    	{
	    		insertCategoryLinksA(AppGlobals.upgradingDatabase);
	    	}
	    	
	    	if (currentOldVersion < 43)    	
	    	{
	    		// sortOrder is added before insertDefaultSavedAnalystsExtra runs, because its
	    		// INSERT names that column.
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE saved_analyst ADD COLUMN sortOrder INTEGER");
	    		insertDefaultSavedAnalystsExtra(AppGlobals.upgradingDatabase);
	    	}
	    	
	    	if (currentOldVersion < 45)    	
	    	{
	    		// Creates hwparams, writes row 1 with the current time, then encrypts account
	    		// fields with a key built from that same time. Row 1's valueID therefore holds the
	    		// value the key came from.
	    		AppGlobals.upgradingDatabase.execSQL("create table hwparams (_id integer primary key autoincrement, groupID SMALLINT, valueID INTEGER, name text not null);");
	    		
	    		long currentMillisForUpgrade = GeneralFunctions.getCurrentTimeMillis();
	    		
	    		insertDefaultHWParam(AppGlobals.upgradingDatabase, currentMillisForUpgrade);
	    		
	    		encryptAccounts(AppGlobals.upgradingDatabase, currentMillisForUpgrade);
	    	}
	    	
	    	if (currentOldVersion < 46)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE categories ADD COLUMN special text not null DEFAULT ''");
	    	}
	    	
	    	if (currentOldVersion < 47)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN syncAutoStopReason SMALLINT");
	    	}
	    	
	    	if (currentOldVersion < 48)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN lastSyncErrTime DATETIME");	    		
	    	}
	    	
	    	if (currentOldVersion < 49)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN syncRootAccount INTEGER");	    		
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN syncRootOrder SMALLINT");	    		
	    	}
	    	
	    	if (currentOldVersion < 50)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN syncExtraParameters text not null DEFAULT ''");
	    	}
	    	
	    	if (currentOldVersion < 51)    	
	    	{
		    	AppGlobals.upgradingDatabase.execSQL("create table autocat (" + 
					    "_id integer primary key autoincrement, " + 
					    "startTime DATETIME, " +
					    "categoryID INTEGER, " +
					    "originalCategoryID INTEGER, " +
					    "financeInstitute INTEGER, " + 
					    "name text not null, " +
					    "pid INTEGER, uid INTEGER, xid integer, ts DATETIME);");
	    	}
	    	
	    	if (currentOldVersion < 52)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE vendors ADD COLUMN defaultCategory INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE vendors ADD COLUMN defaultCategoryTime DATETIME");
	    	}
	    	
	    	if (currentOldVersion < 53)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE finances ADD COLUMN lastDataFromInternet DATETIME");
	    	}
	    	
	    	if (currentOldVersion < 54)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN addressSource SMALLINT");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN countryCode INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN city text not null DEFAULT ''");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN address text not null DEFAULT ''");
	    	}
	    	
	    	if (currentOldVersion < 55)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN addressSource SMALLINT");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN countryCode INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN city text not null DEFAULT ''");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN address text not null DEFAULT ''");
	    	}
	    	
	    	if (currentOldVersion < 56)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN stateID INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN stateID INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE vendors ADD COLUMN stateID INTEGER");
	    	}
	    	
	    	if (currentOldVersion < 57)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN personalFields text not null DEFAULT ''");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN personalFields text not null DEFAULT ''");
	    		
	    		AppGlobals.upgradingDatabase.execSQL("create table personal_fields (_id integer primary key autoincrement, defineTime DATETIME, sortOrder INTEGER, typeID SMALLINT, subType INTEGER, name text not null DEFAULT '', description text not null DEFAULT '', extraParams text not null DEFAULT '', listValues text not null DEFAULT '', relevantConditions text not null DEFAULT '', isOptional SMALLINT, isVisible SMALLINT, pid INTEGER, uid INTEGER, xid integer, ts DATETIME);");
	    	}
	
	    	if (currentOldVersion < 58)    	
	    	{
	    		// A stored version below 57 means the block above has just created personal_fields
	    		// with these columns. Only a file already at version 57 needs them added.
	    		if (currentOldVersion == 57)
	    		{
	    			execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE personal_fields ADD COLUMN listValues text not null DEFAULT ''");
	    			execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE personal_fields ADD COLUMN relevantConditions text not null DEFAULT ''");
	    			execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE personal_fields ADD COLUMN isOptional SMALLINT");
	    			execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE personal_fields ADD COLUMN isVisible SMALLINT");
	    		}	    			    			
	    	}
        	
	    	if (currentOldVersion < 59)    	
	    	{
	    		insertCategoryLinksB(AppGlobals.upgradingDatabase);
	    	}
	    	
	    	if (currentOldVersion < 60)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN userIcon BLOB");
	    	}
	    	
	    	if (currentOldVersion < 61)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE categories ADD COLUMN userIcon BLOB");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE persons ADD COLUMN userIcon BLOB");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE projects ADD COLUMN userIcon BLOB");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE vendors ADD COLUMN userIcon BLOB");
	    	}
	    	
	    	if (currentOldVersion < 62)    	
	    	{	    		
	    		insertCategoryLinksC(AppGlobals.upgradingDatabase);
	    	}
	    	
	    	if (currentOldVersion < 63)    	
	    	{	    		
	    		// price is added, then the UPDATE sets every existing row's price to its amount. A
	    		// row with amount 12.5 ends with price 12.5, and its quantity is unchanged.
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE action_categories ADD COLUMN price REAL");
	    		
	    		AppGlobals.upgradingDatabase.execSQL("UPDATE action_categories SET price = amount");
	    	}
	    		    	
	    	// Creates the attachments view and ignores a failure. The version-66 and version-69
	    	// blocks rebuild it.
	    	if (currentOldVersion < 64)    	
	    	{
	    		try
	    		{
		    		AppGlobals.upgradingDatabase.execSQL("create view if not exists action_attachments_view as select action_pictures._id as _id, action_pictures.actionID as actionID , action_pictures.mediaOriginalFileName as mediaOriginalFileName, actions.actionTime as actionTime, actions.l_actionTime as l_actionTime, action_pictures.uid as pic_uid, action_pictures.xid as pic_xid, action_pictures.mediaOriginalUri as mediaOriginalUri from action_pictures, actions where action_pictures.actionID=actions._id");
	    		}
	    		catch(Throwable t)
	    		{
	    			
	    		}
	    	}
	    	
	    	if (currentOldVersion < 65)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN syncField4 text not null DEFAULT ''");
	    	}
	    	
	    	if (currentOldVersion < 66)    	
	    	{
	    		// Creates changes and devices with onCreate's definitions, then writes this
	    		// device's row. insertDevice must come after the devices table exists.
	    		AppGlobals.upgradingDatabase.execSQL("create table changes (_id integer primary key autoincrement,sid INTEGER, uid INTEGER, xid integer, ts DATETIME, tsrs DATETIME, status SMALLINT, cxml text not null DEFAULT '', syncType SMALLINT, channelID SMALLINT, mailboxes text not null DEFAULT '');");   	
		    	AppGlobals.upgradingDatabase.execSQL("create table devices (_id integer primary key autoincrement,usrtc text not null DEFAULT '', name text not null DEFAULT '', lastUsed DATETIME, personalFields text not null DEFAULT '');");
		    	// Must follow the devices table. It also sets AppGlobals.uid.
		    	insertDevice(AppGlobals.upgradingDatabase);
		    	
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN hw_v INTEGER DEFAULT 0");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN l_actionTime INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN l_timeInterval INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN l_tz text not null DEFAULT ''");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN l_startConsumption INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN l_endConsumption INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN l_exchangeDate INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN cip INTEGER DEFAULT 0");

	    		addSyncColumns(AppGlobals.upgradingDatabase, "actions");
	    		
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN hw_v INTEGER DEFAULT 0");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN l_actionTime INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN l_timeInterval INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN l_tz text not null DEFAULT ''");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN l_startConsumption INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN l_endConsumption INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN l_exchangeDate INTEGER");	    		
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN cip INTEGER DEFAULT 0");

	    		addSyncColumns(AppGlobals.upgradingDatabase, "actions_log");
	    		
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE categories ADD COLUMN personalFields text not null DEFAULT ''");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE persons ADD COLUMN personalFields text not null DEFAULT ''");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE projects ADD COLUMN personalFields text not null DEFAULT ''");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN personalFields text not null DEFAULT ''");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE vendors ADD COLUMN personalFields text not null DEFAULT ''");
	    		
	    		// Sync flags
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE categories ADD COLUMN hw_v INTEGER DEFAULT 0");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE persons ADD COLUMN hw_v INTEGER DEFAULT 0");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE projects ADD COLUMN hw_v INTEGER DEFAULT 0");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts ADD COLUMN hw_v INTEGER DEFAULT 0");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE vendors ADD COLUMN hw_v INTEGER DEFAULT 0");
	    		
	    		addSyncColumns(AppGlobals.upgradingDatabase, "categories");
	    		addSyncColumns(AppGlobals.upgradingDatabase, "persons");
	    		addSyncColumns(AppGlobals.upgradingDatabase, "projects");
	    		addSyncColumns(AppGlobals.upgradingDatabase, "accounts");
	    		addSyncColumns(AppGlobals.upgradingDatabase, "vendors");
	    		addSyncColumns(AppGlobals.upgradingDatabase, "finances");
	    		// Tables created earlier in this same upgrade already have pid, uid, xid and ts.
	    		// So each of these gets addSyncColumns only when the stored version is at or past
	    		// the block that creates it: 37 for externalimportshistory, 51 for autocat and 57
	    		// for personal_fields.
	    		if (currentOldVersion >= 37) addSyncColumns(AppGlobals.upgradingDatabase, "externalimportshistory");
	    		if (currentOldVersion >= 51) addSyncColumns(AppGlobals.upgradingDatabase, "autocat");
	    		if (currentOldVersion >= 57) addSyncColumns(AppGlobals.upgradingDatabase, "personal_fields");
	    		addSyncColumns(AppGlobals.upgradingDatabase, "action_pictures");
	    		
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE categories_budget ADD COLUMN l_startDate INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE persons_budget ADD COLUMN l_startDate INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE projects_budget ADD COLUMN l_startDate INTEGER");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE vendors_budget ADD COLUMN l_startDate INTEGER");
	            
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE categories_budget ADD COLUMN hw_v INTEGER DEFAULT 0");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE persons_budget ADD COLUMN hw_v INTEGER DEFAULT 0");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE projects_budget ADD COLUMN hw_v INTEGER DEFAULT 0");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE vendors_budget ADD COLUMN hw_v INTEGER DEFAULT 0");
	            
	    		// The three views are dropped and recreated without a catch, so a failure here
	    		// aborts the upgrade.
	    		AppGlobals.upgradingDatabase.execSQL("DROP VIEW IF EXISTS action_categories_view");
	    		AppGlobals.upgradingDatabase.execSQL("DROP VIEW IF EXISTS action_persons_view");
	    		AppGlobals.upgradingDatabase.execSQL("DROP VIEW IF EXISTS action_projects_view");
	    		
	    		AppGlobals.upgradingDatabase.execSQL("create view if not exists action_categories_view as select actions._id as actionID, " + 
															"actions.accountID as actionAccountID, " + 
															"actions.amount as actionAmount, " +
															"actions.startConsumption as startConsumption, " + 
															"actions.endConsumption as endConsumption, " + 
															"actions.actionTime as actionTime, " + 
															"actions.currencyID as currencyID, " + 
															"actions.childIndication as childIndication, " + 
															"actions.discountWhileChargingPer as discountWhileChargingPer, " + 
															"actions.exchangeTimingType as exchangeTimingType, " + 
															"actions.exchangeRateID as exchangeRateID, " + 
															"actions.exchangeDate as exchangeDate, " + 
															"actions.exchangeRate as exchangeRate, " + 
															"actions.exchangeInterval as exchangeInterval, " + 
															"actions.vendorID as vendorID, " +
															"actions.payTypeID as payTypeID, " +
															"actions.l_actionTime as l_actionTime, " + 
															"actions.l_startConsumption as l_startConsumption, " + 
															"actions.l_endConsumption as l_endConsumption " + 
				                                            ",action_categories.categoryID as categoryID, " + 
															"action_categories.amount as amount " + 
						    			"from actions, action_categories " + 
						    			"where actions._id = action_categories.actionID");			    	
	    		
		    	AppGlobals.upgradingDatabase.execSQL("create view if not exists action_persons_view as select actions._id as actionID, " + 
								"actions.accountID as actionAccountID, " + 
								"actions.amount as actionAmount, " +
								"actions.startConsumption as startConsumption, " + 
								"actions.endConsumption as endConsumption, " + 
								"actions.actionTime as actionTime, " + 
								"actions.currencyID as currencyID, " + 
								"actions.childIndication as childIndication, " + 
								"actions.discountWhileChargingPer as discountWhileChargingPer, " + 
								"actions.exchangeTimingType as exchangeTimingType, " + 
								"actions.exchangeRateID as exchangeRateID, " + 
								"actions.exchangeDate as exchangeDate, " + 
								"actions.exchangeRate as exchangeRate, " + 
								"actions.exchangeInterval as exchangeInterval, " + 
								"actions.vendorID as vendorID, " +
								"actions.payTypeID as payTypeID, " +
								"actions.l_actionTime as l_actionTime, " + 
								"actions.l_startConsumption as l_startConsumption, " + 
								"actions.l_endConsumption as l_endConsumption " + 
                                ",action_persons.personID as personID, " +
								"action_persons.personPercentage as personPercentage " + 
			"from actions, action_persons " + 
			"where actions._id = action_persons.actionID");
		    	
		    	AppGlobals.upgradingDatabase.execSQL("create view if not exists action_projects_view as select actions._id as actionID, " + 
								"actions.accountID as actionAccountID, " + 
								"actions.amount as actionAmount, " +
								"actions.startConsumption as startConsumption, " + 
								"actions.endConsumption as endConsumption, " + 
								"actions.actionTime as actionTime, " + 
								"actions.currencyID as currencyID, " + 
								"actions.childIndication as childIndication, " + 
								"actions.discountWhileChargingPer as discountWhileChargingPer, " + 
								"actions.exchangeTimingType as exchangeTimingType, " + 
								"actions.exchangeRateID as exchangeRateID, " + 
								"actions.exchangeDate as exchangeDate, " + 
								"actions.exchangeRate as exchangeRate, " + 
								"actions.exchangeInterval as exchangeInterval, " + 
								"actions.vendorID as vendorID, " +
								"actions.payTypeID as payTypeID, " +
								"actions.l_actionTime as l_actionTime, " + 
								"actions.l_startConsumption as l_startConsumption, " + 
								"actions.l_endConsumption as l_endConsumption " + 
                                ",action_projects.projectID as projectID, " +
								"action_projects.projectPercentage as projectPercentage " + 
			"from actions, action_projects " + 
			"where actions._id = action_projects.actionID");

		    	execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts_ccrules ADD COLUMN hw_v INTEGER DEFAULT 0");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE accounts_ccrules ADD COLUMN l_startDate INTEGER");
		    	
				// The attachments view is rebuilt here with its create failure ignored, and
				// rebuilt again in the version-69 block.
				AppGlobals.upgradingDatabase.execSQL("DROP VIEW IF EXISTS action_attachments_view");			    	
				try
				{
					AppGlobals.upgradingDatabase.execSQL("create view if not exists action_attachments_view as select action_pictures._id as _id, action_pictures.actionID as actionID , action_pictures.mediaOriginalFileName as mediaOriginalFileName, actions.actionTime as actionTime, actions.l_actionTime as l_actionTime, action_pictures.uid as pic_uid, action_pictures.xid as pic_xid, action_pictures.mediaOriginalUri as mediaOriginalUri from action_pictures, actions where action_pictures.actionID=actions._id");
				}
				catch(Throwable t)
				{
					
				}
				
				// Drops actions_actionTime_idx. The upgrade creates no index in its place, while
				// onCreate makes actions_l_actionTime_idx on new files.
				AppGlobals.upgradingDatabase.execSQL("DROP INDEX IF EXISTS actions_actionTime_idx");			    	
			    	
				execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE action_linkages ADD COLUMN l_linkageStartDate INTEGER");
				execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE action_linkages ADD COLUMN l_linkageEndDate INTEGER");
				execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE action_linkages ADD COLUMN l_linkageStartValueDate");
				execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE action_linkages ADD COLUMN hw_v INTEGER DEFAULT 0");
				
				execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE action_interests ADD COLUMN l_interestStartDate INTEGER"); 
				execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE action_interests ADD COLUMN l_interestEndDate INTEGER");
				execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE action_interests ADD COLUMN hw_v INTEGER DEFAULT 0");
				
				// Payments and balances tables of each account
				Cursor cursor = null;
				
				try 
				{				
					// Each account has its own payments and balances tables, named from its id
					// through GeneralFunctions. A failed query leaves cursor null and skips this
					// per-account pass.
					cursor = AppGlobals.upgradingDatabase.query("accounts", new String[] {"_id"}, null, null, null, null, null);
				} 
				catch (Throwable t) 
				{
					
				}	
				
				if (cursor != null)
				{
					cursor.moveToFirst();
										
					// Going over all records
					while(cursor.isAfterLast() == false)
					{
						long accountID = cursor.getLong(0);
						String paymentsTableName = GeneralFunctions.paymentsTableName(accountID);
						String balancesTableName = GeneralFunctions.balancesKey(accountID);
						
						// Each statement has its own try, so a missing table or an existing column
						// affects only that one step and the remaining ALTERs and DROPs still run.
						try
				    	{				
							AppGlobals.upgradingDatabase.execSQL("ALTER TABLE " + paymentsTableName + " ADD COLUMN l_paymentTime INTEGER");										
				    	}
				    	catch(Throwable t)
				    	{
				    		
				    	}
				    	
				    	try
				    	{				
				    		AppGlobals.upgradingDatabase.execSQL("ALTER TABLE " + paymentsTableName + " ADD COLUMN l_paymentPlannedTime INTEGER");										
				    	}
				    	catch(Throwable t)
				    	{
				    		
				    	}
				    	
				    	try
				    	{				
				    		AppGlobals.upgradingDatabase.execSQL("ALTER TABLE " + paymentsTableName + " ADD COLUMN hw_v INTEGER DEFAULT 0");										
				    	}
				    	catch(Throwable t)
				    	{
				    		
				    	}
				    	
				    	try
				    	{				
				    		// Drops the per-account payment time index, if there is one.
				    		AppGlobals.upgradingDatabase.execSQL("DROP INDEX IF EXISTS " + paymentsTableName + "_paymentTime_idx");										
				    	}
				    	catch(Throwable t)
				    	{
				    		
				    	}
						
				    	try
				    	{				
				    		AppGlobals.upgradingDatabase.execSQL("ALTER TABLE " + balancesTableName + " ADD COLUMN l_balanceTime INTEGER");										
				    	}
				    	catch(Throwable t)
				    	{
				    		
				    	}
				    	
				    	try
				    	{				
				    		AppGlobals.upgradingDatabase.execSQL("ALTER TABLE " + balancesTableName + " ADD COLUMN hw_v INTEGER DEFAULT 0");										
				    	}
				    	catch(Throwable t)
				    	{
				    		
				    	}
				    	
				    	try
				    	{				
				    		AppGlobals.upgradingDatabase.execSQL("ALTER TABLE " + balancesTableName + " ADD COLUMN pid INTEGER DEFAULT 0");										
				    	}
				    	catch(Throwable t)
				    	{
				    		
				    	}
				    	
				    	try
				    	{				
				    		AppGlobals.upgradingDatabase.execSQL("ALTER TABLE " + balancesTableName + " ADD COLUMN uid INTEGER DEFAULT 0");										
				    	}
				    	catch(Throwable t)
				    	{
				    		
				    	}
				    	
				    	try
				    	{				
				    		AppGlobals.upgradingDatabase.execSQL("ALTER TABLE " + balancesTableName + " ADD COLUMN xid INTEGER DEFAULT 0");										
				    	}
				    	catch(Throwable t)
				    	{
				    		
				    	}
				    	
				    	try
				    	{				
				    		AppGlobals.upgradingDatabase.execSQL("ALTER TABLE " + balancesTableName + " ADD COLUMN ts DATETIME");										
				    	}
				    	catch(Throwable t)
				    	{
				    		
				    	}
				    	
				    	try
				    	{				
				    		// Drops the per-account balance time index, if there is one.
				    		AppGlobals.upgradingDatabase.execSQL("DROP INDEX IF EXISTS " + balancesTableName + "_balanceTime_idx");										
				    	}
				    	catch(Throwable t)
				    	{
				    		
				    	}
						
						cursor.moveToNext();
					}	
					
					// The cursor is closed after every account has been visited.
					cursor.close();
					cursor = null;			
				}
	    	}
	    	
	    	if (currentOldVersion < 67)    	
	    	{
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions ADD COLUMN exactTimePolicy SMALLINT");
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE actions_log ADD COLUMN exactTimePolicy SMALLINT");
	    	}
	    	
	    	if (currentOldVersion < 68)    	
	    	{
	    		// When the stored version is below 66, the version-66 block created changes with
	    		// these columns. Only files at version 66 or 67 need them added.
	    		if (currentOldVersion >= 66)
	    		{
	    			execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE changes ADD COLUMN syncType SMALLINT");
	    			execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE changes ADD COLUMN channelID SMALLINT");
	    			execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE changes ADD COLUMN mailboxes text not null DEFAULT ''");
	    		}
	    	}
	    	
	    	if (currentOldVersion < 69)    	
	    	{
	    		// Adds mediaOriginalUri, then rebuilds the attachments view so it selects that
	    		// column. This create is not caught, so a failure aborts the upgrade.
	    		execSqlIgnoringDuplicates(AppGlobals.upgradingDatabase, "ALTER TABLE action_pictures ADD COLUMN mediaOriginalUri text not null DEFAULT ''");
	    		
				AppGlobals.upgradingDatabase.execSQL("DROP VIEW IF EXISTS action_attachments_view");
				AppGlobals.upgradingDatabase.execSQL("create view if not exists action_attachments_view as select action_pictures._id as _id, action_pictures.actionID as actionID , action_pictures.mediaOriginalFileName as mediaOriginalFileName, actions.actionTime as actionTime, actions.l_actionTime as l_actionTime, action_pictures.uid as pic_uid, action_pictures.xid as pic_xid, action_pictures.mediaOriginalUri as mediaOriginalUri from action_pictures, actions where action_pictures.actionID=actions._id");
	    	}
	
		    // Logs the elapsed milliseconds since startProcessMillis along with the caller tag.
		    GeneralFunctions.logInfo("HandWalletSQLiteOpenHelper.onUpgrade", "Finish upgrading database from version " + oldVersion + " to " + newVersion + " from " + this.callerName + "," + this.callerCode + ", time=" + (GeneralFunctions.getCurrentTimeMillis() - startProcessMillis) + "ms");
    	
    	}
    	finally
    	{
    	// Reset to 0, not 2, after success and failure alike. This ends the polling in the getters
    	// of other instances.
    	AppGlobals.upgradeStatus = 0;
    	}
    }                                       

}
