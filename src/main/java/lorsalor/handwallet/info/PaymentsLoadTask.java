/*
 * Builds one page of the selected month's transaction list for the current account on a background
 * thread, in the shared AppGlobals.listEntries array. The page mixes payment rows, stored balance
 * rows, computed end-of-day balance rows, day separators and page markers. loadPayments reads the
 * selection from AppGlobals and takes a starting balance from the period cache or the balance
 * table. It then merges a payments cursor and a balances cursor in time order, carrying a running
 * balance forward and handing month-end values to GeneralFunctions.recordValue. Progress flows
 * through AppGlobals.currentProgressPercent, and onPostExecute either restarts the load when the
 * selection changed or publishes the array as AppGlobals.records and refreshes the adapter.
 */
package lorsalor.handwallet.info;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HolidayUtils;
import lorsalor.handwallet.HomeActivity;

import unnamed.ActionFlags;
import unnamed.AlternateCalendar;
import unnamed.AppGlobals;
import unnamed.FinalAmount;
import unnamed.FinalAmountText;
import unnamed.HelperB5;
import unnamed.ListEntry;
import unnamed.Reading;
import unnamed.Strings;

/**
 * AsyncTask with no input or result; each reload builds a new instance, because an AsyncTask can
 * only be executed once.
 */
public class PaymentsLoadTask extends AsyncTask<Void, Integer, Void> {
	
	/**
	 * Gives the databases, adapter and views through static PaymentsActivity accessors, and runs
	 * UI work through runOnUiThread.
	 */
	final PaymentsActivity activity;
	private Context context;
	
	/**
	 * accountId, year, month and pageOffset are copied from AppGlobals when the load starts;
	 * onPostExecute compares them with the current globals to find out whether the user moved on
	 * during the load.
	 */
	long accountId;
	int year;
	int month;
	int pageOffset;
	/**
	 * Slot index reached by the last position computation in loadPayments; it stays 0 when nothing
	 * was read, and onPostExecute then shows the empty-state views.
	 */
	int rowCount = 0;
	
	
	/**
	 * Only stores references; the load itself starts when the activity executes the task.
	 */
	public PaymentsLoadTask(PaymentsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Writes a page-marker row (type 3) into slot i and reuses any ListEntry already there; the
	 * type argument goes into id, where callers pass 1 for the marker at the top of a later page
	 * and 2 for the marker in slot 499. A missing array or an index outside 0..499 is ignored, so
	 * callers can pass a computed position without checking it first.
	 */
	private void initEntry(int i, int type) {
		if ((AppGlobals.listEntries == null) || (i < 0) || (i >= 500)) {
			return;
		}
		if (AppGlobals.listEntries[i] == null) {
			AppGlobals.listEntries[i] = new ListEntry(); 
		}
		AppGlobals.listEntries[i].type = 3;
		AppGlobals.listEntries[i].id = type;
		AppGlobals.listEntries[i].accountId = 0;
		AppGlobals.listEntries[i].date = 0;
		AppGlobals.listEntries[i].amount = 0;
		AppGlobals.listEntries[i].statusCode = 1;
		AppGlobals.listEntries[i].subType = 0;
		AppGlobals.listEntries[i].linkId = 0;
		AppGlobals.listEntries[i].text = "";
		AppGlobals.listEntries[i].notes = "";
		AppGlobals.listEntries[i].hidden = false;
		AppGlobals.listEntries[i].paymentKind = -1;
	}
	
	/**
	 * On the first call this creates the adapter and attaches it to the list; later calls only
	 * notify it so the list reads the data again. Any Throwable is logged, so a failure here does
	 * not escape onPostExecute on the UI thread.
	 */
	private void updateAdapter() {
		try {
			PaymentsAdapter adapter = PaymentsActivity.getAdapter(activity);
			if (adapter == null) {
				PaymentsActivity.setAdapter(activity, new PaymentsAdapter(activity, context));  
				activity.setListAdapter(PaymentsActivity.getAdapter(activity)); 
			} else {
				PaymentsActivity.getAdapter(activity).notifyDataSetChanged();
			}
		} catch (Throwable e) {
			GeneralFunctions.logError2("PaymentsActivity.updateAdapter", e.toString());
		}
	}
	
	/**
	 * Performs the whole load and returns null; the results stay in AppGlobals.listEntries,
	 * AppGlobals.rowCountResult and rowCount. AppGlobals.loadState records progress: 1 at start, 2
	 * once both cursors are open, 3 after a row inside the selected month was handled, 4 when the
	 * merge ended without cancellation or abort.
	 */
	protected Void loadPayments(Void... arg0) {
		AppGlobals.loading = true; // before anything else
		// Clears the cancel flag so that a cancellation left over from an earlier load does not
		// stop this one at once.
		AppGlobals.cancelled = false;
		AppGlobals.loadState = 1;
		// From here on the load uses these copies, so changes the UI makes to the selection do not
		// alter what this run builds.
		accountId = AppGlobals.currentAccountId;
		year = AppGlobals.selectedYear;
		month = AppGlobals.selectedMonth;
		pageOffset = AppGlobals.selectedPageOffset;
		
		// Starting point for the progress throttling further down, which publishes at most about
		// once per second unless the percentage jumps.
		AppGlobals.lastProgressTime = GeneralFunctions.getCurrentTimeMillis(); // milliseconds
		AppGlobals.lastProgressValue = 0;

		// take snapshots early to avoid issues caused by changes in the meantime
		int currentCalendarCode = GeneralFunctions.getCurrentCalendarCode();
		int currentTimeCode = GeneralFunctions.getCurrentTimeHashN();
		
		String paymentsTable = GeneralFunctions.paymentsTableName(accountId);
		String balanceTable = GeneralFunctions.balancesKey(accountId);

		// Year-month key in yyyymm form, the same form used by AppGlobals.periodKeys: year Y and
		// month 3 give Y*100+3.
		int currentEqYear = year * 100 + month;
		
		// time keys have the form yyyymmddHHMM
		long fillDateIni;
		// Time keys pack yyyymmddHHMM into a long: year*100000000 + month*1000000 + day*10000 +
		// hhmm, so month 3, day 15 at 14:30 becomes Y*100000000 + 3151430.
		long groupKeyIni;
		long groupKeyEnd;
		int lastDayOfMonth;
		
		// In calendar mode 1 the month bounds come from AlternateCalendar objects and the keys are
		// built from their getters. getMonth()-1 converts the month for dateToMillis, which takes
		// zero-based months.
		if (AppGlobals.calendarMode == 1) {
			AlternateCalendar alternateDateIni = new AlternateCalendar();
			AlternateCalendar alternateDateEnd1 = new AlternateCalendar();
			AlternateCalendar alternateDateEnd2 = new AlternateCalendar();

			alternateDateIni.setDate(year, month, 1);
			// Month 12 rolls over to month 1 of the following year for the end date.
			if (month >= 12) {
				alternateDateEnd1.setDate(year+1, month-11, 1);
			} else {
				alternateDateEnd1.setDate(year, month+1, 1);
			}
			// This date is moved to the month's last day; its day number becomes lastDayOfMonth
			// and its year and month form groupKeyEnd.
			alternateDateEnd2.setDate(year, month, 1);
			alternateDateEnd2.adjustToLastDay();

			fillDateIni = GeneralFunctions.dateToMillis(alternateDateIni.getDay(), alternateDateIni.getMonth()-1, alternateDateIni.getYear()); // begin of day
			GeneralFunctions.dateToMillis(alternateDateEnd1.getDay(), alternateDateEnd1.getMonth()-1, alternateDateEnd1.getYear());
			
			// groupKeyIni carries day 1 with HHMM 0000; groupKeyEnd carries day 0, so adding
			// lastDayOfMonth*10000 below lands on the month's last day.
			groupKeyIni = (alternateDateIni.getYear() * 100000000L) + (alternateDateIni.getMonth() * 1000000) + (alternateDateIni.getDay() * 10000);
			groupKeyEnd = (alternateDateEnd2.getYear() * 100000000L) + (alternateDateEnd2.getMonth() * 1000000);
			lastDayOfMonth = alternateDateEnd2.getDay();
		} else { 
			// fillDateIni is the millisecond time of day 1; computed balance rows for days before
			// it are not placed.
			fillDateIni = GeneralFunctions.dateToMillis(1, month-1, year); // calendar months start at 0
			GeneralFunctions.dateToMillis(1, month, year);
		
			// The added 10000 is day 1 at 00:00: year Y, month 3 gives Y*100000000 + 3010000.
			groupKeyIni = 10000L + ((year * 100000000L) + (month * 1000000));
			groupKeyEnd = (year * 100000000L) + (month * 1000000);
			// Feeds groupKeyLimit: month 2 with 29 days gives Y*100000000 + 2000000 + 290000 +
			// 2359, which is day 29 at 23:59.
			lastDayOfMonth = GeneralFunctions.getDaysInMonth(month, year);
		}
		// last minute of the last day of the month
		long groupKeyLimit = groupKeyEnd + lastDayOfMonth * 10000 + 2359L;

		// One FinalAmount is reused for every payment; its databases are initialised before the
		// first calcPaymentFinalAmount call.
		FinalAmount currentFinalAmount = new FinalAmount();
		currentFinalAmount.initDatabases(context);

		HelperB5 currentHelperB5 = new HelperB5(); 

		// rows of previous pages that are not shown
		int skipCount;
		// Each counted row, including separators and markers, gets slot count - skipCount, and
		// only slots 0..499 are written. Page 0 skips nothing, page 1 skips 499 rows and page 2
		// skips 997.
		if (pageOffset <= 0) {
			skipCount = 0;
		} else {
			skipCount = pageOffset * 498 + 1;
		}
		
		// A fresh 500-slot array is made on every run; slots that are not filled stay null, and
		// rowCountResult holds how many are in use.
		AppGlobals.listEntries = new ListEntry[500];
		
		double balance;
		boolean valid;
		boolean readOk;
		boolean openedC1;
		boolean openedC2;
		Cursor c1;
		Cursor c2;
		
		// Reading needs a positive account id and both databases open; otherwise readOk stays
		// false, no merge runs and the page ends with rowCount 0.
		if ((accountId > 0) && PaymentsActivity.getBalanceDb(activity).isOpen() && PaymentsActivity.getPaymentsDb(activity).isOpen()) {

			// find the closest previous balance month
			int previousIndex = GeneralFunctions.findIndexOfLargestBelow(currentEqYear);
			// The returned index selects matching entries in AppGlobals.periodKeys, periodBalances
			// and periodFlags; a negative value means there is no cached start and the balance is
			// built from the full history.
			boolean queryMonthBalance;
			boolean balanceFound;
			long previousTimeKey;
						
			if (previousIndex >= 0) {
				// periodKeys hold yyyymm values: Y*100+12 splits into month 12 and year Y, and the
				// step below turns that into month 1 of year Y+1.
				int tempD = AppGlobals.periodKeys[previousIndex];
				int previousBalanceMonth = tempD % 100; 
				int previousBalanceYear = ((tempD - previousBalanceMonth) / 100); 
					
				int nextMonth = previousBalanceMonth + 1;
				if (nextMonth == 13) {
					previousBalanceYear++;
					nextMonth = 1;
				}
	
				// previousTimeKey is the start of the month after the cached one, the moment at
				// which the cached balance applies.
				if (AppGlobals.calendarMode == 1) {
					AlternateCalendar alternateDateIni = new AlternateCalendar();
					alternateDateIni.setDate(previousBalanceYear, nextMonth, 1); 
					previousTimeKey = (alternateDateIni.getYear() * 100000000L) + (alternateDateIni.getMonth() * 1000000) + alternateDateIni.getDay() * 10000;
				} else {
					previousTimeKey = (previousBalanceYear * 100000000L) + (nextMonth * 1000000);
				}
				balance = AppGlobals.periodBalances[previousIndex];
				valid = AppGlobals.periodFlags[previousIndex];
				// A month-start lookup is only needed when the cached month is not the one
				// directly before the selected month.
				queryMonthBalance = (previousBalanceYear != year) || (nextMonth != month);
				balanceFound = true; 
			} else {
				// With no cache the running balance starts at zero and is treated as valid.
				previousTimeKey = 0;
				queryMonthBalance = true;
				balanceFound = false;
				valid = true;
				balance = 0;
			}
			
			if (queryMonthBalance) {
				// The first row's column 0 is used as a time key and column 1 as a balance; it
				// replaces the start only when no cache was found or when it is later than
				// previousTimeKey.
				Cursor cMonthBalance = PaymentsActivity.getBalanceDb(activity).queryBalance(balanceTable, groupKeyIni);
				if (cMonthBalance != null) {
					cMonthBalance.moveToFirst();
					if (!cMonthBalance.isAfterLast()) {
						long tempTimeKey = cMonthBalance.getLong(0);
						if (!balanceFound || (tempTimeKey > previousTimeKey)) {
							balance = cMonthBalance.getDouble(1);
							previousTimeKey = tempTimeKey; 
							balanceFound = true; 
						}
					}
					cMonthBalance.close();
				}
			}
			
			// With a start point, both cursors cover previousTimeKey..groupKeyLimit, so rows
			// before the selected month still move the running balance without being shown.
			if (balanceFound) {
				try {
					c1 = PaymentsActivity.getPaymentsDb(activity).fetchLPaymentsBetweenDates(paymentsTable, previousTimeKey, groupKeyLimit);
					if (c1 != null) {
						readOk = true;
						openedC1 = true;
					} else {
						readOk = false;
						openedC1 = false;
					}
				} catch (Exception e) {
					GeneralFunctions.logError2("PaymentsActivity.readPayments-1", e.toString());
					readOk = false;
					openedC1 = false;
					c1 = null;
				}
				// A failure to open the balance cursor also clears readOk, so no merge runs even
				// when the payments cursor opened.
				try {
					c2 = PaymentsActivity.getBalanceDb(activity).fetchForDateRange(balanceTable, previousTimeKey, groupKeyLimit);
					openedC2 = true;
				} catch (Exception e) {
					GeneralFunctions.logError2("PaymentsActivity.readPayments-2", e.toString());
					readOk = false;
					openedC2 = false;
					c2 = null;
				}
			} else {
				// Without a start point, every payment up to the limit and every balance from key
				// 0 is read, so the running balance is summed from the full history.
				try {
					c1 = PaymentsActivity.getPaymentsDb(activity).fetchLPaymentsBeforeDate(paymentsTable, groupKeyLimit);
					readOk = true;
					openedC1 = true;
				} catch (Exception e) {
					GeneralFunctions.logError2("PaymentsActivity.readPayments-1A", e.toString());
					readOk = false;
					openedC1 = false;
					c1 = null;
				}
				try {
					c2 = PaymentsActivity.getBalanceDb(activity).fetchForDateRange(balanceTable, 0, groupKeyLimit);
					openedC2 = true;
				} catch (Exception e) {
					GeneralFunctions.logError2("PaymentsActivity.readPayments-2A", e.toString());
					readOk = false;
					openedC2 = false;
					c2 = null;
				}
			}
		} else {
			balance = 0;
			readOk = false;
			openedC2 = false;
			c1 = null;
			c2 = null;
			openedC1 = false;
			valid = true;
		}
		
		int paymentCount = 0;
		int separatorCount = 0;
		int balanceCount = 0;
		int markerCount = 0;
		int position = 0;
		boolean isEmptyRowAdded = false;
		
		if (readOk) {
			AppGlobals.loadState = 2;

			// Counts payments only and is the divisor for the progress percentage.
			int rowCountTemp = c1.getCount();
			
			PaymentsActivity.clearRows(activity, null);

			// The balance cursor's column indexes are looked up once while the activity flag is
			// set; clearing the flag makes later loads reuse the stored indexes.
			if (PaymentsActivity.hasBalanceColumns(activity)) {
				PaymentsActivity.setBalanceTimeColumn(activity, c2.getColumnIndexOrThrow("l_balanceTime"));
				PaymentsActivity.setBalanceColumn(activity, c2.getColumnIndexOrThrow("balance"));
				PaymentsActivity.setRemarksColumn(activity, c2.getColumnIndexOrThrow("remarks")); 
				PaymentsActivity.setHasBalanceColumns(activity, false);
			}
			
			boolean rtl = GeneralFunctions.isRtlLanguage(context);
			// Replaced for each payment whose column 3 is 4 and read only for such rows, so its
			// value never carries into other kinds of rows.
			Reading currentBatteryReading = new Reading();
			
			c1.moveToFirst();
			c2.moveToFirst();
			
			boolean hasPayment;
			int paymentYear;
			int paymentMonth;
			int paymentDay;
			long rowTime;
			// The HHMM part is dropped when the time key is split: Y*100000000 + 3151430 gives
			// year Y, month 3, day 15, so the merge compares whole days.
			if (c1.isAfterLast()) {
				rowTime = 0;
				paymentYear = 0;
				paymentMonth = 0;
				paymentDay = 0;
				hasPayment = false;
			} else {
				rowTime = c1.getLong(1);
				paymentYear = (int) (rowTime / 100000000L);
				paymentMonth = (int) (rowTime % 100000000L) / 1000000;
				paymentDay = (int) (rowTime % 1000000L) / 10000;
				hasPayment = true;
			}
			
			boolean hasBalance;
			int balanceYear;
			int balanceMonth;
			int balanceDay;
			long balanceTime;
			if (c2.isAfterLast()) {
				balanceTime = 0;
				balanceMonth = 0;
				hasBalance = false;
				balanceYear = 0;
				balanceDay = 0;
			} else {
				balanceTime = c2.getLong(PaymentsActivity.getBalanceTimeColumn(activity));
				balanceYear = (int) (balanceTime / 100000000L);
				balanceMonth = (int) (balanceTime % 100000000L) / 1000000;
				balanceDay = (int) (balanceTime % 1000000L) / 10000;
				hasBalance = true;
			}
			
			long linkCategoryId = 0;
			// Half of the smallest currency unit: 0.005 for up to two decimals, 0.0005 otherwise;
			// net differences strictly inside plus or minus this value count as zero.
			double tolerance;
			if (AppGlobals.currencyDecimals <= 2) {
				tolerance = 0.005;
			} else {
				tolerance = 0.0005;
			}
			
			// These track the day of the last payment handled. lastYear starts at 0, so the
			// month-change recording below is skipped until a first payment has been seen.
			int lastYear = 0;
			int lastItemType = 0; // 0=none, 1=payment, 2=balance
			int lastDay = 0;
			int rowsRead = 0;
			int lastMonth = 1;
			boolean progressShown = false;
			
			// merge payments and balances in time order
			while (!AppGlobals.cancelled && !AppGlobals.aborted && (hasPayment || hasBalance)) {
				// A balance is taken first only when it falls on an earlier day than the next
				// payment, or when no payment is left; on the same day, payments come first. For
				// example, a balance on day 14 goes before a payment on day 15, while a balance on
				// day 15 waits.
				int itemType;
				if (!hasPayment || hasBalance && (balanceYear <= paymentYear) && ((balanceYear != paymentYear) || (balanceMonth <= paymentMonth))
						&& ((balanceYear != paymentYear) || (balanceMonth != paymentMonth) || (balanceDay < paymentDay))) {
					itemType = 2;
				} else {
					itemType = 1;
				}
				// Stays 1.0 for payment rows; only balance rows replace it with an exchange rate.
				double rate = 1.0;
				
				if (itemType == 1) {
					// Runs once for each new payment day and handles work due at the end of the
					// previous day.
					if ((paymentDay != lastDay) || (paymentMonth != lastMonth) || (paymentYear != lastYear)) {
						if (((paymentMonth != lastMonth) || (paymentYear != lastYear)) && (lastMonth > 0) && (lastYear > 0)
								&& !AppGlobals.cancelled && !AppGlobals.aborted) {
							// Hands the running balance as it stood at the end of the month just
							// finished to recordValue, together with its validity flag.
							GeneralFunctions.recordValue(GeneralFunctions.periodKey(lastMonth, lastYear), balance, valid);
						}
						
						// add a balance row at the end of the previous day with payments
						if (lastItemType == 1) {
							// The computed row is dated at the start of the last payment day and
							// is only placed from day 1 of the selected month on, so months that
							// were only carried in get no rows.
							long dayTime = GeneralFunctions.dateToMillis(lastDay, lastMonth - 1, lastYear);
							if (dayTime >= fillDateIni) {
								// Placement used for every row: the slot is the number of rows
								// counted so far minus skipCount. On a later page, slot 0 first
								// gets a top marker. A separator is inserted when the previous
								// slot holds another day. When the next slot is 499, a bottom
								// marker fills it. The counters advance even when the slot is
								// outside 0..499, so later slots stay in step across pages.
								position = paymentCount + balanceCount + markerCount + separatorCount - skipCount;
								if ((position < 500) && (position >= 0)) {
									if ((position == 0) && (pageOffset > 0)) {
										initEntry(position, 1);
										position++;
										markerCount++;
									}
									// position <= 0 short-circuits, so listEntries[position-1] is
									// only read when a previous slot exists.
									if ((position <= 0) || GeneralFunctions.isDifferentDay(AppGlobals.listEntries[position-1].date, dayTime)) {
										if (AppGlobals.listEntries[position] == null) {
											AppGlobals.listEntries[position] = new ListEntry();
										}
										AppGlobals.listEntries[position].type = 4; // day separator
										AppGlobals.listEntries[position].date = dayTime;
										position++;
										separatorCount++;
									}
									if (AppGlobals.listEntries[position] == null) { 
										AppGlobals.listEntries[position] = new ListEntry();
									}
									AppGlobals.listEntries[position].type = 2; // balance
									AppGlobals.listEntries[position].id = 0;
									AppGlobals.listEntries[position].accountId = 0;
									AppGlobals.listEntries[position].date = dayTime;
									AppGlobals.listEntries[position].amount = balance;
									AppGlobals.listEntries[position].balance = balance;
									AppGlobals.listEntries[position].statusCode = valid ? (short) 1 : (short) 0;
									AppGlobals.listEntries[position].subType = 0;
									AppGlobals.listEntries[position].linkId = 0;
									AppGlobals.listEntries[position].text = "";
									AppGlobals.listEntries[position].notes = "";
									AppGlobals.listEntries[position].hidden = false; 
									position++;
									if (position >= 500) {
										position = 499;
									}
									if (position == 499) {
										initEntry(position, 2);
										position++;
										markerCount++;
									}
								}
								// Counted even when the slot falls on another page, so later
								// positions stay right.
								balanceCount++;
								lastItemType = 2;
							}
						}
						
						// Posts an intermediate refresh at most once per load, only for a payment
						// month before the month given by currentCalendarCode and currentTimeCode
						// and before the selected month, and only when intermediate progress is
						// enabled.
						if (!progressShown
								&& ((paymentYear < currentCalendarCode) || ((paymentYear == currentCalendarCode) && (paymentMonth < currentTimeCode)))
								&& ((paymentYear < year) || (paymentMonth < month))
								&& AppGlobals.showIntermediateProgress) { 
							try {
								activity.runOnUiThread(new RefreshRunnable(this));
							} catch (Throwable e) {
								GeneralFunctions.logError2("PaymentsActivity.doInBackground", e.toString());
							}
							progressShown = true;
						}
						lastYear = paymentYear;
						lastMonth = paymentMonth;
						lastDay = paymentDay;
					}
					
					// A payment at or after the limit ends payment handling; hasPayment stays
					// false even though the cursor still advances below.
					if (rowTime >= groupKeyLimit) {
						hasPayment = false;
					} else {
						// Payment columns are read by fixed index, so they depend on the column
						// order that fetchLPaymentsBetweenDates and fetchLPaymentsBeforeDate
						// return.
						double amount = c1.getDouble(8);
						double amount2 = c1.getDouble(7);
						String rowRemarks = c1.getString(13);
						long rowAccountId = c1.getLong(11);
						long linkId = c1.getLong(12);
						new ActionFlags(linkId);
						long categoryId = c1.getLong(2);
						short dataKind = c1.getShort(4);
						short dataOrder = c1.getShort(9);
						
						// Millisecond time of the payment, used as the row date, for the holiday
						// lookup and for the day-separator comparison.
						long tempGroupKey = GeneralFunctions.timestampToMillis(rowTime, ""); 
						// Fills the FinalAmount fields read below: feeAmount, netDifference,
						// exchangeMultiplier, currencyRate, isTracked and the parts used in the
						// breakdown.
						currentFinalAmount.calcPaymentFinalAmount(tempGroupKey, amount, rowAccountId, AppGlobals.primaryAccountId, linkId, categoryId, AppGlobals.secondaryAccountId, amount2, dataKind, dataOrder, null, (short) 1, 0, false);
						double feeAmount = currentFinalAmount.feeAmount;
						short recordKind2 = c1.getShort(3);
						
						// For kind 4 rows the reading value joins the amount only when dataKind is
						// not 1, 2 or 3 and dataOrder is at most 0; an invalid reading then makes
						// the running balance invalid.
						if (recordKind2 == 4) {
							linkCategoryId = c1.getLong(5);
							long accountId2 = PaymentsActivity.getCategoryDb(activity).getLinkedId(linkCategoryId);
							currentBatteryReading = currentHelperB5.getReading(50, context, PaymentsActivity.getPaymentsDb(activity), rowRemarks, accountId, AppGlobals.secondaryAccountId, linkCategoryId, accountId2, AppGlobals.primaryAccountId);
							if ((dataKind != 1) && (dataKind != 2) && (dataKind != 3) && (dataOrder <= 0)) {
								feeAmount += currentBatteryReading.value;
								if (!currentBatteryReading.valid) {
									valid = false;
								} 
							}
						}

						// The running balance only grows while it is valid: balance 100 with
						// feeAmount -25.5 becomes 74.5. A negative multiplier (untracked) or rate
						// (tracked) marks it invalid instead, and it stays invalid until a stored
						// balance with a positive rate resets it.
						if (valid) {
							boolean tracked = currentFinalAmount.isTracked;
							if (!tracked && (currentFinalAmount.exchangeMultiplier < 0) || tracked && (currentFinalAmount.currencyRate < 0)) {
								valid = false;
							} else {
								balance += feeAmount;
							}
						}
						
						// Only payments from day 1 of the selected month on become list rows;
						// earlier ones were used only for the balance above.
						if (rowTime >= groupKeyIni) {
							AppGlobals.loadState = 3;
							
							double netDifference;
							int recordKind;
							// recordKind is 0 when a conversion is missing or a kind 4 reading is
							// unusable, 1 when the net difference lies inside the tolerance, and
							// otherwise 2 or 3 depending on whether column 10 equals 1. With two
							// decimals, 0.003 gives 1, while 0.02 gives 2 or 3.
							if ((recordKind2 != 4) || currentFinalAmount.isTracked || currentBatteryReading.valid) {
								boolean tracked = currentFinalAmount.isTracked;
								if ((tracked || !(currentFinalAmount.exchangeMultiplier < 0)) && (!tracked || !(currentFinalAmount.currencyRate < 0))) {
									if (recordKind2 == 4) {
										netDifference = currentFinalAmount.netDifference;
										if (tracked) {
											netDifference -= currentBatteryReading.value;
										}
									} else {
										netDifference = currentFinalAmount.netDifference;
									}
									if (!(netDifference >= tolerance) && !(netDifference <= -tolerance)) {
										recordKind = 1;
									} else if (c1.getShort(10) == 1) {
										recordKind = 2;
									} else {
										recordKind = 3;
									}
								} else {
									netDifference = 0;
									recordKind = 0;
								}
							} else {
								netDifference = 0;
								recordKind = 0;
							}
							
							// request missing conversions
							if ((AppGlobals.syncTask != null) && ((currentFinalAmount.exchangeMultiplier < 0) || currentFinalAmount.isTracked && (currentFinalAmount.currencyRate < 0))) {
								// Requests a type 8 rate from the row's account to the primary
								// account, and for tracked amounts from the secondary to the
								// primary account; ids that are not positive or that are equal are
								// skipped.
								if (rowAccountId > 0) {
									long primaryAccountId = AppGlobals.primaryAccountId;
									if ((primaryAccountId > 0) && (rowAccountId != primaryAccountId)) {
										AppGlobals.syncTask.addOrUpdateSyncIfNeeded((short) 8, AppGlobals.defaultExchangeRateID, rowAccountId, AppGlobals.primaryAccountId, 0L, 4);
									}
								}
								if (currentFinalAmount.isTracked && (AppGlobals.primaryAccountId > 0)) {
									long secondaryAccountId = AppGlobals.secondaryAccountId;
									if ((secondaryAccountId > 0) && (secondaryAccountId != AppGlobals.primaryAccountId)) {
										AppGlobals.syncTask.addOrUpdateSyncIfNeeded((short) 8, AppGlobals.defaultExchangeRateID, AppGlobals.secondaryAccountId, AppGlobals.primaryAccountId, 0L, 4);
									}
								}
							}
							
							String rowExtraTemp = HolidayUtils.getHolidayText(tempGroupKey, AppGlobals.holidayCountry, "\n"); 
							if (rowExtraTemp.length() <= 0) { 
								rowExtraTemp = "";
							}

							// Each extra line below is joined with a newline only when the text
							// already has content, so the text never starts with an empty line.
							if (recordKind2 == 4) {
								if (rowExtraTemp.length() > 0) {
									rowExtraTemp = rowExtraTemp.concat("\n");
								}
								rowExtraTemp = rowExtraTemp + PaymentsActivity.getCategoryDb(activity).getLinkedNote(linkCategoryId);
							}
							
							int filterMatch;
							int filterActive;
							// The notes column is read only when notes are shown or a search is
							// active.
							if ((AppGlobals.searchText.length() > 0) || AppGlobals.showNotes) {
								String rowNotes = c1.getString(14); 
								if (AppGlobals.showNotes && (rowNotes.length() > 0)) {
									if (rowExtraTemp.length() > 0) {
										rowExtraTemp = rowExtraTemp.concat("\n");
									}
									rowExtraTemp = rowExtraTemp.concat(rowNotes);
								}
								if (AppGlobals.searchText.length() > 0) {
									// Search mode 1 matches a substring of the notes; other modes
									// need the notes to be equal to the search text.
									if ((AppGlobals.searchMode == 1) ? rowNotes.contains(AppGlobals.searchText) : rowNotes.equals(AppGlobals.searchText)) {
										filterMatch = 1;
									} else {
										filterMatch = 0;
									}
									filterActive = 1;
								} else {
									filterMatch = 0;
									filterActive = 0;
								}
							} else {
								filterMatch = 0;
								filterActive = 0;
							}
							
							String separator = ": ";
							// The category shows only for a non-zero net difference; column 9 is a
							// 1-based index, so 3 reads categoryNames[2], and 0 or values past the
							// array add nothing.
							if (AppGlobals.showCategories) {
								if (AppGlobals.currencyDecimals <= 2) {
									tolerance = 0.005;
								} else {
									tolerance = 0.0005;
								}
								if ((netDifference >= tolerance) || (netDifference <= -tolerance)) {
									int categoryIndex = c1.getShort(9);
									if (categoryIndex > 0) {
										String[] categoryNames = AppGlobals.categoryNames;
										if (categoryIndex <= categoryNames.length) {
											String tempCategory = categoryNames[categoryIndex - 1];
											if (tempCategory.length() > 0) {
												if (rowExtraTemp.length() > 0) {
													rowExtraTemp = rowExtraTemp.concat("\n");
												}
												rowExtraTemp = rowExtraTemp + Strings.getString(880) + ": " + tempCategory; 
											}
										}
									}
								}
							}
							
							if (AppGlobals.showDescriptions) { 
								// Column 15 holds the description text appended when descriptions
								// are shown.
								String rowExtra1 = c1.getString(15);  
								if (rowExtra1.length() > 0) {
									if (rowExtraTemp.length() > 0) {
										rowExtraTemp = rowExtraTemp.concat("\n");
									}
									rowExtraTemp = rowExtraTemp.concat(rowExtra1); 
								}
							}
							
							// The linked date from column 6 is shown only for non-kind-4 rows and
							// only when it is positive.
							if (AppGlobals.showLinkedDates && (c1.getShort(3) != 4)) {
								long rowLinkedRecordTime = c1.getLong(6);
								if (rowLinkedRecordTime > 0) {
									String rowLinkNote = GeneralFunctions.dateLong2String(rowLinkedRecordTime);
									if (rowExtraTemp.length() > 0) {
										rowExtraTemp = rowExtraTemp.concat("\n");
									}
									rowExtraTemp = rowExtraTemp + Strings.getString(1864) + " " + rowLinkNote;
								}
							}
							
							if (AppGlobals.showBreakdown) { 
								// On an RTL language below SDK 33, labels and values are split
								// onto separate lines instead of being joined by ": ".
								if ((Build.VERSION.SDK_INT < 33) && GeneralFunctions.isRtlLanguage(activity.getBaseContext())) {
									separator = "\n";
								}
								
								// Kind 4 rows always get a breakdown that includes the reading;
								// other rows get one only when some part makes the final amount
								// differ from the plain amount.
								if (recordKind2 == 4) {
									if (rowExtraTemp.length() > 0) {
										rowExtraTemp = rowExtraTemp.concat("\n");
									}
									FinalAmountText fat = currentFinalAmount.buildFinalAmountText(1, currentBatteryReading.value, currentBatteryReading.valid);
									if ((fat.feeText.length() > 0) && !fat.feeText.equals("0")) {
										rowExtraTemp = rowExtraTemp + Strings.getString(877) + separator + fat.text;
										if (AppGlobals.showTaxDetails) {
											rowExtraTemp = rowExtraTemp.concat("\n") + Strings.getString(879) + separator + fat.feeText;
										}
									} else {
										rowExtraTemp = rowExtraTemp + fat.text;
									}
								} else if ((currentFinalAmount.exchangeMultiplier != 1) || (currentFinalAmount.linkageAmount != 0) || (currentFinalAmount.interestAmount != 0) || (currentFinalAmount.customFeeAmount != 0) || (currentFinalAmount.netDifference != 0)) {
									if (rowExtraTemp.length() > 0) {
										rowExtraTemp = rowExtraTemp.concat("\n");
									}
									FinalAmountText fat = currentFinalAmount.buildFinalAmountText(1, 0, true);
									if ((fat.feeText.length() > 0) && !fat.feeText.equals("0")) {
										rowExtraTemp = rowExtraTemp + Strings.getString(877) + separator + fat.text;
										if (AppGlobals.showTaxDetails) {
											String tempExtraItem = rowExtraTemp.concat("\n") + Strings.getString(879) + separator;
											rowExtraTemp = tempExtraItem + GeneralFunctions.wrapBidiText(rtl, fat.feeText);
										}
										if (AppGlobals.showExtraTaxDetails && (fat.feePercentText.length() > 0)) {
											String tempExtraItem = rowExtraTemp.concat("\n") + Strings.getString(879) + " " + Strings.getString(1995) + separator; 
											rowExtraTemp = tempExtraItem + GeneralFunctions.wrapBidiText(rtl, fat.feePercentText);
										}
									} else {
										rowExtraTemp = rowExtraTemp + fat.text;
									}
								}
							}
							
							// Debug lines add the payment id and, for kind 4 rows, the linked id,
							// the reading unit and value, and the remarks.
							if (AppGlobals.showDebugInfo) { 
								if (recordKind2 == 4) {
									if (currentBatteryReading.unit.length() > 0) {
										rowExtraTemp = rowExtraTemp + "\n" + Strings.getString(595) + "\n" + currentBatteryReading.unit;
										if (currentBatteryReading.valid) {
											rowExtraTemp = rowExtraTemp + "=" + GeneralFunctions.formatWithScale(currentBatteryReading.value, 2, true, GeneralFunctions.decimalScalesC);
										} 
									}
									rowExtraTemp = rowExtraTemp + "\nP" + c1.getLong(0) + "-->L" + c1.getLong(6); 
									if ((rowRemarks != null) && (rowRemarks.length() > 0)) {
										rowExtraTemp = rowExtraTemp + "\nF:" + rowRemarks;
									}
								} else {
									rowExtraTemp = rowExtraTemp + "\nP" + c1.getLong(0);
								} 
							}
							
							c1.getLong(0);
							// Same slot placement as for computed balance rows; the payment row
							// stores the category id in accountId and the final amount in amount.
							position = paymentCount + balanceCount + markerCount + separatorCount - skipCount;
							if ((position < 500) && (position >= 0)) {
								if ((position == 0) && (pageOffset > 0)) {
									initEntry(position, 1);
									position++;
									markerCount++;
								}
								if ((position <= 0) || GeneralFunctions.isDifferentDay(AppGlobals.listEntries[position-1].date, tempGroupKey)) {
									if (AppGlobals.listEntries[position] == null) {
										AppGlobals.listEntries[position] = new ListEntry();
									}
									AppGlobals.listEntries[position].type = 4; // day separator
									AppGlobals.listEntries[position].date = tempGroupKey;
									position++;
									separatorCount++;
								}
								if (AppGlobals.listEntries[position] == null) {
									AppGlobals.listEntries[position] = new ListEntry();
								}
								AppGlobals.listEntries[position].type = 1; // payment
								AppGlobals.listEntries[position].id = c1.getLong(0);
								AppGlobals.listEntries[position].accountId = categoryId;
								AppGlobals.listEntries[position].date = tempGroupKey;
								AppGlobals.listEntries[position].amount = feeAmount;
								AppGlobals.listEntries[position].statusCode = (short) recordKind;
								// A search match on the notes adds 20 to the status code;
								// filterActive is then 1, equal to filterMatch.
								if (filterMatch > 0) {
									if (filterActive > filterMatch) {
										AppGlobals.listEntries[position].statusCode = (short) (recordKind + 10);
									} else {
										AppGlobals.listEntries[position].statusCode = (short) (recordKind + 20);
									}
								}
								AppGlobals.listEntries[position].subType = dataKind;
								AppGlobals.listEntries[position].linkId = linkId; 
								AppGlobals.listEntries[position].text = rowExtraTemp;
								AppGlobals.listEntries[position].notes = "";
								AppGlobals.listEntries[position].hidden = false;
								AppGlobals.listEntries[position].paymentKind = c1.getShort(3);
								position++;
								if (position >= 500) {
									position = 499;
								}
								if (position == 499) {
									initEntry(position, 2);
									position++;
									markerCount++;
								}
							}
							paymentCount++;
							lastItemType = 1;
						}
					}
					
					// rowsRead also counts balance rows, so it can exceed rowCountTemp, and the
					// cap keeps the value at or below 9999. The percentage is in hundredths: 250
					// of 1000 rows gives 2500, or 25.00%. A progress update is published once the
					// value has grown by more than 2500 since the last one, or once more than 1000
					// ms have passed.
					rowsRead++;
					c1.moveToNext();
					if (rowCountTemp > 0) {
						if ((AppGlobals.currentProgressPercent = rowsRead * 10000 / rowCountTemp) >= 10000) {
							AppGlobals.currentProgressPercent = 9999;
						}
						if ((AppGlobals.lastProgressValue + 2500 < AppGlobals.currentProgressPercent)
								|| (AppGlobals.lastProgressTime + 1000L < GeneralFunctions.getCurrentTimeMillis())) {
							AppGlobals.lastProgressTime = GeneralFunctions.getCurrentTimeMillis(); // milliseconds
							AppGlobals.lastProgressValue = AppGlobals.currentProgressPercent;
							publishProgress(AppGlobals.currentProgressPercent);
						}
					}
					if (c1.isAfterLast()) {
						hasPayment = false;
					} else {
						rowTime = c1.getLong(1);
						paymentYear = (int) (rowTime / 100000000L);
						paymentMonth = (int) (rowTime % 100000000L) / 1000000;
						paymentDay = (int) (rowTime % 1000000L) / 10000;
					}
				} else {
					// A stored balance at or after the limit ends balance handling, in the same
					// way as for payments.
					if (balanceTime >= groupKeyLimit) {
						hasBalance = false;
					} else {
						double balanceValue = c2.getDouble(PaymentsActivity.getBalanceColumn(activity));
						// When the two account ids differ, the stored balance is converted with
						// the rate valid at its own time; otherwise the rate stays 1.0.
						if (AppGlobals.primaryAccountId != AppGlobals.secondaryAccountId) {
							long balanceMillis = GeneralFunctions.timestampToMillis(balanceTime, "");
							rate = PaymentsActivity.getRateDb(activity).computeRateForType(160, AppGlobals.defaultExchangeRateID, balanceMillis, AppGlobals.secondaryAccountId, AppGlobals.primaryAccountId).rate;
						}
						
						// Only stored balances from day 1 of the selected month on become list
						// rows; earlier ones only reset the running balance below.
						if (balanceTime >= groupKeyIni) {
							AppGlobals.loadState = 3;
							
							// add a balance row at the end of the previous day with payments
							if (lastItemType == 1) {
								long dayTime = GeneralFunctions.dateToMillis(lastDay, lastMonth - 1, lastYear);
								if ((dayTime >= fillDateIni) && (dayTime < GeneralFunctions.dateToMillis(balanceDay, balanceMonth - 1, balanceYear))) {
									int fillPos = paymentCount + balanceCount + markerCount + separatorCount - skipCount;
									if ((fillPos < 500) && (fillPos >= 0)) {
										if ((fillPos == 0) && (pageOffset > 0)) {
											initEntry(fillPos, 1);
											fillPos++;
											markerCount++;
										}
										if ((fillPos <= 0) || GeneralFunctions.isDifferentDay(AppGlobals.listEntries[fillPos-1].date, dayTime)) {
											if (AppGlobals.listEntries[fillPos] == null) {
												AppGlobals.listEntries[fillPos] = new ListEntry();
											}
											AppGlobals.listEntries[fillPos].type = 4; // day separator
											AppGlobals.listEntries[fillPos].date = dayTime;
											fillPos++;
											separatorCount++;
										}
										if (AppGlobals.listEntries[fillPos] == null) { 
											AppGlobals.listEntries[fillPos] = new ListEntry();
										}
										AppGlobals.listEntries[fillPos].type = 2; // balance
										AppGlobals.listEntries[fillPos].id = 0;
										AppGlobals.listEntries[fillPos].accountId = 0;
										AppGlobals.listEntries[fillPos].date = dayTime;
										AppGlobals.listEntries[fillPos].amount = balance;
										AppGlobals.listEntries[fillPos].balance = balance;
										AppGlobals.listEntries[fillPos].statusCode = valid ? (short) 1 : (short) 0;
										AppGlobals.listEntries[fillPos].subType = 0;
										AppGlobals.listEntries[fillPos].linkId = 0;
										AppGlobals.listEntries[fillPos].text = "";
										AppGlobals.listEntries[fillPos].notes = "";
										AppGlobals.listEntries[fillPos].hidden = false; 
										if (++fillPos >= 500) {
											fillPos = 499;
										}
										if (fillPos == 499) {
											initEntry(fillPos, 2);
											markerCount++;
										}
									}
									balanceCount++;
								}
							}
							
							long balanceDate = GeneralFunctions.dateToMillis(balanceDay, balanceMonth - 1, balanceYear);
							long balanceId = c2.getLong(0);
							String remarks = c2.getString(PaymentsActivity.getRemarksColumn(activity));
							double difference;
							String differenceText;
							String differenceLabel;
							// The label shows stored minus running balance: stored 120 at rate 1
							// against a running 100.5 gives 19.5, written as "(+" plus the
							// formatted value plus ")". It is empty when the balance is invalid,
							// the rate is not positive, the difference is zero, or the formatted
							// value is "0".
							if (valid && !(rate <= 0.0) && ((difference = balanceValue * rate - balance) != 0.0)
									&& !(differenceText = GeneralFunctions.formatAbbreviated(difference, AppGlobals.currencyDecimals, true)).equals("0")) {
								differenceLabel = (difference > 0.0) ? "(+" + differenceText + ")" : "(" + differenceText + ")";
							} else {
								differenceLabel = "";
							}
							// Remarks go on a second line under the difference label.
							if (!remarks.equals("")) {
								remarks = "\n".concat(remarks);
							}
							
							position = paymentCount + balanceCount + markerCount + separatorCount - skipCount;
							if ((position < 500) && (position >= 0)) {
								if ((position == 0) && (pageOffset > 0)) {
									initEntry(position, 1);
									position++;
									markerCount++;
								}
								if ((position <= 0) || GeneralFunctions.isDifferentDay(AppGlobals.listEntries[position-1].date, balanceDate)) {
									if (AppGlobals.listEntries[position] == null) {
										AppGlobals.listEntries[position] = new ListEntry();
									}
									AppGlobals.listEntries[position].type = 4; // day separator
									AppGlobals.listEntries[position].date = balanceDate;
									position++;
									separatorCount++;
								}
								if (AppGlobals.listEntries[position] == null) { 
									AppGlobals.listEntries[position] = new ListEntry();
								}
								AppGlobals.listEntries[position].type = 2; // balance
								AppGlobals.listEntries[position].id = balanceId;
								AppGlobals.listEntries[position].accountId = 0;
								AppGlobals.listEntries[position].date = balanceDate;
								// amount holds the converted stored value and balance the computed
								// running value; subType 1 marks a stored balance, while computed
								// rows use 0.
								AppGlobals.listEntries[position].amount = balanceValue * rate;
								AppGlobals.listEntries[position].balance = balance;
								AppGlobals.listEntries[position].statusCode = (rate > 0.0) ? (short) 1 : (short) 0;
								AppGlobals.listEntries[position].subType = 1;
								AppGlobals.listEntries[position].linkId = 0;
								AppGlobals.listEntries[position].text = differenceLabel.concat(remarks);
								AppGlobals.listEntries[position].notes = "";
								AppGlobals.listEntries[position].hidden = false; 
								position++;
								if (position >= 500) {
									position = 499;
								}
								if (position == 499) {
									initEntry(position, 2);
									position++;
									markerCount++;
								}
							}
							balanceCount++;
							lastItemType = 2;
						}
						
						// The stored balance becomes the new running balance, which also clears an
						// earlier invalid state; a rate that is not positive makes the balance
						// invalid instead.
						if (rate > 0.0) {
							balance = balanceValue * rate;
							valid = true;
						} else {
							valid = false;
						}
					}
					
					rowsRead++;
					// continue skips reading a time key from the exhausted cursor; the loop
					// condition then uses only the payments.
					c2.moveToNext();
					if (c2.isAfterLast()) {
						hasBalance = false;
						continue;
					}
					balanceTime = c2.getLong(PaymentsActivity.getBalanceTimeColumn(activity));
					balanceYear = (int) (balanceTime / 100000000L);
					balanceMonth = (int) (balanceTime % 100000000L) / 1000000;
					balanceDay = (int) (balanceTime % 1000000L) / 10000;
				}
			}

			// Finishing steps run only when the merge was neither cancelled nor aborted.
			if (!AppGlobals.cancelled && !AppGlobals.aborted) {
				publishProgress(9999);
				AppGlobals.loadState = 4;
				
				// add a balance row after the last day with payments
				if (lastItemType == 1) {
					long dayTime = GeneralFunctions.dateToMillis(lastDay, lastMonth - 1, lastYear);
					if (dayTime >= fillDateIni) {
						int fillPos = paymentCount + balanceCount + markerCount + separatorCount - skipCount;
						if ((fillPos < 500) && (fillPos >= 0)) {
							if ((fillPos == 0) && (pageOffset > 0)) {
								initEntry(fillPos, 1);
								fillPos++;
								markerCount++;
							}
							if ((fillPos <= 0) || GeneralFunctions.isDifferentDay(AppGlobals.listEntries[fillPos-1].date, dayTime)) {
								if (AppGlobals.listEntries[fillPos] == null) {
									AppGlobals.listEntries[fillPos] = new ListEntry();
								}
								AppGlobals.listEntries[fillPos].type = 4; // day separator
								AppGlobals.listEntries[fillPos].date = dayTime;
								fillPos++;
								separatorCount++;
							}
							if (AppGlobals.listEntries[fillPos] == null) { 
								AppGlobals.listEntries[fillPos] = new ListEntry();
							}
							AppGlobals.listEntries[fillPos].type = 2; // balance
							AppGlobals.listEntries[fillPos].id = 0;
							AppGlobals.listEntries[fillPos].accountId = 0;
							AppGlobals.listEntries[fillPos].date = dayTime;
							AppGlobals.listEntries[fillPos].amount = balance;
							AppGlobals.listEntries[fillPos].balance = balance;
							AppGlobals.listEntries[fillPos].statusCode = valid ? (short) 1 : (short) 0;
							AppGlobals.listEntries[fillPos].subType = 0;
							AppGlobals.listEntries[fillPos].linkId = 0;
							AppGlobals.listEntries[fillPos].text = "";
							AppGlobals.listEntries[fillPos].notes = "";
							AppGlobals.listEntries[fillPos].hidden = false; 
							// nextPos is not stored back; the slot count is recomputed from the
							// counters below.
							int nextPos = fillPos + 1;
							if (nextPos >= 500) {
								nextPos = 499;
							}
							if (nextPos == 499) {
								initEntry(nextPos, 2);
								markerCount++;
							}
						}
						balanceCount++;
					}
				}
				
				// A later page with no rows of its own gets a single top marker, and
				// rowCountResult becomes 1.
				position = paymentCount + balanceCount + markerCount + separatorCount - skipCount;
				if ((position <= 0) && (pageOffset > 0) && (skipCount > 0)) {
					initEntry(0, 1);
					markerCount++;
					isEmptyRowAdded = true;
				} else {
					isEmptyRowAdded = false;
				}
				
				// Records the month's final running balance under its yyyymm key.
				GeneralFunctions.recordValue(currentEqYear, balance, valid);
			}
		}

		// Only cursors that were opened are closed; the flags are false whenever the cursor
		// variable is null.
		if (openedC1) {
			c1.close();
		}
		if (openedC2) {
			c2.close();
		}
		
		if (isEmptyRowAdded) {
			AppGlobals.rowCountResult = 1;
		} else {
			// Rows counted minus skipCount, limited to 0..500, is the number of slots this page
			// uses.
			AppGlobals.rowCountResult = Math.max(0, Math.min(500, paymentCount + balanceCount + markerCount + separatorCount - skipCount)); 
		}
		
		// The last position computed, which stays 0 when the read never ran.
		this.rowCount = position;
		
		AppGlobals.loading = false;
		return null;
	}

	/**
	 * Runs the whole load on the background thread.
	 */
	@Override
	protected Void doInBackground(Void... arg0) {
		Void ret = loadPayments(arg0);
		return ret;
	}

	/**
	 * A cancelled task at once replaces itself with a new task for the same activity and starts
	 * it, so cancelling restarts the load rather than ending it.
	 */
	@Override
	protected void  onCancelled (Void result) { 
		GeneralFunctions.logInfo("PaymentsActivity.onCancel", "");

		PaymentsActivity.setLoadTask(activity, new PaymentsLoadTask(activity, context));
		PaymentsActivity.executeLoadTask(activity);
	}
	
	/**
	 * Runs on the UI thread once loading ends; an abort ends it without any UI change.
	 */
	@Override
	protected void onPostExecute(Void result) {
		if (AppGlobals.aborted) {
			return;
		}
		
		// selection changed or loading cancelled: load again
		if (AppGlobals.cancelled
				|| (AppGlobals.selectedMonth != month) || (AppGlobals.selectedYear != year) || (AppGlobals.currentAccountId != accountId)
				|| (AppGlobals.selectedPageOffset != pageOffset)) {
			// Rows for the selected month already exist in the array, so the adapter is refreshed
			// before the new load starts.
			if (AppGlobals.loadState >= 3) {
				PaymentsActivity.getProgressView(activity).setVisibility(View.VISIBLE);
				updateAdapter();
			}
			PaymentsActivity.setLoadTask(activity, new PaymentsLoadTask(activity, context));
			PaymentsActivity.executeLoadTask(activity);
			return;
		}
	
		// The built array itself is published; the next load allocates a new one, so the list
		// keeps showing this array until a later onPostExecute replaces it.
		AppGlobals.records = AppGlobals.listEntries;
		AppGlobals.savedRowCount = AppGlobals.rowCountResult;

		PaymentsActivity.getProgressView(activity).setVisibility(View.VISIBLE);
				
		updateAdapter();
		
		HomeActivity.finishTabProgress(2);
		
		// The empty-state texts are shown only when no row was reached and licenseType is 0; in
		// that case setupDone is also set to 1.
		if ((rowCount == 0) && (AppGlobals.licenseType == 0)) {

			PaymentsActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
			
			PaymentsActivity.getEmptySubView(activity).setVisibility(View.VISIBLE);
	    	
			String text = Strings.getString(685);
			// A period is appended only when the text has no sentence end and isExtended returns
			// true.
			if (!GeneralFunctions.endsWithSentenceEnd(text) && GeneralFunctions.isExtended()) {
				text += ".";
			}
			text += "\n";
			PaymentsActivity.getEmptyView(activity).setText(text);
			
			text = Strings.getString(693);
			if (!GeneralFunctions.endsWithSentenceEnd(text) && GeneralFunctions.isExtended()) {
				text += ".";
			}
			PaymentsActivity.getEmptySubView(activity).setText(text);
	    	
			AppGlobals.setupDone = 1;
		} else {

			PaymentsActivity.getEmptyView(activity).setVisibility(View.GONE);
			
			PaymentsActivity.getEmptySubView(activity).setVisibility(View.GONE);
		} 
	}
	
	/**
	 * The published values are ignored and the global percentage is read instead, since it may
	 * already be newer than the value that was queued.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) { 
		// use the most recent value
		HomeActivity.updateTabProgress(2, AppGlobals.currentProgressPercent);
	}
}
