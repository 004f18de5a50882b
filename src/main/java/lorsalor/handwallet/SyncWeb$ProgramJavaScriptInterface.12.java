package lorsalor.handwallet;
import unnamed.AppGlobals;

import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;
import java.util.ArrayList;
import java.util.TimeZone;
import data.AccountDatabase;
import data.ActionClassifier;
import data.ActionDao;
import data.ActionStore;
import data.RecordFactory;
import lorsalor.handwallet.info.GeneralFeesWriter;

//######################################
//#### CLASS ProgramJavaScriptInterface
//######################################
// JavaScript Interface for website. This interface includes methods that sync-web java script program can call
class SyncWeb$ProgramJavaScriptInterface
  {
  final SyncWeb syncWeb;

  @JavascriptInterface
  public int saveDataInverted()
    {
    // payments are read from the end of the list to its beginning
    return saveDataDirection(false);
    }

  @JavascriptInterface
  public int saveDataWithoutFinalAmount(boolean directOrder, int alternateOwner, String thirdPartyCode, short newIcon)
    {
    syncWeb.logInfo("SyncWeb.saveDataWithoutFinalAmount", "financeInstitute="+syncWeb.financeInstitute+", direction="+directOrder);

    int savedCount;
    int savedRows;
    // When paymentsState is 3 or there is no payment list, nothing is written and both counters
    // end at zero.
    if ( (syncWeb.paymentsState!=3L)&&(syncWeb.paymentsFromWeb!=null) )
      {
      ActionClassifier classifier = new ActionClassifier(syncWeb.context);
      classifier.prepare();
      RecordFactory factory = new RecordFactory(syncWeb.context);
      factory.attach(classifier.db);
      ActionDao dao = new ActionDao(syncWeb.context);
      dao.attach(classifier.db);
      AccountDatabase database = new AccountDatabase(syncWeb.context);
      database.attach(classifier.db);
      long defaultAccountID = syncWeb.accountID;
      short defaultAccountType = syncWeb.accountType;
      ActionStore store = new ActionStore(syncWeb.context);
      store.attach(classifier.db);
      long accountID = syncWeb.financeInstitute;
      if (alternateOwner==2)
        { accountID = 10001L; }
      long storeID = store.startImport(true, GeneralFunctions.now(), (short)alternateOwner, defaultAccountID, accountID, syncWeb.sourceKey, 516, thirdPartyCode);

      int start;
      int direction;
      if (directOrder)
        {
        // newest transactions are first in the list
        start = 0;
        direction = 1;
        }
      else
        {
        // newest transactions are at the end of the list, read them in reverse order
        start = syncWeb.paymentsFromWeb.size()-1;
        direction = -1;
        }

      long progressDate1 = 0;
      savedCount = 0;
      int savedPayments = 0;
      savedRows = 0;
      // Walks the list from start, stepping by direction, so reverse order visits the last payment
      // first.
      for (int pCount=start; forFinished(directOrder, pCount); pCount=pCount+direction)
        {
        if (syncWeb.cancelled)
          { break; }

        // Progress is refreshed only when more than 200 units of AppUtils.now() have passed since
        // the last refresh.
        if ( (syncWeb.progressBar!=null)&&(progressDate1+200<GeneralFunctions.now()) )
          {
          int progress;
          if (directOrder)
            { progress = pCount; }
          else
            { progress = (syncWeb.paymentsFromWeb.size()-pCount); }

          if (progress<0)
            { progress = 0; }

          // A failing progress bar must not abort the import, so its exception is dropped.
          try
            { syncWeb.progressBar.setProgress(progress); }
          catch (Exception e)
            { }

          progressDate1 = GeneralFunctions.now();
          }

        WebPayment payment = (WebPayment) syncWeb.paymentsFromWeb.get(pCount);
        // Payments without a date or a currency are skipped without being counted; finishImport
        // still receives the full list size.
        if ( (payment.date<=0)||(payment.currencyID<=0) )
          { continue; }

        long actionAccountID = payment.accountID;
        short accountType;
        // The payment's own account and its stored type win; otherwise the account and type of
        // syncWeb are used.
        if (actionAccountID>0)
          { accountType = database.accountType(actionAccountID); }
        else
          {
          actionAccountID = syncWeb.accountID;
          accountType = syncWeb.accountType;
          }

        // vendor
        long vendorID;
        if ( (payment.vendorShortName!=null)&&(payment.vendorShortName.length()>0) )
          {
          // A result of 0 means no vendor has this short name, so a new one is inserted. Null
          // texts become empty strings and negative numbers become 0.
          vendorID = factory.findVendor(payment.vendorShortName);
          if (vendorID==0)
            {
            String name = payment.vendorName;
            if (name==null)
              { name = ""; }
            String name2 = payment.vendorName2;
            if (name2==null)
              { name2 = ""; }
            String name3 = payment.vendorName3;
            if (name3==null)
              { name3 = ""; }
            String location = payment.vendorLocation;
            if (location==null)
              { location = ""; }
            String email = payment.vendorEmail;
            if (email==null)
              { email = ""; }
            int linkage = payment.vendorLinkage;
            if (linkage<0)
              { linkage = 0; }
            short vendorKind = payment.vendorKind;
            if (vendorKind<0)
              { vendorKind = 0; }
            short vendorGroup = payment.vendorGroup;
            if (vendorGroup<0)
              { vendorGroup = 0; }
            double longitude = payment.longitude;
            double latitude = payment.latitude;
            String web = payment.vendorWeb;
            if (web==null)
              { web = ""; }

            vendorID = factory.insertVendor(0L, 0L, vendorKind, (short)0, vendorGroup, (short)0, latitude, longitude, (short)1, (short)0, payment.vendorShortName, (short)0, linkage, name, name2, name3, email, web, 0L, storeID, location, 0L, null);
            // savedCount counts only newly created vendors, not actions.
            if (vendorID>0)
              { savedCount++; }
            else
              { syncWeb.logError("SyncWeb.saveDataWithoutFinalAmount", "vendorID="+vendorID); }
            }
          else
            {
            try
              { factory.touchVendor(vendorID); }
            catch (Exception e)
              { GeneralFunctions.logError("SyncWeb.saveDataWithoutFinalAmount", e.toString()); }
            }
          }
        else
          { vendorID = 0; }

        // Only a classification result of 2 creates an action; any other result skips the payment
        // silently.
        if (classifier.classify(payment.date, payment.amount, payment.currencyID, actionAccountID, storeID, true)==2)
          {
          String localeCode = "";
          int timezoneOffset;
          // The offset is taken at payment.date, so daylight saving at that instant is included.
          // If this fails, the offset is 0 and localeCode keeps whatever was read before the
          // failure.
          try
            {
            TimeZone timeZone = TimeZone.getDefault();
            localeCode = timeZone.getID();
            if (localeCode==null)
              { localeCode = ""; }
            timezoneOffset = timeZone.getOffset(payment.date);
            }
          catch (Throwable e)
            { timezoneOffset = 0; }

          long paymentDay = GeneralFunctions.dayOf(payment.date);
          short periodType = (short) AppGlobals.defaultPeriodType;
          long fromTime = payment.periodFrom;
          long toTime;
          long fromDate;
          long toDate;
          // An explicit period is used only when both ends are positive and periodTo is not before
          // periodFrom; it is then stored as period type 6.
          if ( (fromTime>0)&&((toTime = payment.periodTo)>0)&&(toTime>=fromTime) )
            {
            fromDate = GeneralFunctions.normalizeDate(fromTime);
            toDate = GeneralFunctions.normalizeDate(payment.periodTo);
            periodType = 6;
            }
          else
            {
            long date = payment.date;
            // Otherwise the period comes from the default period type around the payment day, and
            // the times are that range's day boundaries.
            FeeRange feeRange = GeneralFunctions.periodRange(periodType, paymentDay, 0L, 0L, date, date);
            fromDate = feeRange.start;
            toDate = feeRange.end;
            fromTime = GeneralFunctions.dayBoundary(fromDate, "", false);
            toTime = GeneralFunctions.dayBoundary(feeRange.end, "", true);
            }

          ActionAttributes attributes = null;
          WebImportFormat importFormat = syncWeb.importFormat;
          boolean fromTable;
          // Table imports of format type 11 take their attribute flags from importFlags, and no
          // person or project is written manually.
          if ( (importFormat!=null)&&(importFormat.formatType==11) )
            {
            attributes = new ActionAttributes(payment.importFlags);
            fromTable = true;
            }
          else
            { fromTable = false; }

          boolean writePersons;
          boolean hasPerson;
          boolean hasProject;
          if (!fromTable)
            {
            if (payment.personID>0)
              {
              writePersons = false;
              hasPerson = true;
              }
            else
              {
              // The first call passes actionID 0 and false. Its result decides whether persons are
              // written again once the action exists.
              writePersons = writePersonsIfNeeded(pCount, 0L, false, payment.amount, null);
              hasPerson = false;
              }
            boolean withPersons = hasPerson || writePersons;
            boolean withProject;
            if (payment.projectID>0)
              {
              hasProject = true;
              withProject = true;
              }
            else
              {
              hasProject = false;
              withProject = false;
              }
            // Foreign values are flagged when either the foreign amount or the exchange rate is
            // non-zero.
            boolean withForeignValues = (payment.foreignAmount!=0.0)||(payment.exchangeRate!=0.0);
            attributes = new ActionAttributes(false, false, withPersons, withProject, false, withForeignValues, false, false, (short)0);
            }
          else
            {
            writePersons = false;
            hasPerson = false;
            hasProject = false;
            }

          int month = GeneralFunctions.monthOf(payment.date);
          int day = GeneralFunctions.dayOfMonth(payment.date);
          short vatPercent = AppGlobals.defaultVatPercent;
          double vatValue = AppGlobals.defaultVatValue;
          long actionModifiedOn = GeneralFunctions.now();
          long calendarDay = GeneralFunctions.dayOf(actionModifiedOn);

          // -1 means that the icon is taken from the imported table
          short icon;
          if (newIcon==-1)
            {
            WebImportFormat format = syncWeb.importFormat;
            if (format!=null)
              {
              WebTable table = syncWeb.importTable;
              if ( (table!=null)&&(format.formatType==11) )
                { icon = GeneralFunctions.parseShort(((WebTableRow) table.rows.get(pCount)).cells[syncWeb.importTable.iconColumn], (short)0); }
              else
                { icon = 20; }
              }
            else
              { icon = 20; }
            }
          else
            { icon = newIcon; }

          short subType = payment.subType;
          if (subType<=0)
            { subType = 0; }
          String reference = payment.reference;
          if (reference==null)
            { reference = ""; }
          String title = payment.title;
          if (title==null)
            { title = ""; }
          String commentText = payment.comment;
          if (commentText==null)
            { commentText = ""; }
          String commentText2 = payment.comment2;
          if (commentText2==null)
            { commentText2 = ""; }
          if (payment.hasVatValue)
            { vatValue = payment.vatValue; }

          long currencyID = payment.currencyID;
          // attributes is set on both branches above, so attributes.flags is available here.
          long actionID = classifier.insertAction(payment.date, payment.amount, "", payment.currencyID, actionAccountID, subType, vendorID, (short)0, payment.latitude, payment.longitude, periodType, fromTime, toTime, attributes.flags,
                  title, commentText, commentText2, vatPercent, vatValue, day, month, payment.exchangeRate, (short)1, (short)3, (short)1, 0L, actionModifiedOn, 0.0, 0.0,
                  reference, storeID, icon, payment.foreignAmount, currencyID, 0L, 0L, "", "", 0L, "", paymentDay, fromDate, toDate, calendarDay, timezoneOffset, localeCode, false, 2);
          // A non-positive actionID means the insert failed. The payment then gets no categories,
          // payments or sync upload.
          if (actionID>0)
            {
            savedRows++;
            ArrayList categories = new ArrayList<>();
            ArrayList persons = new ArrayList<>();
            ArrayList projects = new ArrayList<>();
            GeneralFunctions.loadCategories(syncWeb.context);

            WebImportFormat format = syncWeb.importFormat;
            WebTable table;
            String subRecords;
            boolean writeManually;
            // Rows from a table with an id column take their sub-records from the source record
            // with that id instead of being built here.
            if ( (format!=null)&&(format.formatType==11)&&((table = syncWeb.importTable).idColumn>=0) )
              {
              // the row comes from a table exported by HandWallet
              WebTableRow row = (WebTableRow) table.rows.get(pCount);
              long handWalletID = GeneralFunctions.parseLong(row.cells[syncWeb.importTable.idColumn], 0L);
              int paymentsColumn = syncWeb.importTable.paymentsColumn;
              long paymentsID;
              if (paymentsColumn>=0)
                { paymentsID = GeneralFunctions.parseLong(row.cells[paymentsColumn], 0L); }
              else
                { paymentsID = 0L; }
              GeneralFunctions.parseLong(row.cells[21], 0L);
              // Without mapping data or a positive source id, the action is stored with no
              // sub-records and no categories, because writeManually stays false.
              if ( (syncWeb.importTable!=null)&&(syncWeb.importMapping!=null)&&(handWalletID>0) )
                {
                categories = writeHWCategories(syncWeb.context, handWalletID, actionID, AppGlobals.actionCategories);
                persons = writeHWPersons(syncWeb.context, handWalletID, actionID);
                projects = writeHWProjects(syncWeb.context, handWalletID, actionID);
                String interests = "" + writeHWInterests(syncWeb.context, handWalletID, actionID);
                String linkages = interests + writeHWLinkages(syncWeb.context, handWalletID, actionID);
                subRecords = linkages + writeHWPictures(syncWeb.context, handWalletID, actionID);
                if (paymentsID>0)
                  { subRecords = subRecords + GeneralFunctions.namedArray("actionPayments", writeHWPayments(handWalletID, actionID, paymentsID, actionAccountID, dao, database)); }
                }
              else
                { subRecords = ""; }
              writeManually = false;
              }
            else
              {
              subRecords = "";
              writeManually = true;
              }

            if (writeManually)
              {
              WebImportFormat splitFormat = syncWeb.importFormat;
              WebSplit[] splits;
              ArrayList lines;
              boolean splitWritten = false;
              // Splits are indexed by pCount, so they must stay aligned with paymentsFromWeb.
              if ( (splitFormat!=null)&&((splits = splitFormat.splits)!=null)&&((lines = splits[pCount].lines)!=null) )
                {
                int lineIndex = 0;
                while (lineIndex<lines.size())
                  {
                  WebSplitLine line = (WebSplitLine) lines.get(lineIndex);
                  WebImportFormat lineFormat = syncWeb.importFormat;
                  long categoryID = lineFormat.findCategoryID(line.code, lineFormat.formatType);
                  float quantity = line.quantity;
                  double price = line.price;
                  // Each split line's amount is quantity times price, for example 2 × 3.50 = 7.00.
                  // The line's position in the list is its index.
                  double lineAmount = quantity * price;
                  long index = lineIndex;
                  AppGlobals.actionCategories.insert(actionID, index, categoryID, lineAmount, quantity, price);
                  categories.add(new ActionCategory(index, categoryID, lineAmount, line.quantity, line.price));
                  lineIndex++;
                  splitWritten = true;
                  }
                }

              if (!splitWritten)
                {
                // default categories for income, expense and zero amount
                long categoryID = payment.categoryID;
                if (categoryID<=0)
                  {
                  double amount = payment.amount;
                  if (amount>0.0)
                    { categoryID = 999L; }
                  else if (amount<0.0)
                    { categoryID = 998L; }
                  else
                    { categoryID = 995L; }
                  }
                double amount = payment.amount;
                // The fallback is one category carrying the whole amount, with quantity 1 and
                // price equal to the amount.
                long actionCategoryID = AppGlobals.actionCategories.insert(actionID, 0L, categoryID, amount, 1.0, amount);
                categories.add(new ActionCategory(0L, categoryID, payment.amount, 1.0, payment.amount));
                if (actionCategoryID<=0)
                  { GeneralFunctions.logError("SyncWeb.saveDataWithoutFinalAmount", "actionCategoryID="+actionCategoryID); }
                }

              if (hasPerson)
                {
                GeneralFunctions.loadPersons(syncWeb.context);
                // A single person or project is stored at position 1 with a 100 percent share.
                AppGlobals.actionPersons.insert(actionID, 1L, payment.personID, 100.0);
                persons.add(new ActionPerson(1L, payment.personID, 100.0));
                }
              else if (writePersons)
                { writePersonsIfNeeded(pCount, actionID, true, payment.amount, persons); }

              if (hasProject)
                {
                GeneralFunctions.loadProjects(syncWeb.context);
                AppGlobals.actionProjects.insert(actionID, 1L, payment.projectID, 100.0);
                projects.add(new ActionProject(1L, payment.projectID, 100.0));
                }

              String accountKey = GeneralFunctions.accountKey(actionAccountID);
              String paymentText = payment.paymentText;
              if (paymentText==null)
                { paymentText = ""; }
              String paymentsText;
              // Zero or negative installment counts are treated as a single payment on the action
              // date.
              if (payment.installments<=1)
                {
                long paymentDate = payment.date;
                if (dao.insertPayment(accountKey, paymentDate, paymentDate, paymentDay, paymentDay, actionID, (short)0, (short)0, 0L, 0L, 0.0, payment.amount,
                        (short)0, (short)0, payment.currencyID, attributes.flags, "", paymentText, "", "")>0L)
                  {
                  savedPayments++;
                  long jsonDate = payment.date;
                  paymentsText = "" + ActionDao.paymentToJson(syncWeb.context, jsonDate, jsonDate, paymentDay, paymentDay, (short)0, (short)0, 0L, 0.0,
                          payment.amount, (short)0, (short)0, payment.currencyID, attributes.flags, "", paymentText, "", "");
                  }
                else
                  { paymentsText = ""; }
                }
              else
                {
                // payment in installments: the first one has its own amount, the rest is split evenly
                paymentsText = "";
                int year = GeneralFunctions.yearOf(payment.date);
                int monthIndex = GeneralFunctions.monthOf(payment.date) - 1;
                int dayOfMonth = GeneralFunctions.dayOfMonth(payment.date);
                int decimals = GeneralFunctions.currencyDecimals(syncWeb.context, payment.currencyID);
                // Currency decimals are clamped to 2..3, so amounts are rounded to cents or
                // thousandths.
                if (decimals<2)
                  { decimals = 2; }
                else if (decimals>3)
                  { decimals = 3; }
                int rounding = decimals==3 ? 1000 : 100;
                double rest = payment.amount - payment.firstInstallment;
                double count = payment.installments - 1;
                double factor = rounding;
                // Example: amount 100, first installment 33.34 and 3 installments give rest 66.66
                // over 2 parts, so each later part is 33.33. Rounding can make the parts differ
                // slightly from the amount, for example 100 split into 3 parts of 33.33.
                double installmentAmount = Math.round(rest / count * factor) / factor;
                for (int installment=1; installment<=payment.installments; installment++)
                  {
                  double installmentValue;
                  if (installment==1)
                    { installmentValue = payment.firstInstallment; }
                  else
                    { installmentValue = installmentAmount; }
                  // The first installment falls in the payment's month and each later one a month
                  // after, on the same day of the month.
                  long dueDate = GeneralFunctions.makeDate(year, monthIndex + installment - 1, dayOfMonth);
                  long dueDay = GeneralFunctions.dayOf(dueDate);
                  long rowID = dao.insertPayment(accountKey, dueDate, dueDate, dueDay, dueDay, actionID, (short)5, (short)0, 0L, 0L, 0.0, installmentValue,
                          (short)0, (short)0, payment.currencyID, attributes.flags, "", paymentText, "", "");
                  // A failed installment is logged and skipped, so the JSON lists only the
                  // installments that were stored.
                  if (rowID<=0L)
                    { syncWeb.logError("SyncWeb.saveDataWithoutFinalAmount", "newRowID="+rowID); }
                  else
                    {
                    savedPayments++;
                    paymentsText = paymentsText + ActionDao.paymentToJson(syncWeb.context, dueDate, dueDate, dueDay, dueDay, (short)5, (short)0, 0L,
                            0.0, installmentValue, (short)0, (short)0, payment.currencyID, attributes.flags, "", paymentText, "", "");
                    }
                  }
                }

              // Accounts of type 3 also get general fee records for this action.
              if (accountType==3)
                { new GeneralFeesWriter().write(actionID, actionAccountID, payment.currencyID, attributes, database, dao, syncWeb.context); }
              subRecords = subRecords + GeneralFunctions.namedArray("actionPayments", paymentsText);
              }

            // These arguments mirror the insertAction call, so the uploaded copy matches the
            // stored row. Change both together.
            ActionRecord actionRecord = new ActionRecord(actionID, payment.date, payment.amount, "", payment.currencyID, actionAccountID, subType, vendorID, (short)0, payment.latitude, payment.longitude, periodType, fromTime, toTime, attributes.flags,
                    title, commentText, commentText2, vatPercent, vatValue, day, month, payment.exchangeRate, (short)1, (short)3, (short)1, 0L, actionModifiedOn, 0.0, 0.0, reference,
                    storeID, icon, payment.foreignAmount, currencyID, 0L, 0L, "", "", 0L, "", paymentDay, fromDate, toDate, calendarDay, timezoneOffset, localeCode, categories, persons,
                    projects, 2);
            String syncText = ActionClassifier.toSyncJson(syncWeb.context, 1, actionRecord, subRecords, GeneralFunctions.currentProfile(), actionID, AppGlobals.syncOptions);
            SyncUploader.queue(syncWeb.context, syncText, actionRecord);

            // initialization for action modif states
            AppGlobals.refreshActions = true;
            AppGlobals.refreshBalances = true;
            AppGlobals.refreshOverview = true;
            AppGlobals.refreshWidgets = true;
            }
          }
        }

      // The total passed here is the whole list size, including skipped rows and rows not reached
      // after a cancel.
      store.finishImport(true, storeID, syncWeb.paymentsFromWeb.size(), savedCount, savedRows, savedPayments, 0, 0, 0);
      if (savedRows>0)
        {
        GeneralFunctions.reportEvent("40", syncWeb.context, 1, 0);
        ActionFlags.notifyActionsAdded(savedRows);
        }
      }
    else
      {
      savedCount = 0;
      savedRows = 0;
      }

    syncWeb.savedRows = savedRows;
    syncWeb.savedCount = savedCount;
    syncWeb.savedFlag = 0;
    // The method returns 0 in every path. Results are passed back through savedRows and
    // savedCount.
    return 0;
    }

  @JavascriptInterface
  public void setActionAmountSignAccordingToRealPayment()
    {
    setActionAmountSignAccordingToRealPayment2(false);
    }

  @JavascriptInterface
  public void setActionAmountSignAccordingToRealPayment2(boolean considerPaymentDirection)
   {
   // this function sets amount sign according to account balance sign
   if (syncWeb.paymentsFromWeb==null)
     {
     syncWeb.logError("SyncWeb.setActionAmountSignAccordingToRealPayment2", "paymentsFromWeb is null");
     return; // nothing to prepare
     }

   int invertedAmountSign1 = 0;
   int invertedAmountSign2 = 0;
   int recordsWithTheSameSign = 0;
   // A positive balance forces the amount positive and a negative balance forces it negative.
   // Amounts already matching the sign are left as they are.
   for (int pCount=0; pCount<syncWeb.paymentsFromWeb.size(); pCount++)
     {
     WebPayment payment = (WebPayment) syncWeb.paymentsFromWeb.get(pCount);
     double accountSign = 0;
     if (payment.accountBalance>0)
       { accountSign = 1; }
     else if (payment.accountBalance<0)
       { accountSign = -1; }

     if ( (accountSign==1)&&(payment.amount<0) )
       {
       payment.amount = -payment.amount;
       invertedAmountSign1++;
       }
     else if ( (accountSign==-1)&&(payment.amount>0) )
       {
       payment.amount = -payment.amount;
       invertedAmountSign2++;
       }
     else if ( (accountSign==0)&&(considerPaymentDirection) )
       {
       // With a zero balance and considerPaymentDirection set, every non-zero amount has its sign
       // flipped, whichever sign it had.
       if (payment.amount<0)
         {
         payment.amount = -payment.amount;
         invertedAmountSign1++;
         }
       else if (payment.amount>0)
         {
         payment.amount = -payment.amount;
         invertedAmountSign2++;
         }
       else
         { recordsWithTheSameSign++; }
       }
     else
       { recordsWithTheSameSign++; }
     }

   syncWeb.logInfo("SyncWeb.setActionAmountSignAccordingToRealPayment2", "financeInstitute=" + syncWeb.financeInstitute + ", minusToPlus=" + invertedAmountSign1 + ", plusToMinus=" + invertedAmountSign2 + ", noChange=" + recordsWithTheSameSign);
   }

  @JavascriptInterface
  public void setActionCurrency(long currencyID)
    {
    // this function overwrites currency for all payments
    if (syncWeb.paymentsFromWeb==null)
      {
      syncWeb.logError("SyncWeb.setActionCurrency", "paymentsFromWeb is null");
      return; // nothing to prepare
      }

    for (int pCount=0; pCount<syncWeb.paymentsFromWeb.size(); pCount++)
      { ((WebPayment) syncWeb.paymentsFromWeb.get(pCount)).currencyID = currencyID; }

    syncWeb.logInfo("SyncWeb.setActionCurrency", "currencyID="+currencyID+", paymentsFromWeb.size=" + syncWeb.paymentsFromWeb.size());
    }

  @JavascriptInterface
  public void setBlockNetworkLoads(boolean setFlag)
    {
    // Before JELLY_BEAN_MR2 the flag is set directly. On later versions it is posted to the UI
    // thread as runnable 6.
    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2)
      { ActionFlags.setBlockNetworkLoads(syncWeb.webView, setFlag); }
    else
      {
      Runnable runnable = syncWeb.createRunnable(6, "", setFlag);
      syncWeb.runOnUi(runnable);
      }
    }

  @JavascriptInterface
  public void setCacheMode(int cacheMode)
    {
    // this method must run in Ui thread
    try
      {
      // Without an activity the cache mode is silently not applied.
      if (syncWeb.activity!=null)
        { syncWeb.activity.runOnUiThread(new CacheModeRunnable(this, cacheMode)); }
      }
    catch (Throwable e)
      {
      syncWeb.logError("SyncWeb.addWebvieToView", "e="+e.toString());
      }
    }

  @JavascriptInterface
  public void setCallbackFunction(String callbackFunction)
   {
   syncWeb.logInfo("SyncWeb.setCallbackFunction", "callback_fun="+callbackFunction);
   // The name is stored as given; null is accepted.
   syncWeb.callbackFunction = callbackFunction;
   }

  }
