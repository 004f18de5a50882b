/*
 * Runs one bulk operation as an AsyncTask over the action rows returned by
 * AppGlobals.actionAdapter.fetchLocationRows. onPreExecute shows a non-cancelable progress dialog,
 * doInBackground hands off to processAll, and onPostExecute calls finishTask. request.action picks
 * the work for each row: 500 rewrites the action with the fields the RecordRequest marks for
 * change, 501 duplicates it, and 502 deletes it. successCount and failureCount are filled during
 * the loop and read afterwards, both to decide on change notifications and to compose the summary
 * toast.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.info.PaymentInfo;
import lorsalor.handwallet.info.PaymentRecorder;

public class RecordBatchTask
        extends AsyncTask
{
	private Context context;
	private Toast toast;
	private EditText statusView;
	private RecordRequest request;
	private ProgressDialog progressDialog;
	/**
	 * Counters shared between the background loop and finishTask; removeItem and applyChanges
	 * update them, processRecord does not.
	 */
	private int successCount = 0;
	private int failureCount = 0;
	
	public RecordBatchTask(Toast toast, EditText statusView, Context context, RecordRequest request)
	{
		this.context = context;
		this.toast = toast;
		this.statusView = statusView;
		this.request = request;
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.progressDialog.setCancelable(false);
	}
	
	/**
	 * The delete XML is generated before deleteAction runs. Only a result of 1 counts as success;
	 * in that case the XML is uploaded and the action is removed from AppGlobals.pendingRecords if
	 * findIndexById finds it.
	 */
	private void removeItem(long actionId)
	{
		String actionXml = CloudSync.generateDeleteXml(context, 1, actionId, "");
		int deleteCode = GeneralFunctions.deleteAction(10, false, context,
				AppGlobals.actionAdapter, AppGlobals.accountAdapter,
				AppGlobals.categoryAdapter, AppGlobals.personAdapter,
				AppGlobals.projectAdapter, AppGlobals.noteAdapter,
				AppGlobals.tagAdapter, AppGlobals.attachmentAdapter,
				actionId);
		if(deleteCode == 1)
		{
			successCount++;
			CloudSync.uploadRecord(context, actionXml);
			int pos = GeneralFunctions.findIndexById(actionId);
			if(pos >= 0)
			{
				AppGlobals.pendingRecords.remove(pos);
			}
		}
		else
		{
			failureCount++;
		}
	}
	
	private void processRecord(long actionId, boolean notifyEnabled, long now)
	{
		// Duplicates the action through DuplicateActionTask with fixed options; every row in one
		// batch gets the same now timestamp from processAll.
		new DuplicateActionTask(null, context, actionId, (short)0, notifyEnabled,
				now, (short)1, true, true,
				true, true, true, true,
				false, 0L, (short)0, 0, 0)
		.duplicateAction();
	}
	
	/**
	 * Rewrites the due dates of the action's payments in place, starting from the date packed in
	 * dateValue and stepping by the repeatTo interval for each payment. dateValue holds year,
	 * month and day as decimal digits: 12 * 100000000 + 5 * 1000000 + 20 * 10000 + 1234 splits
	 * into year 12, month 5 and day 20, and the last four digits are ignored. A null list returns
	 * without changes.
	 */
	private void recalculateDates(long dateValue, short repeatFrom, short repeatTo, ArrayList paymentInfos)
	{
		if(paymentInfos == null)
		{
			return;
		}
		int count = paymentInfos.size();
		// When typeCompare returns true, the loop below still steps the date but writes nothing to
		// the PaymentInfo objects.
		boolean keepDates = GeneralFunctions.typeCompare(count, repeatFrom, repeatTo);
		int year, month, day;
		// With the alternate calendar, the digit parts go through AlternateCalendar.setDate, and
		// the working year, month and day are read back from its getters.
		if(AppGlobals.persianCalendar == 1)
		{
			int val;
			val = (int)(dateValue / 100000000);
			month = (int)((dateValue % 100000000) / 1000000);
			day = (int)((dateValue % 1000000) / 10000);
			AlternateCalendar altCal = new AlternateCalendar();
			altCal.setDate(val, month, day);
			year = altCal.getYear();
			month = altCal.getMonth();
			day = altCal.getDay();
		}
		else
		{
			year = (int)(dateValue / 100000000);
			month = (int)((dateValue % 100000000) / 1000000);
			day = (int)((dateValue % 1000000) / 10000);
		}
		// A single payment whose repeatFrom is not 1 starts one step later: 2 adds a day, 3 adds a
		// week and 4 adds a month.
		if((count == 1) && (repeatFrom != 1))
		{
			if(repeatFrom == 2)
			{
				day++;
			}
			else if(repeatFrom == 3)
			{
				day += 7;
			}
			else if(repeatFrom == 4)
			{
				month++;
			}
		}
		for(int i = 0; i < paymentInfos.size(); i++)
		{
			long actualPaymentDate;
			if(AppGlobals.persianCalendar == 1)
			{
				AlternateCalendar altCal = new AlternateCalendar();
				altCal.setDateRaw(year, month, day);
				actualPaymentDate = altCal.toMillis();
			}
			else
			{
				// month is passed zero-based here; in this branch, day or month values pushed past
				// their range by the stepping below are passed on unchanged.
				actualPaymentDate = GeneralFunctions.dateToMillis(day, month - 1, year);
			}
			PaymentInfo pi = (PaymentInfo)paymentInfos.get(i);
			if(!keepDates)
			{
				// baseMillis follows the new date only for payments with no remaining count.
				pi.dueMillis = actualPaymentDate;
				if(pi.remainingCount <= 0)
				{
					pi.baseMillis = actualPaymentDate;
				}
			}
			// repeatTo values 1 to 6 step by a day, a week, one month, two months, three months or
			// a year; any other value leaves every payment on the same date.
			if(repeatTo == 1)
			{
				day++;
			}
			else if(repeatTo == 2)
			{
				day += 7;
			}
			else if(repeatTo == 3)
			{
				month++;
			}
			else if(repeatTo == 4)
			{
				month += 2;
			}
			else if(repeatTo == 5)
			{
				month += 3;
			}
			else if(repeatTo == 6)
			{
				year++;
			}
			// Only the alternate-calendar path folds months above 12 into years; month 14, for
			// example, becomes month 2 of the next year.
			if((AppGlobals.persianCalendar == 1) && (month > 12))
			{
				while(month > 12)
				{
					month -= 12;
					year++;
				}
			}
		}
	}
	
	/**
	 * Applies each change that the request flags with 1 to actionData and saves the action through
	 * updateAction. On success it rewrites the category, person and project links and recomputes
	 * the payment dates and the stored layout; with sync enabled, it also passes the action XML to
	 * the cloud triggers. A rejected currency or a false result from updateAction counts one
	 * failure and skips all follow-up writes.
	 */
	private void applyChanges(ActionData actionData, RecordRequest req)
	{
		boolean tagsFlagOriginal;
		boolean notesFlagOriginal;
		boolean personsFlagOriginal;
		boolean projectsFlagOriginal;
		boolean policyFlagOriginal;
		short policyTypeOriginal;
		boolean amountFlagOriginal;
		boolean dateFlagOriginal;
		boolean remarksFlagOriginal;
		// The account and end date from before any change are kept for PaymentRecorder, which
		// receives both the old and the new values.
		long oldAccountId = actionData.accountId;
		long oldPaymentStatus = actionData.endDate;
		// The original flags are copied out first; the rebuilt flags combine these copies with the
		// forced person and project flags and the new status.
		ActionFlags activeFlags = new ActionFlags(actionData.flags);
		tagsFlagOriginal = activeFlags.tagsFlag;
		notesFlagOriginal = activeFlags.notesFlag;
		personsFlagOriginal = activeFlags.personsFlag;
		projectsFlagOriginal = activeFlags.projectsFlag;
		policyFlagOriginal = activeFlags.policyFlag;
		policyTypeOriginal = activeFlags.policyType;
		amountFlagOriginal = activeFlags.amountFlag;
		dateFlagOriginal = activeFlags.dateFlag;
		remarksFlagOriginal = activeFlags.remarksFlag;
		if(req.changeDate == 1)
		{
			// keep the last four digits of the old value, take the rest from the request
			int day;
			// For example, an old baseTime ending in 1234 sets baseTime to req.newDate + 1234, and
			// paymentTime is derived from that result.
			day = (int)(actionData.baseTime % 10000);
			actionData.baseTime = req.newDate + day;
			actionData.paymentTime = GeneralFunctions.timestampToMillis(actionData.baseTime, actionData.dateFormat);
		}
		if(req.changeDealType == 1)
		{
			actionData.dealType = req.newDealType;
			actionData.rangeStart = req.newRangeStart;
			actionData.rangeEnd = req.newRangeEnd;
			actionData.startMillis = GeneralFunctions.rangeBoundToMillis(actionData.rangeStart, actionData.dateFormat, false);
			actionData.endMillis = GeneralFunctions.rangeBoundToMillis(actionData.rangeEnd, actionData.dateFormat, true);
		}
		if((req.changeDate == 1) || (req.changeDealType == 1))
		{
			// Deal types 6, 7 and 8 keep their range here; types 7 and 8 are recomputed after the
			// save from the range stored in the payments table.
			if((actionData.dealType != 6) && (actionData.dealType != 7) && (actionData.dealType != 8))
			{
				ConsumptionRange cr = GeneralFunctions.computeDateRange(actionData.dealType, actionData.baseTime, actionData.rangeStart, actionData.rangeEnd, 0L, 0L);
				actionData.rangeStart = cr.start;
				actionData.rangeEnd = cr.end;
				actionData.startMillis = GeneralFunctions.rangeBoundToMillis(actionData.rangeStart, actionData.dateFormat, false);
				actionData.endMillis = GeneralFunctions.rangeBoundToMillis(actionData.rangeEnd, actionData.dateFormat, true);
			}
		}
		if(req.changeAccount == 1)
		{
			actionData.accountId = req.newAccountId;
		}
		if(req.changeEndDate == 1)
		{
			actionData.endDate = req.newEndDate;
		}
		if(req.noteMode == 1)
		{
			if(actionData.noteText == null)
			{
				actionData.noteText = "";
			}
			if(actionData.noteText.length() > 0)
			{
				actionData.noteText += " " + req.noteText;
			}
			else
			{
				actionData.noteText = req.noteText;
			}
		}
		else if(req.noteMode == 2)
		{
			actionData.noteText = req.noteText;
		}
		boolean performAccountUpdate = true;
		if(req.changeCurrency == 1)
		{
			// The new currency code is accepted only if it fits the account type: type 1 needs
			// code 1, types 2 to 6 need it to appear in typeListA to typeListE, and other types
			// accept any code.
			long accountType = AppGlobals.accountAdapter.getAccountType(actionData.accountId);
			boolean valid = false;
			if(accountType == 1)
			{
				if(req.newCurrencyCode == 1)
				{
					valid = true;
				}
			}
			else if(accountType == 2)
			{
				if(GeneralFunctions.indexOf2(req.newCurrencyCode, Constants.typeListA) >= 0)
				{
					valid = true;
				}
			}
			else if(accountType == 3)
			{
				if(GeneralFunctions.indexOf2(req.newCurrencyCode, Constants.typeListB) >= 0)
				{
					valid = true;
				}
			}
			else if(accountType == 4)
			{
				if(GeneralFunctions.indexOf2(req.newCurrencyCode, Constants.typeListC) >= 0)
				{
					valid = true;
				}
			}
			else if(accountType == 5)
			{
				if(GeneralFunctions.indexOf2(req.newCurrencyCode, Constants.typeListD) >= 0)
				{
					valid = true;
				}
			}
			else if(accountType == 6)
			{
				if(GeneralFunctions.indexOf2(req.newCurrencyCode, Constants.typeListE) >= 0)
				{
					valid = true;
				}
			}
			else
			{
				// other account types accept any value
				valid = true;
			}
			if(valid)
			{
				actionData.currencyCode = req.newCurrencyCode;
			}
			// A rejected code skips the database update entirely, so none of the other requested
			// changes are saved for this action.
			if(!valid)
			{
				performAccountUpdate = false;
			}
		}
		if(req.changeCategory == 1)
		{
			// The category list is replaced by a single entry for the new category with share 1.0.
			actionData.categoryList.clear();
			ActionCategory ac = new ActionCategory(0L, req.newCategoryId, actionData.plannedTime, 1.0, actionData.plannedTime);
			actionData.categoryList.add(ac);
		}
		if(req.changePerson == 1)
		{
			if(actionData.personList == null)
			{
				actionData.personList = new ArrayList();
			}
			else
			{
				actionData.personList.clear();
			}
			// A person ID of 0 leaves the list empty, so the action's person links are only
			// cleared. Because personsFlagOriginal is forced to true, saveForAction is still
			// called with the emptied list.
			if(req.newPersonId != 0)
			{
				ActionPerson ap = new ActionPerson(1L, req.newPersonId, 100.0);
				actionData.personList.add(ap);
			}
			personsFlagOriginal = true;
		}
		if(req.changeRefs == 1)
		{
			actionData.categoryRef = req.newCategoryRef;
			if(req.changeTagRef == 1)
			{
				actionData.tagRef = req.newTagRef;
			}
			if(req.changeProjectRef == 1)
			{
				actionData.projectRef = req.newProjectRef;
			}
			if(req.changePersonRef == 1)
			{
				actionData.personRef = req.newPersonRef;
			}
			if(req.changeTag == 1)
			{
				actionData.tagType = req.newTagType;
				actionData.tagValue = req.newTagValue;
			}
		}
		if(req.changeProject == 1)
		{
			if(actionData.projectList == null)
			{
				actionData.projectList = new ArrayList();
			}
			else
			{
				actionData.projectList.clear();
			}
			ActionProject ap = new ActionProject(1L, req.newProjectId, 100.0);
			actionData.projectList.add(ap);
			projectsFlagOriginal = true;
		}
		if(req.changePolicy == 1)
		{
			actionData.policy = req.newPolicy;
		}
		// Without a status change, the status stored in the rebuilt flags is the original
		// policyType.
		short newStatus = policyTypeOriginal;
		if(req.changeStatus == 1)
		{
			newStatus = (short)(actionData.paymentStatus = req.newStatusValue);
		}
		if(req.changeGapReason == 1)
		{
			actionData.gapReasonValue = req.newGapReason;
		}
		if(req.changeLinkedPayment == 1)
		{
			actionData.linkedPayment = req.newLinkedPayment;
			actionData.linkedPaymentTime = req.newLinkedPaymentTime;
		}
		// labelMode 1 appends the value, separated by a space, to the field's current text as read
		// by buildSummary; mode 2 replaces that text, and any higher mode empties it. The result
		// is written back under the key "f" plus labelFieldId.
		if(req.labelMode > 0)
		{
			String newList;
			if(req.labelMode == 1)
			{
				newList = GeneralFunctions.buildSummary("f" + req.labelFieldId, actionData.labelText);
				if(newList == null)
				{
					newList = "";
				}
				if(newList.length() > 0)
				{
					newList += " " + req.labelValue;
				}
				else
				{
					newList = req.labelValue;
				}
			}
			else if(req.labelMode == 2)
			{
				newList = req.labelValue;
			}
			else
			{
				newList = "";
			}
			actionData.labelText = GeneralFunctions.addOrReplaceElement("f" + req.labelFieldId, actionData.labelText, newList);
		}
		ActionFlags updatedFlags = new ActionFlags(tagsFlagOriginal, notesFlagOriginal, personsFlagOriginal, projectsFlagOriginal, policyFlagOriginal, amountFlagOriginal, dateFlagOriginal, remarksFlagOriginal, newStatus);
		actionData.flags = updatedFlags.flags;
		boolean canUpdate = false;
		boolean updated = false;
		if(performAccountUpdate)
		{
			updated = AppGlobals.actionAdapter.updateAction(false, false, 2, actionData.actionId, actionData.paymentTime, actionData.plannedTime, actionData.amount, actionData.endDate,
					actionData.accountId, actionData.currencyCode, actionData.policy, actionData.ownerKey, actionData.tagValue, actionData.tagType, actionData.dealType, actionData.startMillis, actionData.endMillis,
					actionData.flags, actionData.checkNumber, actionData.remarks, actionData.paymentKind, actionData.paymentStatus, actionData.gapReasonValue,
					actionData.linkedPayment, actionData.linkedPaymentTime, actionData.ownerValue, actionData.repeatFrom, actionData.repeatTo, actionData.extraFlags,
					actionData.reminderDelay, actionData.reminderUnit, actionData.repeatCount, actionData.repeatMode, actionData.noteText,
					actionData.sendFlag, actionData.emailFlag, actionData.invoiceFlag, actionData.receiptFlag, actionData.categoryRef, actionData.projectRef,
					actionData.personRef, actionData.tagRef, actionData.labelText, actionData.baseTime, actionData.rangeStart, actionData.rangeEnd,
					actionData.shiftCount, actionData.shiftUnit, actionData.dateFormat, actionData.tagKey, actionData.cardNumber, actionData.lastUpdated
				);
			canUpdate = updated;
		}
		if(!canUpdate) 
		{
			failureCount++;
		}
		else
		{
			successCount++;
			if(req.changeCategory == 1)
			{
				AppGlobals.categoryAdapter.clearForAction(actionData.actionId);
				AppGlobals.categoryAdapter.saveForAction(actionData.categoryList, actionData.actionId);
				GeneralFunctions.removeCachedEntry2(actionData.actionId);
			}
			if(req.changePerson == 1)
			{
				// Old person links are cleared only if the action had the persons flag before the
				// change, and the list is saved whenever the forced flag is set.
				if(activeFlags.personsFlag)
				{
					AppGlobals.personAdapter.clearForAction(actionData.actionId);
				}
				if(personsFlagOriginal)
				{
					AppGlobals.personAdapter.saveForAction(actionData.personList, actionData.actionId);
				}
				GeneralFunctions.removeCachedId(actionData.actionId);
			}
			if(req.changeProject == 1)
			{
				if(activeFlags.projectsFlag)
				{
					AppGlobals.projectAdapter.clearForAction(actionData.actionId);
				}
				if(projectsFlagOriginal)
				{
					AppGlobals.projectAdapter.saveForAction(actionData.projectList, actionData.actionId);
				}
				GeneralFunctions.removeCachedRhId(actionData.actionId);
			}
			// Collects the tag and note exports for the sync XML, then appends PaymentRecorder's
			// result wrapped in an actionPayments tag.
			String extraContent = "";
			if(updatedFlags.tagsFlag)
			{
				GeneralFunctions.openPrimaryDb(context);
				extraContent = extraContent + AppGlobals.tagAdapter.exportForAction(actionData.actionId, 0L, false);
			}
			if(updatedFlags.notesFlag)
			{
				GeneralFunctions.openSecondaryDb(context);
				extraContent = extraContent + AppGlobals.noteAdapter.exportForAction(actionData.actionId, 0L, false);
			}
			// Runs before PaymentRecorder so that the recorder receives the recalculated payment
			// dates.
			recalculateDates(actionData.baseTime, actionData.repeatFrom, actionData.repeatTo, actionData.paymentList);
			PaymentRecorder paymentRecorder = new PaymentRecorder();
			paymentRecorder.recalculateAndSaveLayout(actionData.actionId, oldAccountId, oldPaymentStatus, activeFlags, actionData.accountId, actionData.endDate,
					updatedFlags, actionData.paymentList, null, AppGlobals.accountAdapter, AppGlobals.rangeAdapter, context);
			extraContent = extraContent + GeneralFunctions.wrapInTag("actionPayments", paymentRecorder.resultMessage);
			if((req.changeDate == 1) || (req.changeDealType == 1))
			{
				if((actionData.dealType == 7) || (actionData.dealType == 8))
				{
					String tableName = GeneralFunctions.paymentsTableName(actionData.accountId);
					TimeRange dr = AppGlobals.rangeAdapter.getRange(tableName, actionData.actionId);
					// For deal types 7 and 8, the range is derived from the range stored for the
					// saved payments and written with updateConsumption, separately from the main
					// update.
					ConsumptionRange cr = GeneralFunctions.computeDateRange(actionData.dealType, actionData.baseTime, 0L, 0L, dr.start, dr.end);
					actionData.rangeStart = cr.start;
					actionData.rangeEnd = cr.end;
					actionData.startMillis = GeneralFunctions.rangeBoundToMillis(actionData.rangeStart, "", false);
					actionData.endMillis = GeneralFunctions.rangeBoundToMillis(cr.end, "", true);
					AppGlobals.actionAdapter.updateConsumption(actionData.actionId, actionData.dealType, actionData.startMillis, actionData.endMillis, cr.start, cr.end);
				}
			}
			if(AppGlobals.syncEnabled) 
			{
				GeneralFunctions.openCategoryDatabase(context);
				String personName = AppGlobals.tagResolver.resolveTag(actionData.tagKey);
				String baseXml = ActionDatabaseAdapter.buildActionXml(context, 2, actionData, extraContent, personName, actionData.cardNumber, actionData.cardHolder);
				CloudSync.runTriggersForRecord(context, baseXml, actionData);
			}
		}
	}

	/**
	 * Opens the needed databases, including extra ones for deletes, then walks the cursor from its
	 * current position to the end and handles each row according to request.action. The progress
	 * maximum is the size of AppGlobals.pendingRecords, or 0 when that list is null.
	 */
	protected Void processAll(Void... params)
	{
		GeneralFunctions.openDatabase(context);
		GeneralFunctions.openSecondaryDatabase(context);
		GeneralFunctions.ensureTlDatabaseOpen(context);
		GeneralFunctions.ensureVlDatabaseOpen(context);
		if(request.action == 502)
		{
			GeneralFunctions.openPrimaryDatabase(context);
			GeneralFunctions.openSecondaryDb(context);
			GeneralFunctions.openPrimaryDb(context);
			GeneralFunctions.ensureUlDatabaseOpen(context);
		}
		// notifyMode 1 turns off notifications for duplicated actions; now is read once so the
		// whole batch shares one timestamp.
		boolean notifyEnabled = request.notifyMode != 1;
		long now = GeneralFunctions.getCurrentTimeMillis();
		int totalItems = 0;
		if(AppGlobals.pendingRecords != null)
		{
			totalItems = AppGlobals.pendingRecords.size();
			try { progressDialog.setMax(totalItems); } catch(Throwable t) {}
		}
		Cursor cursor = AppGlobals.actionAdapter.fetchLocationRows();
		if(cursor != null)
		{
			int processed = 0;
			while(!cursor.isAfterLast())
			{
				long actionId = cursor.getLong(0);
				if(request.action == 500)
				{
					ActionData actionData = AppGlobals.actionAdapter.actionFromCursor(actionId, cursor, true, 5);
					applyChanges(actionData, request);
				}
				else if(request.action == 501)
				{
					processRecord(actionId, notifyEnabled, now);
				}
				else if(request.action == 502)
				{
					removeItem(actionId);
				}
				processed++;
				cursor.moveToNext();
				// Progress is clamped to totalItems, so when there are more cursor rows than
				// pending records the bar stays full instead of overrunning; dialog errors are
				// ignored.
				try { if(processed < totalItems) progressDialog.setProgress(processed); else progressDialog.setProgress(totalItems); } catch(Throwable t) {}
			}
			try { cursor.close(); } catch(Throwable t) {}
			// Edits and deletes send their change notification once, after the loop, and only if
			// at least one row succeeded.
			if(request.action == 500)
			{
				if(successCount > 0)
				{
					try { AppGlobals.actionAdapter.notifySecondaryChange(); } catch(Throwable t) {}
				}
			}
			else if(request.action == 502)
			{
				if(successCount > 0)
				{
					try { GeneralFunctions.sendUpdateBroadcast("30", context, 4, -1); } catch(Throwable t) {}
				}
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return this.processAll();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		this.finishTask((Void)result);
	}

	@Override
	protected void onPreExecute()
	{
		if(progressDialog != null)
		{
			progressDialog.setTitle(Strings.get(292));
			// When the pending list is not null, processAll replaces this maximum with the pending
			// record count.
			progressDialog.setMax(100);
			progressDialog.show();
		}
	}

	/**
	 * Marks every cached data set dirty whatever the outcome and closes the dialog. For edits it
	 * shows a summary toast, and it then sets the status view to DONE.
	 */
	protected void finishTask(Void result)
	{
		AppGlobals.dirtyAccounts = true;
		AppGlobals.dirtyActions = true;
		AppGlobals.dirtyCategories = true;
		AppGlobals.dirtyPersons = true;
		AppGlobals.dirtyProjects = true;
		AppGlobals.dirtyNotes = true;
		if(progressDialog != null)
		{
			try { progressDialog.dismiss(); } catch(Throwable t) {}
		}
		if(toast != null)
		{
			if(request.action == 500)
			{
				// Traced examples of the message: 3 successes and 1 failure give string 3627 with
				// XXX replaced by 3, then ". " and string 3628. 0 successes and 0 failures give
				// string 3625. 0 successes and 2 failures give only string 3629 with XXX replaced
				// by 2, because an empty message gets no separator.
				String msg = "";
				if(successCount <= 0)
				{
					if(failureCount == 0)
					{
						msg = Strings.get(3625);
					}
				}
				else if(successCount == 1)
				{
					msg = Strings.get(3626);
				}
				else
				{
					msg = Strings.get(3627).replace("XXX", "" + successCount);
				}
				if(failureCount == 1)
				{
					if(msg.length() > 0)
					{
						msg += ". ";
					}
					msg = msg + Strings.get(3628);
				}
				else if(failureCount > 1)
				{
					if(msg.length() > 0)
					{
						msg += ". ";
					}
					msg = msg + Strings.get(3629).replace("XXX", "" + failureCount);
				}
				GeneralFunctions.safeToastShowText(msg, toast);
			}
		}
		if(statusView != null)
		{
			try { statusView.setText("DONE"); } catch(Throwable t) {}
		}
	}
}
