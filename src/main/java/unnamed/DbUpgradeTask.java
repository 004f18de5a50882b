/*
 * Rewrites stored records so their millisecond timestamps also carry local calendar numbers,
 * formatted as yyyyMMddHHmm or yyyyMMdd, and stamps every touched row with hw_v 325.
 * doInBackground runs its stages in a fixed order on one writable database. Phase 1 covers
 * actions, linkages, interests and card rules. Phase 2 covers each account's payments and
 * balances. Phase 3 covers four budget tables and the uid fill-ins. The public phase field tells
 * onProgressUpdate and updateDialogs which of three progress dialogs to drive, and onPostExecute
 * dismisses them, records the outcome of the actions stage and sets phase to 4.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.EditText;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lorsalor.handwallet.GeneralFunctions;

public class DbUpgradeTask extends AsyncTask<Void, Integer, Void>
{
	/**
	 * Used to build the dialogs, the database adapters and the helper, and for the preference
	 * write in onPostExecute.
	 */
	private Context context;
	/**
	 * Receives "DONE" or "X" in onPostExecute; setStatusView can replace it while the task runs.
	 */
	private EditText statusView;
	
	private boolean shouldUpdateUI = true;  // Whether the progress dialogs are shown and updated
	private ProgressDialog actionsDialog;
	private ProgressDialog accountsDialog;
	private ProgressDialog balancesDialog;
	/**
	 * An empty value means the device default zone is used both for formatting and for offsets;
	 * otherwise it is passed as an ID to java.util.TimeZone.getTimeZone.
	 */
	private String TimeZone = "";

	/**
	 * Passed to every fetch so that only rows of this owner are read and rewritten.
	 */
	private int ownerId = 0;

	/**
	 * 0 before running, 1 for the action-related stages, 2 for accounts, 3 for budgets, 4 after
	 * onPostExecute. It is written on the worker thread and read on the UI thread to choose a
	 * dialog.
	 */
	public int phase = 0;
	
	/**
	 * Row count of the action cursor, used as the actions dialog maximum; 0 means not counted yet.
	 */
	private int numOfActions = 0;
	private int numOfAccounts = 0;
	
	/**
	 * Set only when the whole action loop and its final commit finish without throwing; later
	 * stages never change it.
	 */
	private boolean isOK = false;
	
	/**
	 * A null TimeZoneId leaves TimeZone empty, so the default zone applies. Dialogs are built here
	 * only when UI updates are wanted; otherwise updateDialogs builds them later.
	 */
	public DbUpgradeTask(EditText statusView, Context context, boolean shouldUpdateUI, String TimeZoneId, int ownerId)
	{
		this.context = context;
		this.statusView = statusView;
		this.shouldUpdateUI = shouldUpdateUI;
		if (null != TimeZoneId)
		{
			this.TimeZone = TimeZoneId;
		}
		this.ownerId = ownerId;
		
		if (shouldUpdateUI)
 		{
			createDialogs();
 		}
	}
		
	/**
	 * The maximum of 100 is a placeholder that is replaced by numOfActions. Any failure is
	 * swallowed, so every caller null-checks the field.
	 */
	private void createActionsDialog()
	{
		try
		{
			actionsDialog = new ProgressDialog(context);
			actionsDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			actionsDialog.setCancelable(false);
			String message = Strings.getString(3334) + " - " + Strings.getString(435);
			actionsDialog.setTitle(message);
			actionsDialog.setMax(100);
		}
		catch (Throwable e)
		{
		}		
	}
	
	/**
	 * Its maximum of 100 is replaced by numOfAccounts once phase 2 starts.
	 */
	private void createAccountsDialog()
	{
		try
		{
			accountsDialog = new ProgressDialog(context);
			accountsDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			accountsDialog.setCancelable(false);
			String message = Strings.getString(3334) + " - " + Strings.getString(442);
			accountsDialog.setTitle(message);
			accountsDialog.setMax(100);
		}
		catch (Throwable e)
		{
		}		
	}
	
	/**
	 * Keeps its maximum of 100, which matches the percentages upgradeBudget publishes across its
	 * four stages.
	 */
	private void createBalancesDialog()
	{
		try
		{
			balancesDialog = new ProgressDialog(context);
			balancesDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			balancesDialog.setCancelable(false);
			String message = Strings.getString(3334) + " - " + Strings.getString(1030);
			balancesDialog.setTitle(message);
			balancesDialog.setMax(100);
		}
		catch (Throwable e)
		{
		}		
	}
	
	/**
	 * Each call replaces all three fields with new instances; earlier dialogs are not dismissed
	 * here.
	 */
	private void createDialogs()
	{
		createActionsDialog();
		createAccountsDialog();
		createBalancesDialog();
	}

	/**
	 * Rewrites l_startDate of one budget table as a yyyyMMddHHmm number in the configured zone.
	 * Progress is published as an overall percentage, with stage selecting which quarter of 0 to
	 * 100 this table fills.
	 */
	private void upgradeBudget(String budgetTableName, SQLiteDatabase db, BudgetStore transactionStore, int stage)
	{
		Cursor c = transactionStore.fetchForUpgrade(budgetTableName, ownerId);
		if (null != c)
		{
			// Set while a transaction is open that still has to be closed
			boolean isCursorOK = false;
			try
			{
				// On an empty cursor isAfterLast is true, so the loop is skipped and
				// numOfTransactions, which is 0, is never used as a divisor.
				c.moveToFirst();
				
				long oldTimePublished = 0;
				Date date = new Date(0);
				DateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH);
				// Without a configured zone the formatter keeps the device default zone.
				if (this.TimeZone.length() > 0) timeFormat.setTimeZone(java.util.TimeZone.getTimeZone(this.TimeZone));
				
				db.beginTransaction();
				// Raised right after the transaction opens, so the code after the catch knows one
				// must still be ended.
				isCursorOK = true;
				
				int numOfTransactions = c.getCount();
				
				int updateCount = 0;
				while (!c.isAfterLast())
				{
					long id = c.getLong(0);
					long timestamp = c.getLong(1);
					date.setTime(timestamp);
					Long l_startDate = Long.valueOf(timeFormat.format(date));
					
					ContentValues args = new ContentValues();
					args.put("l_startDate", l_startDate);
					args.put("hw_v", 325);
					
		        	String selection = "_id=" + id;
		        	db.update(budgetTableName, args, selection, null);
				    
				    // Committing every 100 rows keeps each transaction bounded; rows committed in
				    // earlier batches stay written if a later row fails.
				    if ((++updateCount)%100 == 0)
				    {
				    	db.setTransactionSuccessful();
				    	db.endTransaction();
				    	isCursorOK = false;

						db.beginTransaction();
						isCursorOK = true;
				    }
				    
				    if (shouldUpdateUI)
				    {
				    	long delta = GeneralFunctions.getCurrentTimeMillis();
				    	if (delta > oldTimePublished + 750)
				    	{
				    		try
				    		{
				    			// Example: stage 2 with 50 of 200 rows done gives 25 + 50*25/200 =
				    			// 25 + 6 = 31.
				    			publishProgress((stage - 1) * 25 + updateCount * 25 / numOfTransactions);
				    		}
				    		catch (Throwable e)
				    		{
				    			
				    		}
				    		oldTimePublished = GeneralFunctions.getCurrentTimeMillis();
				    	}
				    }
				    
					c.moveToNext();				
				}
				
				db.setTransactionSuccessful();
				db.endTransaction();
				isCursorOK = false;
			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("UpgradeDB.updateBudget-" + budgetTableName, e.toString());
			}
			
			// After a failure the open batch is still marked successful, so rows updated before
			// the error in that batch are kept.
			if (isCursorOK)
			{
				try
				{
					db.setTransactionSuccessful();
					db.endTransaction();
				}	
				catch (Throwable e)
				{

				}
			}

			try
			{
				c.close();
			}
			catch (Throwable e)
			{
				
			}
		}
	}
	
	/**
	 * Gives rows whose uid is 0 the value AppGlobals.uid and leaves other rows as they are. A
	 * failure is logged, and the caller continues with the next table.
	 */
	private void updateUid(SQLiteDatabase db, String tableName)
	{
		try
		{
			String query = "update " + tableName + " set uid=" + AppGlobals.uid + " where uid=0";
			db.execSQL(query);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("UpgradeDB.updateUid-" + tableName, e.toString());
		}
	}
	
	/**
	 * Builds fresh dialogs on the current context, shows the one for the current phase and hides
	 * earlier ones. It then turns UI updates back on so that later progress reaches the new
	 * dialogs. At phase 4 nothing is shown.
	 */
	public void updateDialogs()
	{
		createDialogs();
		// Phases 0 and 1 both use the actions dialog.
		if (2 > phase)
		{
			if (null != actionsDialog)
			{
				if (!actionsDialog.isShowing())
				{
					actionsDialog.show();
				}
				
				// A count of 0 means the actions were not counted yet, so the placeholder maximum
				// stays.
				if (0 < numOfActions)
				{
					try
					{
						actionsDialog.setMax(numOfActions);
					}
					catch (Throwable e)
					{
						
					}
				}
			}
		}
		else if (2 == phase)
		{
			if (null != actionsDialog)
			{
				if (actionsDialog.isShowing())
				{
					actionsDialog.hide();
				}
			}
			
			if (null != accountsDialog)
			{
				if (!accountsDialog.isShowing())
				{
					accountsDialog.show();
					
					// The maximum is set only when the dialog was not already showing; the
					// balances dialog keeps its maximum of 100.
					if (0 < numOfAccounts)
					{
						try
						{
							accountsDialog.setMax(numOfAccounts);
						}
						catch (Throwable e)
						{
							
						}						
					}
				}
			}
		}
		else if (3 == phase)
		{
			if (null != actionsDialog)
			{
				if (actionsDialog.isShowing())
				{
					actionsDialog.hide();
				}
			}
			
			if (null != accountsDialog)
			{
				if (accountsDialog.isShowing())
				{
					accountsDialog.hide();
				}
			}
			
			if (null != balancesDialog)
			{
				if (!balancesDialog.isShowing())
				{
					balancesDialog.show();
				}
			}
		}
		
		shouldUpdateUI = true;
	}
	
	/**
	 * All adapters share the one writable database. Each stage catches its own errors and logs
	 * them, so a failure in one stage does not stop the stages after it.
	 */
	@Override
	protected Void doInBackground(Void... params)
	{
		// Written as hw_v on every action, linkage, interest, card-rule, payment and balance row
		// this method touches.
		Integer hwVersion = 325;
		long ms = GeneralFunctions.getCurrentTimeMillis();
		
		SQLiteDatabase db = DatabaseHelperHolder.getHelper(context).getWritableDatabase();
		ActionDatabaseAdapter actionDataStore = new ActionDatabaseAdapter(context);
		actionDataStore.setDatabase(db);
		
		AccountsDatabaseAdapter accountsDataStore = new AccountsDatabaseAdapter(context);
		accountsDataStore.setDatabase(db);
		
		Date date = new Date(0);
    	// Left in the default zone; it is used only for time-of-day tests such as "000000" and
    	// "235959".
    	DateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.ENGLISH);
    	DateFormat longDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    	DateFormat longTimeFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH);
    	// The two GMT formatters get a per-action zone later, built from a derived offset.
    	DateFormat longTimeFormatGMT = new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH);
    	DateFormat longDayFormatGMT = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    	
    	java.util.TimeZone tz;
		// tz supplies offsets through getOffset and the zone ID stored for date-only actions.
		if (TimeZone.length() > 0)
		{
			tz = java.util.TimeZone.getTimeZone(TimeZone); 
		}
		else
		{
			tz = java.util.TimeZone.getDefault();
		}

		// Without a configured zone, longDateFormat and longTimeFormat keep the default zone
		// SimpleDateFormat starts with.
		if (this.TimeZone.length() > 0)
		{
			java.util.TimeZone UTC = java.util.TimeZone.getTimeZone(this.TimeZone);
			longDateFormat.setTimeZone(UTC);
			longTimeFormat.setTimeZone(UTC);
		}
		
		phase = 1;		
		Cursor c = actionDataStore.fetchByHwVersion(ownerId);
		if (null != c)
		{
			// Set while a transaction is open that still has to be closed
			boolean isCursorOK = false;
			try
			{
				PaymentsAdapter paymentsDataStore = new PaymentsAdapter(context);
				paymentsDataStore.setDatabase(db);

				String accountCurrencyTimeZone = this.TimeZone;
				c.moveToFirst();
				
				numOfActions = c.getCount();
				GeneralFunctions.logInfo("UpgradeDB.doInBackground", "numOfActions=" + numOfActions);
				if (shouldUpdateUI)
				{
					try
					{
						// If the dialog was never created this throws, and the error is swallowed.
						actionsDialog.setMax(numOfActions);
					}
					catch (Throwable e)
					{

					}
				}
				
				db.beginTransaction();
				isCursorOK = true;
				
				long oldTimePublished = 0;
				int updateCount = 0;
				TimeRange paymentsTimeRange;
				LongRange consumptionRange;
				int actionType;
				// Reused for every row; all seven keys are put again each time, so no value
				// carries over from the previous row.
				ContentValues args = new ContentValues();
				// Comma-delimited list of distinct alternate offsets, such as ",20,-50,"; the
				// delimiters stop "2" from matching inside "20".
				String offsets = "";
				
				while (!c.isAfterLast())
				{
					// Columns are read by position: id, time, account, type, start, end, debit.
					long actionId = c.getLong(0);
					long actionTime = c.getLong(1);
					long accountId = c.getLong(2);
					actionType = c.getInt(3);
					long startDate = c.getLong(4);
					long endDate = c.getLong(5);
					
					double debit = c.getDouble(6);
					
					String localizedStartDate = timeFormat.format(Long.valueOf(startDate));
					String localizedEndDate = timeFormat.format(Long.valueOf(endDate));
					if (localizedEndDate.equals("000000")) //An end at midnight is moved to 23:59:59 of that day
					{
						// 24*60*60*1000 - 1000 = 86399000 ms, so an end at 00:00:00 becomes
						// 23:59:59 of the same day.
						endDate += 24*60*60*1000 - 1000;
						localizedEndDate = timeFormat.format(Long.valueOf(endDate));
					}

					long actionDate = 0L;
					long l_startDate = 0L;
					long l_endDate = 0L;
					String l_timeZone = accountCurrencyTimeZone;
					long l_timeInterval = 0L;
					boolean shouldComputeTimeOffset = false;
					
					// With a configured zone, l_tz keeps that zone ID, and the action and
					// consumption dates come from the zone-bound formatters below.
					if (accountCurrencyTimeZone.length() > 0)
					{
						//The configured time zone is kept and its offset at the action time is stored
						l_timeInterval = tz.getOffset(actionTime);
					}
					else
					{
						// The start and end are tested in the default zone, so a range covering a
						// whole local day counts as date-only.
						if (localizedStartDate.equals("000000") && localizedEndDate.equals("235959"))
						{
							//A "date-only" action: the offset and ID of the default time zone are stored
							l_timeInterval = tz.getOffset(actionTime);
							l_timeZone = tz.getID();
						}
						else
						{
							//An exact-time action: the interval is derived from the time of day, either of the
							//action time itself (when it is a multiple of 10 seconds) or of the range center
							long timeTocompute;
							// A multiple of 10000 ms has no seconds finer than tens; its UTC time
							// of day is used as it is.
							if (actionTime%10000 == 0)
							{
								timeTocompute = actionTime % 86400000;
							}
							else 
							{
								// Example: a start at 22:00:00 UTC and an end at 21:59:59 the next
								// day give 79200000 for both ends after adding 1000 ms, so the
								// mean is 79200000.
								long startTimeOfDay = startDate % 86400000; 
								long endTimeOfDay = (endDate + 1000) % 86400000; 
								timeTocompute = (startTimeOfDay + endTimeOfDay) / 2;
							}
							// Example: 79200000 ms / 360000 = 220, or 22.0 hours.
							long hour = timeTocompute / 1000 / 360; // in tenths of an hour
							long alternateOffset = 0;
							// A time of day after 11:00 UTC is read as local midnight east of UTC.
							// For example, 220 gives an interval of 86400000 - 79200000 = 7200000
							// (2 h) and an alternate offset of 20. In the else branch, 05:00 UTC
							// gives an interval of -18000000 and an offset of -50.
							if (hour > 110)
							{
								l_timeInterval = 86400000 - timeTocompute;
								alternateOffset = 240 - hour;
							}
							else
							{
								l_timeInterval = -timeTocompute;
								alternateOffset = -hour;
							}
							
							//Collect the distinct offsets encountered
							String curUtcOffset = "," + alternateOffset + ",";
							if (offsets.indexOf(curUtcOffset) < 0) offsets += curUtcOffset;
							
							// l_tz is stored empty because the zone is expressed only by the
							// derived interval.
							l_timeZone = "";
							shouldComputeTimeOffset = true;
						}
					}
					
					if (!shouldComputeTimeOffset)
					{
						//Values that cannot be computed are left at 0
						try
						{
							date.setTime(actionTime);
							actionDate = Long.valueOf(longTimeFormat.format(date));
							
							date.setTime(startDate);
							l_startDate = Integer.valueOf(longDateFormat.format(date)).intValue();
							
							date.setTime(endDate);
							l_endDate = Integer.valueOf(longDateFormat.format(date)).intValue();
						}
						catch (Throwable e)
						{
						}
					}
					else
					{
						//Set the action time according to a GMT offset derived from the time interval
						int offset = (int)(l_timeInterval / 3600000);
						String offsetString = "GMT"+((offset > 0)? "+":"")+offset;
						java.util.TimeZone tzForAction = java.util.TimeZone.getTimeZone(offsetString);
						longTimeFormatGMT.setTimeZone(tzForAction);
						long rangeStart = 0L;
						long rangeEnd = 0L;
						try
						{
							date.setTime(actionTime);
							actionDate = Long.valueOf(longTimeFormatGMT.format(date));
							
							if (actionType == 6) //The range start and end are taken from the action's own dates
							{
								longDayFormatGMT.setTimeZone(tzForAction);
								date.setTime(startDate);
								l_startDate = Long.valueOf(longDayFormatGMT.format(date));
								date.setTime(endDate);
								l_endDate = Long.valueOf(longDayFormatGMT.format(date));							
							}
				        	else if (actionType == 7 || actionType == 8) 
				        	{
				        		// Actions of type 7 and 8 take the earliest and latest payment
				        		// times of this action in the account's payments table as range
				        		// bounds; other types pass zeros.
				        		paymentsTimeRange = paymentsDataStore.findActionDateRange(GeneralFunctions.paymentsTableName(accountId), actionId);
				        		rangeStart = paymentsTimeRange.min;
				        		rangeEnd = paymentsTimeRange.max;		        		
				        	}
							
							try
							{
								// On an exception the start and end computed above stay as they
								// are; for types other than 6 that means 0.
								consumptionRange = GeneralFunctions.computeDateRange(actionType, actionDate, l_startDate, l_endDate, rangeStart, rangeEnd);
								l_startDate = consumptionRange.start;
								l_endDate = consumptionRange.end;
							}
							catch (Throwable e)
							{
							}
						}
						catch (Throwable e)
						{
						}
					}
					
					String stringDate = "" + actionDate/10000;						
					date.setTime(actionTime);
					String actionDateString = longDateFormat.format(date);
					boolean areDatesTheSame = actionDateString.equals(stringDate);
					
					// The current uid is stamped on every action row, along with the recomputed
					// local fields.
					args.put("uid", AppGlobals.uid);
					args.put("hw_v", hwVersion);
					args.put("l_actionTime", actionDate);
					args.put("l_timeInterval", l_timeInterval);
					args.put("l_tz", l_timeZone);
					args.put("l_startConsumption", l_startDate);
					args.put("l_endConsumption", l_endDate);
					
					String whereClause = "_id=" + actionId;
		        	db.update("actions", args, whereClause, null);
				    
				    updateCount++;
				    
				    if (shouldUpdateUI)
				    {
				    	long delta = GeneralFunctions.getCurrentTimeMillis();
				    	if (delta > oldTimePublished + 750)
				    	{
				    		try
				    		{
				    			// In the actions phase the progress value is the raw count of rows
				    			// done, measured against the maximum numOfActions.
				    			publishProgress(updateCount);
				    		}
				    		catch (Throwable e)
				    		{
				    			
				    		}
				    		oldTimePublished = GeneralFunctions.getCurrentTimeMillis();
				    	}
				    }

				    // Commits every 100 actions and opens a new transaction at once; the flag is
				    // cleared and raised again around the pair.
				    if (updateCount%100 == 0)
				    {
				    	db.setTransactionSuccessful();
				    	db.endTransaction();
				    	isCursorOK = false;

						db.beginTransaction();
						isCursorOK = true;
				    }					    
				    
					c.moveToNext();				
				}
				
				db.setTransactionSuccessful();
				db.endTransaction();
				isCursorOK = false;

				try
				{
					// The index on l_actionTime is built once, after all rows are written; a
					// failure here is ignored and does not clear isOK.
					db.execSQL("CREATE INDEX if not exists actions_l_actionTime_idx ON actions(l_actionTime);");
				}
				catch (Throwable e)
				{
					
				}			
						    
				isOK = true;
				if (shouldUpdateUI)
	 			{
					try
					{
						// A final publish, outside the 750 ms throttle, so the dialog reaches its
						// maximum.
						publishProgress(numOfActions);
					}
					catch (Throwable e)
					{
						
					}
					GeneralFunctions.getCurrentTimeMillis();
	 			}
			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("UpgradeDB.doInBackground_1", e.toString());
			}
			
			// After a failure the open batch is committed, so the actions already updated in it
			// keep their new values.
			if (isCursorOK)
			{
				try
				{
					db.setTransactionSuccessful();
					db.endTransaction();
				}	
				catch (Throwable e)
				{
					GeneralFunctions.logError2("UpgradeDB.doInBackground_1A", e.toString());
				}
			}
			
			try
			{
				c.close();
			}
			catch (Throwable e)
			{
				
			}
		}

		// Each linkage's start, end and value timestamps are converted with longTimeFormat. There
		// is no batching and no progress, and an exception ends the loop for the remaining
		// linkages.
		LinkageDb linkageDb = new LinkageDb(context);
		linkageDb.setDatabase(db);
		Cursor linkageCursor = linkageDb.fetchForUpgrade(ownerId);
		if (null != linkageCursor)
		{
			try
			{
				linkageCursor.moveToFirst();
				while (!linkageCursor.isAfterLast())
				{
					long id = linkageCursor.getLong(0);
					long startDate = linkageCursor.getLong(1);
					long endDate = linkageCursor.getLong(2);
					long valueDate = linkageCursor.getLong(3);
					
					date.setTime(startDate);
					Long l_linkageStartDate = Long.valueOf(longTimeFormat.format(date));
													
					date.setTime(endDate);
					Long l_linkageEndDate = Long.valueOf(longTimeFormat.format(date));
					
					date.setTime(valueDate);
					Long l_linkageValueDate = Long.valueOf(longTimeFormat.format(date));
					
					ContentValues args = new ContentValues();
					args.put("l_linkageStartDate", l_linkageStartDate);
					args.put("l_linkageEndDate", l_linkageEndDate);
					args.put("l_linkageStartValueDate", l_linkageValueDate);
					args.put("hw_v", hwVersion);
					
		        	String selection = "_id=" + id;
		        	db.update("action_linkages", args, selection, null);
						    
					linkageCursor.moveToNext();				
				}
			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("UpgradeDB.doInBackground_2", e.toString());
			}
			
			try
			{
				linkageCursor.close();
			}
			catch (Throwable e)
			{
				
			}
		}

		// Interest rows get start and end conversions in the same way, row by row, with no
		// transaction batching.
		ActionInterestsAdapter actionInterestsDb = new ActionInterestsAdapter(context);
		actionInterestsDb.setDatabase(db);
		Cursor interestsCursor = actionInterestsDb.queryByVersion(ownerId);
		if (null != interestsCursor)
		{
			try
			{
				interestsCursor.moveToFirst();
				while (!interestsCursor.isAfterLast())
				{
					long id = interestsCursor.getLong(0);
					long startDate = interestsCursor.getLong(1);
					long endDate = interestsCursor.getLong(2);
										
					date.setTime(startDate);
					Long l_interestStartDate = Long.valueOf(longTimeFormat.format(date));
													
					date.setTime(endDate);
					Long l_interestEndDate = Long.valueOf(longTimeFormat.format(date));
					
					ContentValues args = new ContentValues();
					args.put("l_interestStartDate", l_interestStartDate);
					args.put("l_interestEndDate", l_interestEndDate);
					args.put("hw_v", hwVersion);
					
		        	String selection = "_id=" + id;
		        	db.update("action_interests", args, selection, null);
						    
					interestsCursor.moveToNext();				
				}
			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("UpgradeDB.doInBackground_3", e.toString());
			}
			
			try
			{
				interestsCursor.close();
			}
			catch (Throwable e)
			{
				
			}
		}

		// Card-rule rows get only l_startDate converted. Everything here sits in one try, so the
		// first failure ends this stage.
		try
		{
			CreditCardPolicyAdapter creditCartDataStore = new CreditCardPolicyAdapter(context);
			creditCartDataStore.setDatabase(db);
			Cursor creditCardsCursor = creditCartDataStore.queryLegacyRows(ownerId);
			if (null != creditCardsCursor)
			{
				creditCardsCursor.moveToFirst();
				while (!creditCardsCursor.isAfterLast())
				{
					long id = creditCardsCursor.getLong(0);
					long startDate = creditCardsCursor.getLong(1);
										
					date.setTime(startDate);
					Long l_startDate = Long.valueOf(longTimeFormat.format(date));
					
					ContentValues args = new ContentValues();
					args.put("l_startDate", l_startDate);
					args.put("hw_v", hwVersion);
					
		        	String selection = "_id=" + id;
		        	db.update("accounts_ccrules", args, selection, null);
						    
					creditCardsCursor.moveToNext();				
				}

				creditCardsCursor.close();
			}			
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("UpgradeDB.doInBackground-ccrules", e.toString());
		}
		
		// phase is set before counting, so the next published value already goes to the accounts
		// dialog.
		phase = 2;
		Cursor accountsCursor = accountsDataStore.fetchUpToVersion(ownerId);
		if (null != accountsCursor)
		{
			numOfAccounts = accountsCursor.getCount();
		}
		else
		{
			numOfAccounts = 0;
		}
		GeneralFunctions.logInfo("UpgradeDB.doInBackground", "numOfAccounts=" + numOfAccounts);
		// Resetting the progress before changing the maximum, then publishing 0, lets
		// onProgressUpdate switch from the actions dialog right away.
		if (shouldUpdateUI && accountsDialog != null)
 		{
			try
			{
				accountsDialog.setProgress(0);
				accountsDialog.setMax(numOfAccounts);
				publishProgress(0);
			}
			catch (Throwable e)
			{
				
			}
 		}		
		
		if (null != accountsCursor)
		{
			// Shared by all accounts, so the 750 ms throttle spans the whole accounts loop.
			long oldTimePublished = 0;
			try
			{
				PaymentsAdapter paymentsDataStore = new PaymentsAdapter(context);
				paymentsDataStore.setDatabase(db);
				BalanceStore balanceStore = new BalanceStore(context);
				balanceStore.setDatabase(db);
				
				accountsCursor.moveToFirst();
				int pos = 0;
				String paymentsTableName, balancesKey;
				
				while (!accountsCursor.isAfterLast())
				{
					// Each account has its own payments table and balances table, both named from
					// its id.
					long id = accountsCursor.getLong(0);
					paymentsTableName = GeneralFunctions.paymentsTableName(id);
					balancesKey = GeneralFunctions.balancesKey(id);

					// Raised only by the catch below, to mark that a transaction may still be open
					// after a failure.
					boolean isCursorOK = false;
					Cursor paymentsCursor = paymentsDataStore.fetchAllElementsForUpgrade(paymentsTableName, ownerId);
					if (null != paymentsCursor)
					{
						try
						{
							paymentsCursor.moveToFirst();
							int numOfPaymentsForAccount = paymentsCursor.getCount();
							db.beginTransaction();
							
							int updateCount = 0;
							
							while (!paymentsCursor.isAfterLast())
							{
								long paymentId = paymentsCursor.getLong(0);
								long paymentTime = paymentsCursor.getLong(1);
								long paymentPlannedTime = paymentsCursor.getLong(2);
								
								date.setTime(paymentTime);
								Long l_paymentTime = Long.valueOf(longTimeFormat.format(date));
								
								date.setTime(paymentPlannedTime);
								Long l_paymentPlannedTime = Long.valueOf(longTimeFormat.format(date));
								
								ContentValues args2 = new ContentValues();
								args2.put("l_paymentTime", l_paymentTime);
								args2.put("l_paymentPlannedTime", l_paymentPlannedTime);
								args2.put("hw_v", hwVersion);
								
					        	String whereClause = "_id=" + paymentId;
					        	db.update(paymentsTableName, args2, whereClause, null);
					        	
					        	updateCount++;
					        	// Commits every 100 payments, in the same way as the action loop.
					        	if (updateCount%100 == 0)
							    {
					        		db.setTransactionSuccessful();
					        		db.endTransaction();
					        		
					        		db.beginTransaction();
							    }
									    
								paymentsCursor.moveToNext();				
							}

				        	db.setTransactionSuccessful();
				        	db.endTransaction();
						}
						catch (Throwable e)
						{
							GeneralFunctions.logError2("UpgradeDB.doInBackground_5", e.toString());
							// The error may have struck after beginTransaction, so the flag makes
							// the code below end that transaction.
							isCursorOK = true;
						}
						
						if (isCursorOK)
						{
							try
							{
								db.setTransactionSuccessful();
								db.endTransaction();
							}	
							catch (Throwable e)
							{
					
							}
						}
		
						try
						{	
							paymentsCursor.close();
						}
						catch (Throwable e)
						{
							
						}
					}

					try
					{
						// The index is created for every account, even when its payments cursor
						// came back null.
						String query = "CREATE INDEX if not exists " + paymentsTableName + "_paymentTime_idx ON " + paymentsTableName + "(l_paymentTime);";
						db.execSQL(query);
					
						Cursor balancesCursor = balanceStore.fetchForUpgrade(balancesKey, ownerId);
						if (null != balancesCursor)
						{
							isCursorOK = false;
							try
							{
								balancesCursor.moveToFirst();
								int numOfBalancesForAccount = balancesCursor.getCount();
								db.beginTransaction();
								
								int updateCount = 0;
								
								while (!balancesCursor.isAfterLast())
								{
	    							long balanceId = balancesCursor.getLong(0);
	    							long balanceTime = balancesCursor.getLong(1);
									
									date.setTime(balanceTime);
									Long l_balanceTime = Long.valueOf(longTimeFormat.format(date));
									
									ContentValues args2 = new ContentValues();
									// Balance rows, unlike payment rows, also receive the current
									// uid.
									args2.put("uid", AppGlobals.uid);
	    							args2.put("l_balanceTime", l_balanceTime);
									args2.put("hw_v", hwVersion);
									
						        	String whereClause = "_id=" + balanceId;
	        						int success = db.update(balancesKey, args2, whereClause, null);
						        	
						        	updateCount++;
						        	if (updateCount%100 == 0)
								    {
						        		db.setTransactionSuccessful();
						        		db.endTransaction();
						        		
						        		db.beginTransaction();
								    }
										    
									balancesCursor.moveToNext();				
								}

					        	db.setTransactionSuccessful();
					        	db.endTransaction();
							}
							catch (Throwable e)
							{
								GeneralFunctions.logError2("UpgradeDB.doInBackground_6", e.toString());
								isCursorOK = true;
							}
							
							if (isCursorOK)
							{
								try
								{
									db.setTransactionSuccessful();
									db.endTransaction();
								}	
								catch (Throwable e)
								{
						
								}
							}
			
							try
							{	
								balancesCursor.close();
							}
							catch (Throwable e)
							{
								
							}
						}
						
						query = "CREATE INDEX if not exists " + balancesKey + "_balanceTime_idx ON " + balancesKey + "(l_balanceTime);";
						db.execSQL(query);
						
						// pos counts the accounts whose payments and balances are finished, and it
						// is compared against numOfAccounts.
						pos++;		
					    if (shouldUpdateUI)
			 			{
						    long delta = GeneralFunctions.getCurrentTimeMillis();
						    if (delta > oldTimePublished + 750)
					    	{
						    	try
						    	{
						    		publishProgress(pos);
						    	}
						    	catch (Throwable e)
						    	{
						    		
						    	}
					    		oldTimePublished = GeneralFunctions.getCurrentTimeMillis();
						    }
			 			}			
						
						// Advancing inside the try means a failure for this account reaches the
						// break instead of retrying the same row.
						accountsCursor.moveToNext();
					}
					catch (Throwable e)
					{
						GeneralFunctions.logError2("UpgradeDB.doInBackground_4", e.toString());
						// Leaving the loop skips all remaining accounts; the accounts already done
						// keep their committed changes.
						break;
					}
				}
			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("UpgradeDB.doInBackground_4", e.toString());
			}
			
			try
			{
				accountsCursor.close();
			}
			catch (Throwable e)
			{
				
			}
		}
						
		phase = 3;
		BudgetStore budgetStore = new BudgetStore(context);
		budgetStore.setDatabase(db);
		// i runs from 1 to 4 and also serves as the stage number, so the four tables fill 0 to 100
		// in quarters.
		for (int i = 1; i < 5; i++)
		{
			String budgetTableName = GeneralFunctions.getBudgetTableName(i);
			upgradeBudget(budgetTableName, db, budgetStore, i);
		}
		
		// The uid fill-ins run last and do not depend on whether the earlier stages succeeded.
		updateUid(db, "accounts");
		updateUid(db, "categories");
		updateUid(db, "persons");
		updateUid(db, "projects");
		updateUid(db, "vendors");
		updateUid(db, "finances");
		
		updateUid(db, "externalimportshistory");
		updateUid(db, "autocat");
		updateUid(db, "personal_fields");
		updateUid(db, "action_pictures");
		
		// Elapsed time of the whole upgrade, in whole seconds.
		long time = (GeneralFunctions.getCurrentTimeMillis() - ms) / 1000L;
		GeneralFunctions.logInfo("UpgradeDB.doInBackground", "time=" + time);		
	    
	    return null;
	}
	
	/**
	 * UI updates are turned off first, so any progress still queued skips the dialogs. Each
	 * dismiss is guarded on its own, so one failure does not leave the other dialogs open.
	 */
	public void dismissDialogs()
	{
		shouldUpdateUI = false;
		if (actionsDialog != null)
		{
			try
			{
				actionsDialog.dismiss();
			}
			catch (Throwable e)
			{
				
			}
		}
		if (accountsDialog != null)
		{
			try
			{
				accountsDialog.dismiss();
			}
			catch (Throwable e)
			{
				
			}
		}
		if (balancesDialog != null)
		{
			try
			{
				balancesDialog.dismiss();
			}
			catch (Throwable e)
			{
				
			}
		}
	}
	
	/**
	 * isOK reflects only the action stage. The preference is written only on success, and the
	 * status view shows the outcome.
	 */
	@Override
	protected void onPostExecute(Void result) 
	{
		GeneralFunctions.logInfo("UpgradeDB.onPostExecute", "isOK=" + isOK);
		
		dismissDialogs();
		if (isOK)
		{
			GeneralFunctions.setPreferenceValue(context, 66);
		}
				    
		if (statusView != null)
		{
			try
			{
				if (isOK)
				{
					statusView.setText("DONE");
				}
				else
				{
					statusView.setText("X");
				}
			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("UpgradeDB.onPostExecute", e.toString());
			}
		}		
		
		// Phase 4 makes a later updateDialogs show nothing.
		phase = 4;
	}

	/**
	 * At this point phase is still 0, so only the actions dialog is shown.
	 */
	@Override
    protected void onPreExecute() 
	{
		if (shouldUpdateUI)
		{
			if (null != actionsDialog)
			{
				try
				{
					actionsDialog.show();
				}
				catch (Throwable e)
				{
					
				}
			}
		}
	}
	
	/**
	 * What a published value means depends on phase: rows done for actions, accounts done in phase
	 * 2, and a budget percentage after that. A value over the dialog's maximum is clamped to the
	 * maximum, so for example 120 against 100 shows 100.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) 
	{
		super.onProgressUpdate(values);
		if (2 > phase)
		{
			if (shouldUpdateUI)
			{
				try
				{
					if (null == actionsDialog)
					{
						// The actions dialog is rebuilt lazily if it is missing, with numOfActions
						// as its maximum.
						createActionsDialog();
						actionsDialog.setMax(numOfActions);
					}
				
					int progress = values[0]; 
					int max = actionsDialog.getMax();
					if (progress <= max)
					{
						actionsDialog.setProgress(progress);
					}
					else
					{
						actionsDialog.setProgress(actionsDialog.getMax());
					}
				}
				catch (Throwable e)
				{
					
				}
			}
		}
		else if (2 == phase)
		{
			if (shouldUpdateUI && null != accountsDialog)
			{
				try
				{
					if (actionsDialog.isShowing())
					{
						actionsDialog.hide();
					}
	
					if (!accountsDialog.isShowing())
					{
						accountsDialog.show();
					}
				
					int progress = values[0]; 
					int max = accountsDialog.getMax();
					if (progress <= max)
					{
						accountsDialog.setProgress(progress);
					}
					else
					{
						try
						{
							accountsDialog.setProgress(accountsDialog.getMax());
						}
						catch (Throwable e)
						{
							
						}
					}
				}
				catch (Throwable e)
				{
					
				}
			}
		}
		else if (shouldUpdateUI && null != balancesDialog)
		{
			// Phases 3 and 4 land here; the earlier dialogs are hidden before the balances dialog
			// shows the percentage.
			try
			{
				if (actionsDialog.isShowing())
				{
					actionsDialog.hide();
				}

				if (accountsDialog.isShowing())
				{
					accountsDialog.hide();
				}

				if (!balancesDialog.isShowing())
				{
					balancesDialog.show();
				}
			
				int progress = values[0]; 
				int max = balancesDialog.getMax();
				if (progress <= max)
				{
					balancesDialog.setProgress(progress);
				}
				else
				{
					try
					{
						balancesDialog.setProgress(balancesDialog.getMax());
					}
					catch (Throwable e)
					{
						
					}
				}
			}
			catch (Throwable e)
			{
				
			}
		}
	}

	/**
	 * Replaces the view onPostExecute writes to.
	 */
	public void setStatusView(EditText statusView) {
		this.statusView = statusView;
	}
}
