/*
 * Receives broadcast requests from other apps and turns them into local records: new actions,
 * account balances and budgets, account lookups answered by a response broadcast, and widget
 * refreshes. onReceive matches the intent action case-insensitively and hands the intent to one
 * private handler, catching any Throwable so that a bad request is only logged. The new-action
 * path goes through the public static addAction. addAction resolves or creates the vendor, inserts
 * the action, then its category split and payment rows, and finally passes the same values to
 * cloud sync. The handlers share the AppGlobals static state, and each opens its own database
 * adapters.
 */
package lorsalor.handwallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.TimeZone;

import lorsalor.handwallet.info.PaymentRecorder;
import unnamed.AccountsDatabaseAdapter;
import unnamed.ActionCategoriesAdapter;
import unnamed.ActionCategory;
import unnamed.ActionData;
import unnamed.ActionDatabaseAdapter;
import unnamed.ActionFlags;
import unnamed.AppGlobals;
import unnamed.BalanceStore;
import unnamed.BudgetStore;
import unnamed.LongRange;
import unnamed.FinanceDatabaseAdapter;
import unnamed.PaymentsAdapter;
import unnamed.VendorsAdapter;
import unnamed.WebViewCache;

public class HandWalletReceiverAPI extends BroadcastReceiver {
	
    /**
     * Android creates manifest-declared receivers through a public no-argument constructor, so
     * this must stay even though it is empty.
     */
    public HandWalletReceiverAPI() {
    	
	}

    /**
     * Returns the new action row id, or 0 when existsDuplicate gives anything other than 2 or the
     * insert fails. Any adapter except db and dbpayments may be null; dbvendors and
     * dbactioncategories are then opened here. dbpayments is dereferenced without a check, so the
     * caller must supply it.
     */
    public static long addAction(ActionDatabaseAdapter db, VendorsAdapter dbvendors, ActionCategoriesAdapter dbactioncategories, AccountsDatabaseAdapter dbaccounts, PaymentsAdapter dbpayments, Context context, int day, int month, int year, double amount, long currency, long account, long category, long vendorID, String vendorName, long countryID, long stateID, String description, long linkedActionID, short actionType, String globalID) {
        Double           zeroAmount                = 0.0;
        Short            zeroShort                 = (short) 0;
        long             newID                     = 0;
        long             vendorIDTemp              = vendorID;
        String           vendorNameTemp            = vendorName;
        String           remarksTemp               = description;
        // The month is passed shifted down by one, while dateNumTemp below uses it unchanged.
        long             dateMiliTemp              = GeneralFunctions.dateToMillis(day, month - 1, year);
        // Packs the date as the year in the leading digits, then two digits of month, two of day
        // and four trailing zeros. Other code queries day ranges by adding up to 2359 to this
        // value.
        long             dateNumTemp               = year * 100000000L + month * 1000000 + day * 10000;
        short            currencyTypeTemp          = (short) AppGlobals.currencyType;
        short            headCurrencyDecimalsTemp  = (short) AppGlobals.defaultVatPercent;
        double           headCurrencyRateTemp      = AppGlobals.defaultVatValue;

        // The vendor is resolved by name only when no positive id was given and the name is
        // non-empty. With an empty name, vendorIDTemp keeps whatever non-positive id the caller
        // passed.
        if (vendorIDTemp <= 0) {
            if (vendorNameTemp == null) vendorNameTemp = "";
            if (vendorNameTemp.length() > 0) {
                if (dbvendors == null) {
                    dbvendors = new VendorsAdapter(context);
                    dbvendors.open();
                }
                vendorIDTemp = dbvendors.findIdByName(vendorNameTemp);
                // A lookup result of 0 means no vendor has this name, so a new vendor row is
                // inserted with this name and default fields. A failed insert is only logged, and
                // the action is still stored with that id.
                if (vendorIDTemp == 0) {
	                vendorIDTemp = dbvendors.insertVendor(0L, 0L, (short) 0, (short) 0, (short) 0, (short) 0, 0.0, 0.0, (short) 1, (short) 0, vendorNameTemp, (short) 0, 0, "", "", "", "", "", 0L, 0L, "", 0L, null);
	                if (vendorIDTemp <= 0) GeneralFunctions.logError("HandWalletReceiverAPI.newAction", "vendorID=" + vendorIDTemp);
                }
            }
        }
        if (remarksTemp == null) remarksTemp = "";
		long cloudDateMili = GeneralFunctions.getCurrentMillis();
		long cloudDateNum = GeneralFunctions.millisToDateNum(cloudDateMili);

		int dateMonthNumTemp = GeneralFunctions.getMonthNumber(dateMiliTemp);
		int dateYearNumTemp = GeneralFunctions.getYearNumber(dateMiliTemp);

		ActionFlags flagsTemp = new ActionFlags(false, false, false, false, false, false, false, false, (short) 0);
		// The currency range is built from a single day, so both bounds come from dateMiliTemp.
		// Its start and end are converted to millis, with the trailing flag set only for the end
		// bound.
		LongRange currencyRange = GeneralFunctions.getCurrencyRange(currencyTypeTemp, dateNumTemp, 0L, 0L, dateMiliTemp, dateMiliTemp);
		long currencyDateFrom = GeneralFunctions.rangeBoundToMillis(currencyRange.start, "", false);
		long currencyDateTill = GeneralFunctions.rangeBoundToMillis(currencyRange.end, "", true);

        // The action is inserted only when existsDuplicate returns 2. The match covers date,
        // amount, currency, account and linked action; any other result skips every write below
        // and returns 0.
        if (db.existsDuplicate(dateMiliTemp, amount, currency, account, linkedActionID, true) == 2) {
			String timeZoneID = "";
			int timeZoneOffset = 0;
			// If the default time zone cannot be read, the action is stored with an empty zone id
			// and offset 0 instead of failing.
			try {
				TimeZone timeZoneObj = TimeZone.getDefault();
				timeZoneID = timeZoneObj.getID();
				if (timeZoneID == null) timeZoneID = "";
				timeZoneOffset = timeZoneObj.getRawOffset();
			} catch (Throwable e) {
			}

			// The argument order here must stay identical to the ActionData constructor below.
			// Sync records are built from that object, not from the stored row.
			newID = db.insertAction(dateMiliTemp, amount, "", currency, account, zeroShort, vendorIDTemp, (short) 0, zeroAmount, zeroAmount, currencyTypeTemp, currencyDateFrom, currencyDateTill, flagsTemp.value, "", "", "", headCurrencyDecimalsTemp, headCurrencyRateTemp, dateYearNumTemp, dateMonthNumTemp, zeroAmount, (short) 1, (short) 3, (short) 1, 0L, cloudDateMili, 0.0, 0.0, remarksTemp, linkedActionID, actionType, 0.0, 0L, 0L, countryID, "", "", stateID, globalID, dateNumTemp, currencyRange.start, currencyRange.end, cloudDateNum, timeZoneOffset, timeZoneID, true, 0);
            if (newID > 0) {
                ActionCategory categoryObj;
                ArrayList<ActionCategory> categories = new ArrayList<ActionCategory>();
                if (dbactioncategories == null) {
                    dbactioncategories      = new ActionCategoriesAdapter(context);
                    dbactioncategories.open();
                }
                // The whole amount goes to one category with factor 1.0. The ActionCategory is
                // added to the sync list only if the category row was created, so a failed insert
                // leaves sync with an empty category list.
                long catID = dbactioncategories.insert(newID, 0L, category, amount, 1.0, amount);
                if (catID <= 0) {
                    GeneralFunctions.logError("HandWalletReceiverAPI.newAction", "actionCategoryID=" + catID);
                } else {
                	categoryObj = new ActionCategory(0L, category, amount, 1.0, amount);
                	categories.add(categoryObj);
                }

                PaymentRecorder actionPayments = new PaymentRecorder();
                // A single payment covering the full amount is recorded against the account's text
                // id, dated on the action date for both start and end. recalculateCreditCard then
                // runs with the new action id and the same flags.
                dbpayments.insertPayment(GeneralFunctions.accountIdToText(account), dateMiliTemp, dateMiliTemp, dateNumTemp, dateNumTemp, newID, (short) 0, (short) 0, 0L, 0L, 0.0, amount, (short) 0, (short) 0, currency, flagsTemp.value, "", "", "", "");
                actionPayments.recalculateCreditCard(newID, account, currency, flagsTemp, dbaccounts, dbpayments, context);

                // Builds the payment XML from the same values as the stored payment. It is wrapped
                // in an actionPayments tag and travels with the sync records.
                String xmlStruct = "" + GeneralFunctions.wrapXmlTag("actionPayments", PaymentsAdapter.toXml(context, dateMiliTemp, dateMiliTemp, dateNumTemp, dateNumTemp, (short) 0, (short) 0, 0L, 0.0, amount, (short) 0, (short) 0, currency, flagsTemp.value, "", "", "", ""));

                // These shared change flags are raised only after a successful insert, so readers
                // of AppGlobals see fresh data.
                AppGlobals.actionsChanged = true;
                AppGlobals.paymentsChanged = true;
                AppGlobals.accountsChanged = true;
                AppGlobals.reportsChanged = true;

                ActionData actionData = new ActionData(newID, dateMiliTemp, amount, "", currency, account, zeroShort, vendorIDTemp, (short) 0, zeroAmount, zeroAmount, currencyTypeTemp, currencyDateFrom, currencyDateTill, flagsTemp.value, "", "", "", headCurrencyDecimalsTemp, headCurrencyRateTemp, dateYearNumTemp, dateMonthNumTemp, zeroAmount, (short) 1, (short) 3, (short) 1, 0L, cloudDateMili, 0.0, 0.0, remarksTemp, linkedActionID, actionType, 0.0, 0L, 0L, countryID, "", "", stateID, globalID, dateNumTemp, currencyRange.start, currencyRange.end, cloudDateNum, timeZoneOffset, timeZoneID, categories, null, null, 0);
				// Triggers run with sync records of type 1, built from actionData, the payment
				// XML, a fresh sync stamp and the process id.
				CloudSync.runTriggersForRecord(context, ActionDatabaseAdapter.buildSyncRecords(context, 1, actionData, xmlStruct, GeneralFunctions.getSyncStamp(), newID, AppGlobals.pid), actionData);
            }
        } else {
        	newID = 0;
        }

        return newID;
    }

    /**
     * Each lookup key nameOrNumber1, nameOrNumber2 and so on is answered in one response
     * broadcast. Scanning stops at the first missing index, so a gap in the numbering hides every
     * later key.
     */
    private void handleFindAccMatch(Context context, Intent intent) {
		String nameOrNumber = "";
		String nameOrNumerKey = "";
		String accountName = "";
		long accountID = 0;
		int accountIdentificationType = 0;
		short accountType = 0;
		boolean matched = false;

		if (intent == null) {
			GeneralFunctions.logError("HandWalletReceiverAPI.receiveAccMatch", "intent is null");
			return;
		}
		
		Intent resultIntent = new Intent();
		resultIntent.setAction("lorsalor.handwallet.intent.API_ACC_MATCH_RESPONSE");
		
		// 1 compares the account name exactly, 2 compares the decoded column 5 exactly, and 3
		// accepts a decoded column 5 that ends with the query. With a missing or other value
		// nothing matches, and every count is 0.
		accountIdentificationType = intent.getIntExtra("accountIdentificationType", -1);
		
		int i = 0;
		int good = 0;
		boolean loop = true;
		
		AccountsDatabaseAdapter dbaccounts = new AccountsDatabaseAdapter(context);
		dbaccounts.open();

		FinanceDatabaseAdapter dbfinance = new FinanceDatabaseAdapter(context);
		// The finance adapter reuses the accounts database handle instead of opening its own. It
		// is only used to look up currency names.
		dbfinance.setDatabase(dbaccounts.database);

		while (loop) {
			i++;
			nameOrNumerKey = "nameOrNumber" + i;
			nameOrNumber = intent.getStringExtra(nameOrNumerKey);
			if (nameOrNumber == null) {
				loop = false;
				GeneralFunctions.logInfo("HandWalletReceiverAPI.receiveAccMatch", "checked till " + Integer.toString(i - 1));
			} else {
				// The full account table is re-read for every lookup key. The cursor columns used
				// are 0 id, 1 type, 2 currency id, 4 name and 5 number.
				Cursor dbaccountscursor1 = dbaccounts.fetchAllElements();
				if (dbaccountscursor1 != null) {
					good = 0;
					dbaccountscursor1.moveToFirst();
					while (!dbaccountscursor1.isAfterLast()) {
						matched = false;
						try {
							accountType = dbaccountscursor1.getShort(1);
							// Only accounts with a type above 1 are candidates.
							if (accountType > 1) {
								accountName = dbaccountscursor1.getString(4);
								if (accountName == null) accountName = "";
								accountID = dbaccountscursor1.getLong(0);
								String accountNumberOrIBAN = dbaccountscursor1.getString(5);
								String accountNumberEncoded;
								if (accountNumberOrIBAN == null) accountNumberOrIBAN = "";
								if (accountIdentificationType == 1) {
									if (accountName.equals(nameOrNumber)) matched = true;
								} else if (accountIdentificationType == 2) {
									accountNumberEncoded = GeneralFunctions.decodeField(300, accountNumberOrIBAN, context);
									if (accountNumberEncoded == null) accountNumberEncoded = "";
									matched = accountNumberEncoded.equals(nameOrNumber);
								} else if (accountIdentificationType == 3) {
									accountNumberEncoded = GeneralFunctions.decodeField(310, accountNumberOrIBAN, context);
									if (accountNumberEncoded == null) accountNumberEncoded = "";
									matched = accountNumberEncoded.endsWith(nameOrNumber);
								}
								// Results are keyed by lookup index and match number. Two accounts
								// matching nameOrNumber1 produce accountName_1_1 and
								// accountName_1_2 (and likewise for id, type and currency fields),
								// plus account_1 = 2.
								if (matched) {
									good++;

									long accountCurrencyID = dbaccountscursor1.getLong(2);
									String accountCurrencyName = GeneralFunctions.getCurrencyName(accountCurrencyID, dbfinance, (short) 42);
									resultIntent.putExtra("accountName_" + i + "_" + good, accountName);
									resultIntent.putExtra("accountID_" + i + "_" + good, accountID);
									resultIntent.putExtra("accountType_" + i + "_" + good, accountType);
									resultIntent.putExtra("accountCurrencyID_" + i + "_" + good, accountCurrencyID);
									resultIntent.putExtra("accountCurrencyName_" + i + "_" + good, accountCurrencyName);
								}
							}
						} catch (Exception e1) {
							// A failure on one row is logged, and the scan moves on to the next
							// row rather than dropping the whole response.
							GeneralFunctions.logError("HandWalletReceiverAPI.receiveAccMatch", e1.toString());
						}
						dbaccountscursor1.moveToNext();
					}
					dbaccountscursor1.close();
				} else {
					GeneralFunctions.logError("HandWalletReceiverAPI.receiveAccMatch", "cursor is null");
					good = 0;
				}
				// Written for every supplied key, including those with no matches or a null
				// cursor, so the receiver can tell 0 matches from an unsent key.
				resultIntent.putExtra("account_" + i, good);
			}
		}
		
		try {
			// From API 12 on, broadcasts skip stopped packages by default; this flag lets a
			// stopped requesting app still receive the answer.
			if (Build.VERSION.SDK_INT >= 12) resultIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		} catch (Exception el) { 
			GeneralFunctions.logError("HandWalletReceiverAPI.receiveAccMatch-flag stopped", el.toString());
		}

		GeneralFunctions.prepareBroadcast(resultIntent);
		context.sendBroadcast(resultIntent);
    }

    private void handleNewAction(Context context, Intent intent) {
    	long        globalIDCounter = 0;
        try {
            // A missing globalID yields -1, which still becomes part of the built global id.
            globalIDCounter = intent.getLongExtra("globalID", -1);
        } catch (Exception e) { 
        }
        String globalID = GeneralFunctions.buildGlobalID("SMSGlobalID", globalIDCounter);
        GeneralFunctions.logInfo("HandWalletReceiverAPI.receiveNewAction", "globalID=" + globalIDCounter);

        // Missing extras keep the defaults shown here (-1 for date parts, currency, account and
        // category, and 0 for the rest), and these go straight to addAction without validation.
        int     dayNum = intent.getIntExtra("day", -1);
        int     monthNum = intent.getIntExtra("month", -1);
        int     yearNum = intent.getIntExtra("year", -1);
        double  amount = intent.getDoubleExtra("amount", 0);
        long    currencyID = intent.getLongExtra("currency", -1);
        long    accountID = intent.getLongExtra("account", -1);
        long    categoryID = intent.getLongExtra("category", -1);
        long    payeeID = intent.getLongExtra("payeeID", 0);
        String  payeeName = intent.getStringExtra("payee");
        long    countryID = intent.getLongExtra("countryID", 0);
        long    stateID = intent.getLongExtra("stateID", 0);
        String  actionTitle = intent.getStringExtra("description");
        
        // All five adapters are opened here so addAction does not open any of its own.
        ActionDatabaseAdapter dbactions  = new ActionDatabaseAdapter(context);
        dbactions.open();
        VendorsAdapter dbvendors = new VendorsAdapter(context);
        dbvendors.open();
        ActionCategoriesAdapter dbactioncategories = new ActionCategoriesAdapter(context);
        dbactioncategories.open();
        AccountsDatabaseAdapter dbaccounts = new AccountsDatabaseAdapter(context);
        dbaccounts.open();
        PaymentsAdapter dbpayments = new PaymentsAdapter(context);
        dbpayments.open(false);
        
        // Actions from this API always have no linked action (0) and action type 20.
        addAction(dbactions, dbvendors, dbactioncategories, dbaccounts, dbpayments, context, dayNum, monthNum, yearNum, amount, currencyID, accountID, categoryID, payeeID, payeeName, countryID, stateID, actionTitle, 0, (short) 20, globalID);
    }

    private void handleNewBalance(Context context, Intent intent) {
        if (intent == null) {
            GeneralFunctions.logError("HandWalletReceiverAPI.receiveNewBalance", "intent is null");
            return;
        }

        long newID = 0;
    	long globalIDCounter = 0;
        try {
            globalIDCounter = intent.getLongExtra("globalID", -1);
        } catch (Exception e) { 
        }
        GeneralFunctions.logInfo("HandWalletReceiverAPI.receiveNewBalance", "globalID=" + globalIDCounter);

        int     dayNum = intent.getIntExtra("day", -1);
        int     monthNum = intent.getIntExtra("month", -1);
        int     yearNum = intent.getIntExtra("year", -1);
        long    accountID = intent.getLongExtra("account", -1);
        double  balance = intent.getDoubleExtra("balance", 0);
        // Nothing is written for a non-positive account id or for an id not found in the accounts
        // table.
        if (accountID <= 0) return;

        AccountsDatabaseAdapter dbaccounts = new AccountsDatabaseAdapter(context);
        dbaccounts.open();
        int accountDBRows = dbaccounts.getAccountRowCount(accountID);
        if (accountDBRows <= 0) return;

        String balanceRowID = GeneralFunctions.balanceKeyForAccount(accountID);
        BalanceStore dbbalances = new BalanceStore(context);
        dbbalances.open(false);
        long dateMili = GeneralFunctions.dateToMillis(dayNum, monthNum - 1, yearNum);
        long dateNum = yearNum * 100000000L + monthNum * 1000000 + dayNum * 10000;
        // Adding 2359 spans every value of the four trailing digits, so the query finds any
        // balance already stored for the same day.
        long dateNumTill = dateNum + 2359;
        long cloudRowID = 0;
        long cloudLastAccessDate = 0;
        long cloudFlags = 0;
        Cursor dbbalancescursor = null;
        try {
        	dbbalancescursor = dbbalances.fetchForDateRange(balanceRowID, dateNum, dateNumTill);
        } catch (Exception e) {
            GeneralFunctions.logError("HandWalletReceiverAPI.receiveNewBalance", e.toString());
        }
        // Only the first row of that day is used. Its id decides between update and create, and
        // its columns 5, 6 and 7 supply the cloud row id, last-access value and flags for the
        // upload.
        if (dbbalancescursor != null) {
            dbbalancescursor.moveToFirst();
            if (!dbbalancescursor.isAfterLast()) {
                newID = dbbalancescursor.getLong(0);
                cloudRowID = dbbalancescursor.getLong(5);
                cloudLastAccessDate = dbbalancescursor.getLong(6);
                // When no last-access value is stored, the row id is used in its place.
                if (cloudLastAccessDate == 0) cloudLastAccessDate = newID;
                cloudFlags = dbbalancescursor.getLong(7);
            }
            dbbalancescursor.close();
        }
        // No balance on that day, so a new one is created. A non-positive result or an exception
        // is only logged.
        if (newID <= 0) {
            try {
            	cloudRowID = dbbalances.createBalance(true, accountID, balanceRowID, dateMili, dateNum, balance, (short) 0, "");
                if (cloudRowID <= 0) {
                    GeneralFunctions.logError("HandWalletReceiverAPI.receiveNewBalance-1A", "createResult=" + cloudRowID);
                }
            } catch (Exception e) {
	            GeneralFunctions.logError("HandWalletReceiverAPI.receiveNewBalance-1", e.toString());
            }
        } else {
            try {
            	// An existing same-day balance is overwritten. It is uploaded through CloudSync
            	// only when the update reports success.
            	boolean updateResult = dbbalances.updateBalance(balanceRowID, newID, dateMili, dateNum, balance, (short) 0, "");
                if (!updateResult) {
                    GeneralFunctions.logError("HandWalletReceiverAPI.receiveNewBalance-2A", "mRowId=" + newID);
                } else {
    				CloudSync.uploadIfTriggered(context, BalanceStore.buildSyncRecords(context, 1, newID, accountID, dateMili, dateNum, balance, (short) 0, "", "", GeneralFunctions.getDeviceCode(context, cloudRowID), cloudLastAccessDate, cloudFlags));
                }
            } catch (Exception e) {
            	GeneralFunctions.logError("HandWalletReceiverAPI.receiveNewBalance-2", e.toString());
            }
        }
        
    }

    private void handleNewBudget(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int childType = intent.getIntExtra("childType", -1);
        long elementID = intent.getLongExtra("elementID", -1);
        short budgetType = intent.getShortExtra("budgetType", (short) -1);
        // Requests are dropped silently unless elementID is positive, childType is 1 to 4 and
        // budgetType is 1 to 6.
        if ((elementID <= 0) || (childType <= 0) || (childType >= 5) || (budgetType <=0) || (budgetType >= 7)) return;
        
        long    budgetPeriodStartDate = intent.getLongExtra("startDate", 0);
        // startDate arrives in millis and is stored both as given and converted to the packed date
        // number.
        long    budgetPeriodStartDateTime		= GeneralFunctions.millisToDateNum(budgetPeriodStartDate);
        long    linkedElementID = intent.getLongExtra("linkedElementID", 0);
        double  budgetAmount = intent.getDoubleExtra("budget", 0);
        double  linkageFactor = intent.getDoubleExtra("linkageFactor", 0);
        String  remarks = intent.getStringExtra("remark");
        
        String childTypeText = GeneralFunctions.childTypeToText(childType);
        BudgetStore dbbudgets = new BudgetStore(context);
        dbbudgets.open(false);
        dbbudgets.createBudget(childTypeText, elementID, budgetPeriodStartDate, budgetType, linkedElementID, budgetAmount, linkageFactor, remarks, budgetPeriodStartDateTime);
    }

    private void handleUpdateWidgets(Context context, Intent intent) {
        WidgetRequest request = IntentParser.parse(intent);
		int widgetType = request.widgetType;

		// The Handler is bound to the thread running onReceive, so the update task can post work
		// back to that thread.
		Handler handler = new Handler();

		WidgetUpdateTask wuThread = new WidgetUpdateTask(this, handler, context, request);

        // The last-update time is reset to 0 before the refresh starts.
        GeneralFunctions.setLastUpdateTime(0L);
		// Index 0 is never filled. Missing WebViews for indexes 1 up to widgetCount - 1 are
		// created in both caches on this thread, using the application context so they outlive
		// this receiver call.
		for (int i = 1; i < AppGlobals.widgetCount; i++) {

			if (WebViewCache.viewsA[i] == null)
				WebViewCache.viewsA[i] = new WebView(context.getApplicationContext());
			if (WebViewCache.viewsB[i] == null)
				WebViewCache.viewsB[i] = new WebView(context.getApplicationContext());
		}
        
		// The update task runs on its own thread at maximum priority. The thread is kept in
		// AppGlobals so other code can reach it.
		Thread theThread = new Thread(wuThread);
		theThread.setPriority(Thread.MAX_PRIORITY);
		theThread.start();

		AppGlobals.widgetUpdateThread = theThread;
        // The refresh is requested right after the thread starts and does not wait for it to
        // finish.
        GeneralFunctions.refreshWidgets(context.getApplicationContext(), widgetType, request.widgetIds, request.action, null, false, true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	// A null intent is ignored, and a null action is treated as empty, which falls through to
    	// the unknown-api log.
    	if (intent == null) return;
    	String action = intent.getAction();
    	if (action == null) action = "";
    	// The context is prepared before any handler runs, since every handler uses it.
    	GeneralFunctions.prepareContext("HandWalletReceiverAPI.onReceive", context, context);
    	if (action.equalsIgnoreCase("lorsalor.handwallet.intent.API_NEW_ACTION")) {
    		// new action
    		try {
    			handleNewAction(context, intent);
    		} catch (Throwable t) {
    			GeneralFunctions.logError("HandWalletReceiverAPI.onReceive-newAction", t.toString());
    		}
    	} else if (action.equalsIgnoreCase("lorsalor.handwallet.intent.API_NEW_BALANCE")) {
    		// new balance
    		try {
    			handleNewBalance(context, intent);
    		} catch (Throwable t) {
    			GeneralFunctions.logError("HandWalletReceiverAPI.onReceive-newBalance", t.toString());
    		}
        } else if (action.equalsIgnoreCase("lorsalor.handwallet.intent.API_NEW_BUDGET")) {
            // new budget
            try {
                handleNewBudget(context, intent);
            } catch (Throwable t) {
                GeneralFunctions.logError("HandWalletReceiverAPI.onReceive-newBalance", t.toString());
            }
    	} else if (action.equalsIgnoreCase("lorsalor.handwallet.intent.API_FIND_ACC_MATCH")) {
    		// listener to find accounts matching name or number
    		try {
    			handleFindAccMatch(context, intent);
    		} catch (Throwable t) {
    			GeneralFunctions.logError("HandWalletReceiverAPI.onReceive-findAccMatch", t.toString());
    		}
    	} else if (action.equalsIgnoreCase("lorsalor.handwallet.intent.API_UPDATE_WIDGETS")) {
    		try {
    			handleUpdateWidgets(context, intent);
    		} catch (Throwable t) {
    			GeneralFunctions.logError("HandWalletReceiverAPI.onReceive-updateWidgets", t.toString());
    		}
    	} else {
            // Actions not listed above are logged and otherwise ignored.
            GeneralFunctions.logError("HandWalletReceiverAPI.onReceive", "unknown api " + action);
    	}
    }
    
}
