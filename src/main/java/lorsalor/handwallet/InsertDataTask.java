/*
 * Runs an import on a background thread: for each selected table of the import screen's source, it
 * cleans the cells, maps them into payment records through a SyncWeb worker's script interface,
 * fills per-row fields from the table and saves the records. onPreExecute builds the worker on the
 * UI thread before insertData runs, and every table reuses that same worker, so its
 * paymentsFromWeb list is cleared before each table when it exists. requestStop sets the task's
 * and the worker's cancelled flags, which the loops test between rows and steps. The counters and
 * result text are kept on ImportActivity; they are reset at the start and summed per table by
 * addImportTotals.
 */
package lorsalor.handwallet;

import android.os.AsyncTask;

import java.util.regex.Matcher;

import unnamed.AccountsDatabaseAdapter;
import unnamed.ImportTable;

class InsertDataTask extends AsyncTask<Void, Void, Void> {
	final ImportActivity activity;
	/**
	 * Created in onPreExecute and null until then; requestStop and addImportTotals test it for
	 * null.
	 */
	SyncWeb worker = null;
	/**
	 * volatile so a stop requested from another thread is seen by the loops in doInBackground
	 * without other locking.
	 */
	volatile boolean cancelled = false;
	
	InsertDataTask(ImportActivity iact) {
		activity = iact;
	}

	// strips non-numeric characters of a column and normalizes its decimal separator
	private void applyNumericFormat(SyncWeb worker, int fieldCol, int decimalStatus) {
		worker.jsInterface.cellRemoveNotNumericAllFormats(fieldCol);
		// With decimalStatus 2 the dot is taken as the thousands separator and the comma as the
		// decimal mark, so "1.234,5" becomes "1234.5"; the dots must be removed before commas turn
		// into dots, or the new decimal dot would be erased as well. Any other value keeps the dot
		// and drops commas, so "1,234.5" becomes "1234.5".
		if (decimalStatus==2)
		{
			worker.jsInterface.cellReplaceIfContainNumbers(fieldCol, ".", "");
			worker.jsInterface.cellReplaceIfContainNumbers(fieldCol, ",", ".");
		}
		else
		    worker.jsInterface.cellReplaceIfContainNumbers(fieldCol, ",", "");
	}

	/**
	 * Adjusts record amounts by comparing each action amount with the per-payment real amount
	 * times the number of payments; insertData calls it only for formatType 1 and only when the
	 * final payment is known.
	 */
	private void applyPaymentsFromWebRules(SyncWeb worker)
	{
		final int count = worker.jsInterface.paymentsFromWebSize();
		for (int payment_index=0; payment_index<count; payment_index++) {
			String vendorName = worker.jsInterface.paymentsFromWebVendorName(payment_index);
			int numOfPayments = worker.jsInterface.paymentsFromWebNumOfPayments(payment_index);
			int currentPayment = worker.jsInterface.paymentsFromWebCurrentPayment(payment_index);
			double ActionAmount = worker.jsInterface.paymentsFromWebActionAmount(payment_index);
			final double paymentRealAmount = worker.jsInterface.paymentsFromWebPaymentRealAmount(payment_index);
			final int identical_number_of_payments = worker.jsInterface.findIdentical(payment_index, vendorName, numOfPayments, currentPayment, ActionAmount);
			// Gap between the total and the sum of the installments, e.g. action 300, real 100 and
			// 3 payments give 0, so none of the branches below applies to that row.
			final double diff_paymentRealAmount_time_numOfPayments = Math.abs(ActionAmount - paymentRealAmount*numOfPayments);
			// Example: action 100, real 100, 3 payments gives a gap of 200, larger than 3, so if
			// findIdentical also reports more than one matching row the real amount becomes the
			// action amount.
			if (numOfPayments > 1 && identical_number_of_payments > 1 && diff_paymentRealAmount_time_numOfPayments > numOfPayments) {
				// total installment amount for fixed payment, erase numOfPayments
				worker.jsInterface.updateActionAmount(payment_index, paymentRealAmount);
				worker.jsInterface.updateNumOfPayments(payment_index, 0, 0);
			} else if (diff_paymentRealAmount_time_numOfPayments != 0 && vendorName.equals("**  ריבית  **") && numOfPayments <= 1) {
				// interest without installment amount
				worker.jsInterface.updateActionAmount(payment_index, paymentRealAmount);
			} else if (diff_paymentRealAmount_time_numOfPayments != 0 && vendorName.equals("פרעוןCALCHOICE") && numOfPayments <= 1) {
				// calchoice payment
				worker.jsInterface.updateActionAmount(payment_index, paymentRealAmount);
				// Puts a fixed prefix plus the original action amount into text field 8;
				// ActionAmount was read before the overwrite two lines up, so it still holds the
				// old value.
				worker.jsInterface.updatePaymentsFromWebString(payment_index, 8, "לידיעה בלבד "+ActionAmount);
			}
		}
	}

	/**
	 * Adds the worker's three counters to ImportActivity's totals, so the totals of all tables add
	 * up after insertData has zeroed them; does nothing while the task's worker is null.
	 */
	private void addImportTotals(SyncWeb worker) {
		if (this.worker!=null) {
		    ImportActivity.setCountOne(activity, ImportActivity.getCountOne(activity) + worker.countOne);// put+get variables are static
		    ImportActivity.setCountTwo(activity, ImportActivity.getCountTwo(activity) + worker.countTwo);// put+get variables are static
		    ImportActivity.setCountThree(activity, ImportActivity.getCountThree(activity) + worker.countThree);// put+get variables are static
		}
	}
	
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the worker and its script interface
		// exist before insertData touches them.
		worker = new SyncWeb();
		// the worker saves through the import screen's context
		worker.context = activity;
		// Creates the jsInterface that all cell, mapping and save calls below use; insertData does
		// not create it again.
		worker.initJavaScriptInterface();
    }

	
	/**
	 * Setting both flags stops the task's row loops and the worker's current script step; called
	 * before onPreExecute it only sets the task flag, since the worker is still null.
	 */
	public void requestStop() {
		cancelled = true;// loop
		if (worker!=null) worker.cancelled = true;// last js
	}
	
	/**
	 * Walks the source's tables in list order and imports each selected one; for tables other than
	 * HandWallet data an exception is logged and the next table still runs. Results reach the
	 * caller only through ImportActivity's counters, result text and progress bar.
	 */
	protected Void insertData(Void... params) {
		// Totals start at zero so they reflect only this run.
		ImportActivity.setCountOne(activity, 0);// put+get variables are static
		ImportActivity.setCountTwo(activity, 0);// put+get variables are static
		ImportActivity.setCountThree(activity, 0);// put+get variables are static
		ImportActivity.setResultText(activity, "");// put+get variables are static
		GeneralFunctions.logInfo("ImportActivity.InsertData", "start");
		ImportTable table;

		// With no import source the task only resets the totals and the log line above.
		if (ImportActivity.getImportSource(activity) != null) {
			// Passed to resolveLinkedIds for tables whose linked ids must be looked up.
			AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(activity);
			accounts.openWritable();
			// errStage holds the last step reached so the error log shows where a table failed: 10
			// cleaning, 20 date patterns, 30 mapping, 40 per-row fields, 50 to 52 saving, 60
			// totals.
			int table_index = 0, errStage = 0;
			int checkedRow = 20;
			for (table_index = 0; table_index < ImportActivity.getImportSource(activity).tables.size(); table_index++) {
				table = (ImportTable) ImportActivity.getImportSource(activity).tables.get(table_index);
				if (table != null && table.selected == 1) {
					// Reset for each table, then set from startRowMode: mode 2 gives 0, mode 3
					// gives -1, and mode 1 or any other value keeps 20; the save calls receive it
					// as a short.
					checkedRow = 20;
					if (ImportActivity.getImportSource(activity).startRowMode == 1)
						checkedRow = 20;
					else if (ImportActivity.getImportSource(activity).startRowMode == 2)
						checkedRow = 0;
					else if (ImportActivity.getImportSource(activity).startRowMode == 3)
						checkedRow = -1;
					// This path skips date filtering, cell cleaning and the per-row fills and
					// hands the whole table to saveDataHandWallet; it is outside the try below.
					if (ImportActivity.getImportSource(activity).sourceType == 11) {// HandWallet data
						ImportActivity.getProgressBar(activity).setMax(table.rowCount);
						worker.importFormat = ImportActivity.getImportSource(activity);
						worker.importTable = table;
						worker.idConverter = ImportActivity.getSettings(activity);
						worker.progressBar = ImportActivity.getProgressBar(activity);
						// the HandWallet database being imported, which saveDataHandWallet reads
						worker.database = ImportActivity.getDatabase(activity);
						worker.jsInterface.saveDataHandWallet(2, ImportActivity.getImportSource(activity).sourceName, (short) checkedRow);
						addImportTotals(worker);
					} else {
						// Tables with no date inside the source's dateFrom to dateTo range are
						// skipped without a log line.
						if (table.hasDatesBetween(ImportActivity.getImportSource(activity).dateFrom, ImportActivity.getImportSource(activity).dateTo)) {
							
							ImportActivity.getProgressBar(activity).setMax(table.rowCount);

							table.prepareColumns();
							ImportActivity.prepareTable(activity, table);
							ImportActivity.completeTable(activity, table);
							String payment_vendor = ImportActivity.getPaymentVendor(activity, table);
							/***** tables without a date column are skipped *****/
							if (table.dateColumn >= 0) {
								// True when each row's final paid amount is known, either from its
								// own column or copied from the action amount; it picks the save
								// call and which amount steps run.
								boolean weKnowTheFinalPayment;
								worker.importFormat = ImportActivity.getImportSource(activity);
								worker.importTable = table;
								worker.idConverter = ImportActivity.getSettings(activity);
								worker.accountId = table.accountId;
								worker.paymentsFromWebCells = table.rows;
								// Records left from the previous table are cleared, since the same
								// worker serves every table.
								if (worker.paymentsFromWeb != null)
									worker.paymentsFromWeb.clear();
								try {// a failure skips only this table
									errStage = 10;
									worker.progressBar = ImportActivity.getProgressBar(activity);

									/***** prepare numeric columns ******/
									if (table.actionAmountColumn >= 0 && !cancelled) {
										// decimalFormats slot 0 belongs to the action amount; the
										// plus, minus, real amount and original amount columns use
										// slots 1, 2, 6 and 4.
										applyNumericFormat(worker, table.actionAmountColumn, table.decimalFormats[0]);
										// For formatType 7 two further letters are removed from
										// the action amount column after numeric cleaning.
										if (ImportActivity.getImportSource(activity).formatType == 7) {
											worker.jsInterface.cellReplace(table.actionAmountColumn, "ז", "");
											worker.jsInterface.cellReplace(table.actionAmountColumn, "ח", "");
										}
									}
									if (table.plusColumn >= 0 && !cancelled) applyNumericFormat(worker, table.plusColumn, table.decimalFormats[1]);
									if (table.minusColumn >= 0 && !cancelled) applyNumericFormat(worker, table.minusColumn, table.decimalFormats[2]);
									if (table.paymentRealAmountColumn >= 0 && !cancelled) applyNumericFormat(worker, table.paymentRealAmountColumn, table.decimalFormats[6]);
									if (table.originalAmountColumn >= 0 && !cancelled) applyNumericFormat(worker, table.originalAmountColumn, table.decimalFormats[4]);
									// Trimming runs after the numeric passes and also when a stop
									// was requested.
									worker.jsInterface.cellsTrim();

									errStage = 20;
									// Five date patterns are registered by slot before mapCells
									// receives the date columns.
									for (int dateloop = 0; dateloop < 5; dateloop++)
										worker.jsInterface.setDateFormatPattern(table.datePatterns[dateloop], dateloop);

									/********** reading ***********/
									errStage = 30;
									// Every field this import does not map is passed as -1; the
									// steps below read worker.paymentsFromWeb after this call and
									// index it with the same row_index as the table's rows.
									worker.jsInterface.mapCells(table.dateColumn, table.chargeDateColumn, table.valueDateColumn, -1, table.actionAmountColumn, table.originalAmountColumn, table.paymentRealAmountColumn, table.referenceColumn
											, -1, -1, table.balanceColumn, table.categoryColumn, table.numOfPaymentsColumn, table.currentPaymentColumn
											, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, payment_vendor);
									// Set when installment counts come from a column or from
									// details text; it then keeps the action amount from being
									// copied as the final amount.
									boolean paymentsFromWeb_was_set = false;

									/********* installments *************/
									if (worker.paymentsFromWeb != null) {
										// the payee (found or made by its name when saved), the remarks and the details
										for (int row_index = 0; row_index < worker.paymentsFromWeb.size() && !cancelled; row_index++) {
											final PaymentRecord row = (PaymentRecord) worker.paymentsFromWeb.get(row_index);
											// Records and table cells are matched by index, so the
											// record list must keep the table's row order.
											row.vendorName = table.cell(row_index, table.vendorColumn);
											row.remarks = table.cell(row_index, table.remarksColumn);
											row.details = table.cell(row_index, table.detailsColumn);
										}
										// A numOfPayments column wins; details text is parsed only
										// when there is none.
										if (table.numOfPaymentsColumn >= 0)
											paymentsFromWeb_was_set = true;
										else if (table.detailsColumn >= 0) {
											for (int row_index = 0; row_index < worker.paymentsFromWeb.size() && !cancelled; row_index++) {
												final PaymentRecord row = (PaymentRecord) worker.paymentsFromWeb.get(row_index);
												String details = row.details;
												if (details == null)
													details = "";
												// Group 1 is the current payment and group 2 the
												// total; each is parsed with 0 as the default.
												Matcher matcher = ImportActivity.getInstallmentPattern().matcher(details);
												if (matcher.matches()) {
													String current = matcher.group(1);
													String total = matcher.group(2);
													int numOfPayments = GeneralFunctions.parseInt(total, 0);
													int currentPayment = GeneralFunctions.parseInt(current, 0);
													// A total of 0 or 1 sets both counts to 1 and leaves
													// the details untouched.
													if (numOfPayments <= 1) {
														row.numOfPayments = 1;
														row.currentPayment = 1;
													} else {
														// move the installment text from the details to the remarks
														String installmentText = "תשלום " + current + " מתוך " + total;
														// The text is rebuilt from the two groups, so it is
														// removed from the details only where it appears in
														// exactly that form.
														row.details = row.details.replace(installmentText, "");
														if (row.remarks == null)
															row.remarks = "";
														// A space separates the added text from existing
														// remarks; empty remarks get no leading space.
														if (row.remarks.length() > 0)
															row.remarks = row.remarks + " ";
														row.remarks = row.remarks + installmentText;
														row.numOfPayments = numOfPayments;
														row.currentPayment = currentPayment;
													}
													// Set for any matching row, single payments
													// included, which is enough to turn
													// weKnowTheFinalPayment off when no real amount
													// column exists.
													paymentsFromWeb_was_set = true;
												}
											}
										}
									}

									/********* specific payments *************/
									errStage = 40;
									// With no action amount column but both plus and minus
									// columns, the two are combined into the action amount.
									if (table.actionAmountColumn < 0 && table.plusColumn >= 0 && table.minusColumn >= 0 && !cancelled)
										worker.jsInterface.mapPlusMinusToActionAmount(table.plusColumn, table.minusColumn);
									if (table.paymentRealAmountColumn < 0) {
										// Installments, per-row accounts or currencies, a table
										// currency unlike the account's, or exchange rate or
										// charged currency columns stop the action amount being
										// taken as the final amount.
										if (paymentsFromWeb_was_set || table.accountColumn >= 0 || table.currencyColumn >= 0 || table.accountCurrencyId != table.currencyId
												|| table.exchangeRateColumn >= 0 || table.chargedCurrencyColumn >= 0)
											weKnowTheFinalPayment = false;
										else {
											// Otherwise each record's final amount is set equal to
											// its action amount.
											for (int row_index = 0; row_index < worker.paymentsFromWeb.size() && !cancelled; row_index++) {
												final PaymentRecord row = (PaymentRecord) worker.paymentsFromWeb.get(row_index);
												row.paymentRealAmount = row.actionAmount;
											}
											weKnowTheFinalPayment = true;
										}
									} else
										weKnowTheFinalPayment = true;
									GeneralFunctions.logInfo("ImportActivity.InsertData", "weKnowTheFinalPayment=" + weKnowTheFinalPayment + ", loc_paymentRealAmount=" + table.paymentRealAmountColumn + ", account_currencyID=" + table.accountCurrencyId + ", currencyID=" + table.currencyId);
									// Reversal needs the final amount, since the action amount's
									// sign is then taken from it.
									if (table.reverseDirection == 1 && weKnowTheFinalPayment) {// reversed direction
										worker.jsInterface.reverseRealPaymentAmount();
										worker.jsInterface.setActionAmountSignAccordingToRealPayment();
									}
									// sourceType 11 already took the branch above, so in practice
									// only type 9 skips linked ids here.
									if (ImportActivity.getImportSource(activity).sourceType != 9 && ImportActivity.getImportSource(activity).sourceType != 11) {
										final int vat_type_loc = ImportActivity.findColumn(activity, table, 8, false);
										// Linked ids are copied from the table when a column of
										// kind 8 exists, up to the shorter of the two lists;
										// otherwise resolveLinkedIds looks them up with the open
										// database.
										if (table.rowLinkedIds != null && vat_type_loc >= 0) {
											int min_rows = Math.min(table.rowLinkedIds.length, worker.paymentsFromWeb.size());
											for (int row_index = 0; row_index < min_rows && !cancelled; row_index++) {
												((PaymentRecord) worker.paymentsFromWeb.get(row_index)).linkedId = table.rowLinkedIds[row_index];
											}
										} else
											ImportActivity.resolveLinkedIds(activity, worker, table, accounts);
									}
									// Per-row currencies come from table.rowCurrencies indexed
									// like the records; without a currency column the table's
									// single currencyId is applied.
									if (table.currencyColumn >= 0) {// separate currencies
										GeneralFunctions.logInfo("ImportActivity.InsertData", "currency for each row loc=" + table.currencyColumn);
										if (worker.paymentsFromWeb != null) {
											for (int row_index = 0; row_index < worker.paymentsFromWeb.size() && !cancelled; row_index++)
												((PaymentRecord) worker.paymentsFromWeb.get(row_index)).currencyId = table.rowCurrencies[row_index];
										} else
											GeneralFunctions.logError("ImportActivity.InsertData", "paymentsFromWeb_is_null");
									} else {// once per table
										GeneralFunctions.logInfo("ImportActivity.InsertData", "currency once per table " + table.currencyId);
										worker.jsInterface.setActionCurrency(table.currencyId);
									}
									// Per-row original accounts come from rowAccounts; without an
									// account column only a log line is written, since
									// worker.accountId was set from the table above.
									if (table.accountColumn >= 0) {// separate accounts
										GeneralFunctions.logInfo("ImportActivity.InsertData", "account for each row loc=" + table.accountColumn);
										if (worker.paymentsFromWeb != null) {
											for (int row_index = 0; row_index < worker.paymentsFromWeb.size() && !cancelled; row_index++)
												((PaymentRecord) worker.paymentsFromWeb.get(row_index)).originalAccountId = table.rowAccounts[row_index];
										} else
											GeneralFunctions.logError("ImportActivity.InsertData", "paymentsFromWeb_is_null");
									} else// once per table
										GeneralFunctions.logInfo("ImportActivity.InsertData", "account once per table " + table.accountId);
									// Icon ids are parsed from the raw cell in table.rows with 0
									// as the default.
									if (table.iconColumn >= 0) {
										if (worker.paymentsFromWeb != null) {
											for (int row_index = 0; row_index < worker.paymentsFromWeb.size() && !cancelled; row_index++) {
												final PaymentCellRow cell = table.rows.get(row_index);
												((PaymentRecord) worker.paymentsFromWeb.get(row_index)).iconId = GeneralFunctions.parseShort(cell.cells[table.iconColumn], (short) 0);
											}
										} else
											GeneralFunctions.logError("ImportActivity.InsertData", "paymentsFromWeb_is_null");
									}
									// hasVatValue marks each record as having VAT from the file
									// even when the parse used the 0.0 default.
									if (table.vatColumn >= 0) {// vat
										if (worker.paymentsFromWeb != null) {
											for (int row_index = 0; row_index < worker.paymentsFromWeb.size() && !cancelled; row_index++) {
												final PaymentCellRow cell = table.rows.get(row_index);
												((PaymentRecord) worker.paymentsFromWeb.get(row_index)).hasVatValue = true;
												((PaymentRecord) worker.paymentsFromWeb.get(row_index)).vatValue = GeneralFunctions.parseDouble(cell.cells[table.vatColumn], 0.0);
											}
										} else
											GeneralFunctions.logError("ImportActivity.InsertData", "vat-paymentsFromWeb_is_null");
									}
									// Types are copied only for sources other than type 9 and only
									// when the table holds rowTypes.
									if (ImportActivity.getImportSource(activity).sourceType != 9 && table.typeColumn >= 0 && table.rowTypes != null) {// type
										if (worker.paymentsFromWeb != null) {
											for (int row_index = 0; row_index < worker.paymentsFromWeb.size() && !cancelled; row_index++) {
												((PaymentRecord) worker.paymentsFromWeb.get(row_index)).type = table.rowTypes[row_index];
											}
										} else
											GeneralFunctions.logError("ImportActivity.InsertData", "paymentsFromWeb_is_null");
									}
									if (table.directionColumn >= 0 && table.rowDirections != null) {// direction
										if (worker.paymentsFromWeb != null) {
											for (int row_index = 0; row_index < worker.paymentsFromWeb.size() && !cancelled; row_index++) {
												((PaymentRecord) worker.paymentsFromWeb.get(row_index)).direction = table.rowDirections[row_index];
											}
										} else
											GeneralFunctions.logError("ImportActivity.InsertData", "paymentsFromWeb_is_null");
									}
									// With the final payment known and no charge date column, each
									// row's payment date is derived from its action date.
									if (weKnowTheFinalPayment) {
										if (worker.paymentsFromWeb != null && table.chargeDateColumn < 0) {
											for (int row_index = 0; row_index < worker.paymentsFromWeb.size() && !cancelled; row_index++) {
												final PaymentRecord row = (PaymentRecord) worker.paymentsFromWeb.get(row_index);
												final int countOne = row.numOfPayments;
												final int countTwo = row.currentPayment;
												// Single payments use the action date; installment n
												// of several is shifted by n-1 through shiftDate,
												// e.g. payment 3 of 5 passes 2, and a current
												// payment below 1 uses the action date.
												if (countOne < 2)
													row.paymentTime = row.actionTime;
												else {
													if (countTwo >= 1)
														row.paymentTime = GeneralFunctions.shiftDate(0, row.actionTime, countTwo-1);
													else
														row.paymentTime = row.actionTime;
												}
											}
										}
										if (ImportActivity.getImportSource(activity).formatType == 1)
											applyPaymentsFromWebRules(worker);
										// Runs after the formatType 1 rules so it sees any amounts
										// they changed.
										worker.jsInterface.calcOriginalPaymentAmountMainCurrency(table.accountCurrencyId);
									} else {
										if (worker.paymentsFromWeb == null)
											GeneralFunctions.logError("ImportActivity.InsertData", "paymentsFromWeb_is_null");
										else if (table.paymentAmountColumn < 0) {
											for (int row_index = 0; row_index < worker.paymentsFromWeb.size() && !cancelled; row_index++) {
												final PaymentRecord row = (PaymentRecord) worker.paymentsFromWeb.get(row_index);
												if (row.numOfPayments < 2)
													row.firstPaymentAmount = row.actionAmount;
												else
													row.firstPaymentAmount = row.actionAmount / row.numOfPayments;
											}
										}
									}
									errStage = 50;
									// A stopped run skips saving but still adds the worker's
									// counters at stage 60.
									if (!cancelled) {
										String sourceName = ImportActivity.getImportSource(activity).sourceName;
										// Rows whose final amount is unknown go through
										// saveDataWithoutFinalAmount; the rest through
										// saveDataDirectionE.
										if (!weKnowTheFinalPayment) {
											errStage = 51;
											worker.jsInterface.saveDataWithoutFinalAmount(true, 2, sourceName, (short) checkedRow);
										} else {
											errStage = 52;
											worker.jsInterface.saveDataDirectionE(true, 2, sourceName, (short) checkedRow);
										}
									}
									errStage = 60;
									addImportTotals(worker);
								} catch (Throwable e) {
									// Logs the stage and exception text and moves on to the next
									// table.
									GeneralFunctions.logError("ImportActivity.InsertData", "errStage=" + errStage + ", e=" + e.toString());
								}
							}
							else GeneralFunctions.logError("ImportActivity.InsertData", "table without date "+table_index);
						}
					}
				}
			}
			
		}
		// Always null; outcomes are read from ImportActivity state.
		return null;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Runs off the UI thread; all work is in insertData.
		return insertData(arg0);
	}
	
	protected void showDone(Void result) {
		// When the status view is null nothing is shown.
		if (ImportActivity.getStatusView(activity)!=null)
			ImportActivity.getStatusView(activity).setText("DONE");
	}

	@Override
	protected void onPostExecute(Void result) {
		// requestStop does not cancel the AsyncTask itself, so this still runs on the UI thread
		// after a stop.
		showDone(result);
	}
}
