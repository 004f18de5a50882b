/*
 * Reads and writes payment rows in per-account SQLite tables, plus payoff-delay and balance
 * tables, and turns an action's payments into XML. A caller first gives the adapter a database
 * through open or setDatabase. After that, each query runs on the shared db field, and
 * ensureDatabase reopens that field when it is null or closed. Most where clauses are built by
 * joining ids and times into strings; findMatchingActions and queryRows bind their arguments
 * instead. Several fetchers and insertPayment call createPaymentTable first, so an account's table
 * exists before it is read or written. addAmountToPayment keeps a pair of mirrored rows in two
 * tables, linked to each other through linkedPayment.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.info.PaymentInfo;

/**
 * Holds no cached rows. Every call goes to the table name the caller passes, so one adapter serves
 * many per-account tables.
 */
public class PaymentsAdapter extends AbstractDatabaseAdapter
{
  /**
   * Public and replaceable through setDatabase. Every query reads it directly, so it must be set
   * by open, setDatabase or ensureDatabase before any fetch.
   */
  public SQLiteDatabase db;
  /**
   * Helper from DatabaseHelperHolder, stored by open and ensureDatabase when they obtain a
   * database.
   */
  private HandWalletDatabaseHelper helper;
  /**
   * Context used to reach the database helper and passed to toXml for CloudSync lookups.
   */
  private Context context;
  /**
   * Every column of a payment row in a fixed order. Indexes 0 to 16 match paymentColumns, and
   * externalReference, l_paymentTime and l_paymentPlannedTime follow at 17, 18 and 19.
   * getActionPaymentsXml reads by these positions.
   */
  private static final String[] allColumns = { "_id", "paymentTime", "actionID", "sourceID", "bankVerificationStatus", "linkedAccount", "linkedPayment", "realAmount", "amount", "gapReason", "paymentTracing", "currency", "childIndication", "amountFunction", "checkNum", "remarks", "paymentPlannedTime",  "externalReference", "l_paymentTime", "l_paymentPlannedTime" };
  /**
   * Column order that fetchAllActionElementsAsList and findActionDateRange rely on by index, for
   * example 1 for paymentTime, 15 for remarks and 16 for paymentPlannedTime.
   */
  private static final String[] paymentColumns = { "_id", "paymentTime", "actionID", "sourceID", "bankVerificationStatus", "linkedAccount", "linkedPayment", "realAmount", "amount", "gapReason", "paymentTracing", "currency", "childIndication", "amountFunction", "checkNum", "remarks", "paymentPlannedTime" };
  /**
   * Same order as paymentColumns except that positions 1 and 16 hold l_paymentTime and
   * l_paymentPlannedTime. A cursor from the l-fetchers can therefore be read with the same indexes
   * as one from the paymentTime fetchers.
   */
  private static final String[] lPaymentColumns = { "_id", "l_paymentTime", "actionID", "sourceID", "bankVerificationStatus", "linkedAccount", "linkedPayment", "realAmount", "amount", "gapReason", "paymentTracing", "currency", "childIndication", "amountFunction", "checkNum", "remarks", "l_paymentPlannedTime" };
  /**
   * Used only by fetchSummaryById.
   */
  private static final String[] summaryColumns = { "paymentTime", "actionID", "bankVerificationStatus", "l_paymentTime" };
  
  /**
   * Stores the context only. No database is opened until open, setDatabase or ensureDatabase runs.
   */
  public PaymentsAdapter(Context context) { this.context = context; }

  
  /**
   * Builds one <actionPayment> element from a payment's fields. The four time values, sourceID,
   * bankVerificationStatus, both amounts and childIndication are always written. Each other field
   * is written only when it is non-zero or non-empty.
   */
  public static String toXml(Context context, long actionPaymentIndex, long actionPaymentPlannedTime, long l_paymentTime, long l_paymentPlannedTime, short sourceID, short bankVerificationStatus, long linkedPayment, double realAmount, double amount, short gapReason, short paymentTracing, long expenseXID, long paymentChild, String paymentFunction, String checkNum, String remarks, String externalReference)
  {
    // Tag names are written exactly as the reader of this XML expects them, including the payment_
    // and paymeny_ prefixes, so they must not be renamed on one side only.
    StringBuilder sbn = new StringBuilder("<actionPayment>");
    sbn.append(GeneralFunctions.toXmlElementLong("paymentTime", actionPaymentIndex));
    sbn.append(GeneralFunctions.toXmlElementLong("paymentPlannedTime", actionPaymentPlannedTime));
    sbn.append(GeneralFunctions.toXmlElementLong("l_paymentTime", l_paymentTime));
    sbn.append(GeneralFunctions.toXmlElementLong("l_paymentPlannedTime", l_paymentPlannedTime));
    sbn.append(GeneralFunctions.wrapShortInTag("sourceID", sourceID));
    sbn.append(GeneralFunctions.wrapShortInTag("bankVerificationStatus", bankVerificationStatus));
    // linkedPayment is written under the dueDay tag, and only when it is non-zero.
    if (linkedPayment != 0L) sbn.append(GeneralFunctions.toXmlElementLong("dueDay", linkedPayment));
    sbn.append(GeneralFunctions.toDoubleXml("realAmount", realAmount));
    sbn.append(GeneralFunctions.toDoubleXml("paymeny_amount", amount));
    // A zero gapReason or paymentTracing produces no element, so a reader has to treat a missing
    // tag as 0.
    if (gapReason != 0) sbn.append(GeneralFunctions.wrapShortInTag("gapReason", gapReason));
    if (paymentTracing != 0) sbn.append(GeneralFunctions.wrapShortInTag("paymentTracing", paymentTracing));
    // An expenseXID below 1000 is written as is. Larger ones are resolved through CloudSync
    // against "finances" and written as the record's usrtc plus its xid.
    if (expenseXID < 1000L) {
      sbn.append(GeneralFunctions.toXmlElementLong("paymeny_currencyXID", expenseXID));
    } else {
      EntityRef er = CloudSync.lookupRecordInfo(context, expenseXID, "finances");
      sbn.append(GeneralFunctions.escapeXml("paymeny_currencyUSRTC", er.usrtc));
      sbn.append(GeneralFunctions.toXmlElementLong("paymeny_currencyXID", er.xid));
    }
    sbn.append(GeneralFunctions.toXmlElementLong("payment_childIndication", paymentChild));
    // A null or empty string produces no element. Non-empty strings go through escapeXml, which
    // also builds the surrounding tag.
    if ((paymentFunction != null) && (paymentFunction.length() > 0)) sbn.append(GeneralFunctions.escapeXml("payment_amountFunction", paymentFunction));
    if ((checkNum != null) && (checkNum.length() > 0)) sbn.append(GeneralFunctions.escapeXml("checkNum", checkNum));
    if ((remarks != null) && (remarks.length() > 0)) sbn.append(GeneralFunctions.escapeXml("payment_remarks", remarks));
    if ((externalReference != null) && (externalReference.length() > 0)) sbn.append(GeneralFunctions.escapeXml("externalReference", externalReference));
    sbn.append("</actionPayment>");
	  return sbn.toString();
  }
  
  /**
   * Builds the column values shared by insertPayment and addAmountToPayment. paymentPlannedTime,
   * l_paymentPlannedTime, gapReason and paymentTracing are not set here, so callers add them when
   * needed.
   */
  private ContentValues buildValues(long paymentTime, long l_paymentTime, long actionID, short sourceID, short bankVerificationStatus, long linkedAccount, long linkedPayment, double realAmount, double amount, long currency, long childIndication, String amountFunction, String checkNum, String remarks, String externalReference)
  {
	  ContentValues aVals = new ContentValues();
	  aVals.put("paymentTime", paymentTime);
	  aVals.put("l_paymentTime", l_paymentTime);
	  aVals.put("actionID", actionID);
      aVals.put("sourceID", sourceID);
      aVals.put("bankVerificationStatus", bankVerificationStatus);
      aVals.put("linkedAccount", linkedAccount);
      aVals.put("linkedPayment", linkedPayment);
      aVals.put("realAmount", realAmount);
      aVals.put("amount", amount);
      aVals.put("currency", currency);
      aVals.put("childIndication", childIndication);
      aVals.put("amountFunction", amountFunction);
      aVals.put("checkNum", checkNum);
      aVals.put("remarks", remarks);
      aVals.put("externalReference", externalReference);
      // Every row written through this method gets hw_v 542. fetchAllElementsForUpgrade later
      // picks rows whose hw_v is at or below a given version, while a table created by
      // createPaymentTable defaults hw_v to 0.
      aVals.put("hw_v", Integer.valueOf(542));
      return aVals;
  }
  
  /**
   * Returns an action's rows ordered by paymentTime, with the cursor moved to the first row.
   * Because no _id is selected and the query is distinct, two rows with equal values in all six
   * columns come back as one.
   */
  public Cursor fetchSummaryByAction(String tableName, long actionID)
  {
    ensureDatabase(5);
    Cursor mCursor = db.query(true, tableName, new String[] { "paymentTime", "bankVerificationStatus", "realAmount", "amount", "gapReason", "amountFunction" }, "actionID=" + actionID, null, null, null, "paymentTime", null);
    if (mCursor != null) mCursor.moveToFirst();
    return mCursor;
  }
  
  /**
   * Same filter and order as fetchSummaryByAction but with _id and the planned, linked and l_ time
   * columns. The cursor is already on the first row.
   */
  public Cursor fetchElementsByAction(String tableName, long actionID)
  {
    Cursor mCursor = db.query(true, tableName, new String[] { "_id", "paymentTime", "paymentPlannedTime", "bankVerificationStatus", "realAmount", "amount", "gapReason", "amountFunction", "checkNum", "remarks", "linkedPayment", "l_paymentTime", "l_paymentPlannedTime" }, "actionID=" + actionID, null, null, null, "paymentTime", null);
    if (mCursor != null) mCursor.moveToFirst();
    return mCursor;
  }
  
  /**
   * Rows whose sourceID is not 4, ordered by paymentTime. The table is created first, so a new
   * account yields an empty cursor rather than an error.
   */
  public Cursor fetchManualElements(String tableName)
  {
    createPaymentTable(tableName);
    Cursor mCursor = db.query(true, tableName, new String[] { "_id", "paymentTime", "bankVerificationStatus", "realAmount", "amount", "gapReason", "amountFunction", "currency", "childIndication", "linkedPayment", "actionID", "l_paymentTime", "l_paymentPlannedTime" }, "sourceID<>4", null, null, null, "paymentTime", null);
    if (mCursor != null) mCursor.moveToFirst();
    return mCursor;
  }
  
  /**
   * Selects rows whose hw_v is at or below oldVersion, with the cursor left before the first row.
   * A query failure is logged and returns null.
   */
  public Cursor fetchAllElementsForUpgrade(String tableName, int oldVersion)
  {
    try
    {
      Cursor mCursor = db.query(tableName, new String[] { "_id", "paymentTime", "paymentPlannedTime" }, "hw_v<=" + oldVersion, null, null, null, null);
      return mCursor;
    } catch (Throwable e) {
      GeneralFunctions.logError2("HandWalletDatabasePaymentsAdapter.fetchAllElementsForUpgrade", e.toString());
    }
    return null;
  }
  
  /**
   * Both bounds are exclusive here: with startDate 100 and endDate 200, rows at 100 and 200 are
   * both left out. Errors are logged and return null.
   */
  public Cursor fetchElementsBetweenDates(String tableName, long startDate, long endDate)
  {
    try
    {
      Cursor mCursor = db.query(tableName, paymentColumns, "(paymentTime>" + startDate + ") and (paymentTime<" + endDate + ")", null, null, null, "paymentTime");
      return mCursor;
    } catch (Throwable e) {
      GeneralFunctions.logError2("HandWalletDatabasePaymentsAdapter.fetchAllElementsFromStartDateToEndDate", e.toString());
    }
    return null;
  }
  
  /**
   * Rows with exactly the given sourceID, ordered by paymentTime. The cursor is not moved to the
   * first row, and a failure is logged and returns null.
   */
  public Cursor fetchElementsBySource(String tableName, short sourceID)
  {
    createPaymentTable(tableName);
    try {
      Cursor mCursor = db.query(true, tableName, new String[] { "_id", "paymentTime", "bankVerificationStatus", "realAmount", "amount", "gapReason", "amountFunction", "currency", "childIndication", "linkedPayment", "actionID" }, "sourceID=" + sourceID, null, null, null, "paymentTime", null);
      return mCursor;
    } catch (Throwable e) {
      GeneralFunctions.logError2("HandWalletDatabasePaymentsAdapter.fetchAllElementsFromSource", "tableName=" + tableName + ",e=" + e.toString());
    }
    return null;
  }
  
  /**
   * Unlike fetchElementsBetweenDates, startDate is inclusive. With 100 and 200, a row at 100 is
   * returned and one at 200 is not.
   */
  public Cursor fetchElementsInclusiveBetweenDates(String tableName, long startDate, long endDate)
  {
    try
    {
      Cursor mCursor = db.query(tableName, paymentColumns, "(paymentTime>=" + startDate + ") and (paymentTime<" + endDate + ")", null, null, null, "paymentTime");
      return mCursor;
    } catch (Throwable e) {
      GeneralFunctions.logError2("HandWalletDatabasePaymentsAdapter.fetchAllElementsFromStartDateToEndDate", e.toString());
    }
    return null;
  }
  
  /**
   * Rows strictly before toDate, in paymentColumns order and sorted by time. The cursor is not
   * moved, and exceptions propagate to the caller.
   */
  public Cursor fetchElementsBeforeDate(String tableName, long toDate)
  {
    Cursor mCursor = db.query(tableName, paymentColumns, "paymentTime<" + toDate, null, null, null, "paymentTime");
    return mCursor;
  }
  
  
  /**
   * Looks for rows that may duplicate a payment: rows in a time window, optionally also at the
   * planned date, and optionally matching the price and/or real price.
   */
  public Cursor fetchSimilarElements(boolean getManualElements, String tableName, long plannedPaymentDate, long startDate, long endDate, double amount, double realAmount, long expenseXID, boolean checkPrice, boolean checkRealPrice)
  {
    createPaymentTable(tableName);
    Cursor mCursor = null;
    String sourcePrefix = "";
    // Without getManualElements, rows with sourceID 4 are excluded through this prefix.
    if (!getManualElements) sourcePrefix = "(sourceID<>4) and ";
    try {
      StringBuilder priceCondition = new StringBuilder();
      StringBuilder realPriceCondition = new StringBuilder();
      // Amounts match within ±0.0004. For amount 10.0 the range is 9.9996 to 10.0004, which
      // absorbs floating-point drift in stored REAL values.
      double priceEpsilon = 4.0E-4D;
      // The price test also requires the row's currency to equal expenseXID. The real-price test
      // below does not check currency.
      if (checkPrice) {
        priceCondition.append("((");
        priceCondition.append("currency");
        priceCondition.append("=");
        priceCondition.append(expenseXID);
        priceCondition.append(") and (");
        priceCondition.append("amount");
        priceCondition.append(">=");
        priceCondition.append(amount - priceEpsilon);
        priceCondition.append(") and (");
        priceCondition.append("amount");
        priceCondition.append("<=");
        priceCondition.append(amount + priceEpsilon);
        priceCondition.append("))");
      }
      if (checkRealPrice) {
        realPriceCondition.append("((");
        realPriceCondition.append("realAmount");
        realPriceCondition.append(">=");
        realPriceCondition.append(realAmount - priceEpsilon);
        realPriceCondition.append(") and (");
        realPriceCondition.append("realAmount");
        realPriceCondition.append("<=");
        realPriceCondition.append(realAmount + priceEpsilon);
        realPriceCondition.append("))");
      }
      String atimeCondition;
      // With neither test requested, no amount filter is added. With one test, that test is added
      // with "and". With both, a row passes if it meets either one.
      if ((priceCondition.length() <= 0) && (realPriceCondition.length() <= 0)) {
        atimeCondition = "";
      } else if (priceCondition.length() <= 0) {
        atimeCondition = " and " + realPriceCondition;
      } else if (realPriceCondition.length() <= 0) {
        atimeCondition = " and " + priceCondition;
      } else {
        atimeCondition = " and (" + priceCondition + " or " + realPriceCondition + ")";
      }
      String cond;
      // When the planned date lies strictly inside the window, the window alone already covers it.
      if ((plannedPaymentDate > startDate) && (plannedPaymentDate < endDate)) {
        cond = sourcePrefix + "(" + "paymentTime" + ">" + startDate + ") and (" + "paymentTime" + "<" + endDate + ")" + atimeCondition;
      } else {
        
        // Otherwise rows exactly at the planned date are added. For example, with startDate 100,
        // endDate 200 and plannedPaymentDate 250, rows in 101..199 plus rows at 250 are returned,
        // still subject to the amount filter.
        cond = sourcePrefix + "(((" + "paymentTime" + ">" + startDate + ") and (" + "paymentTime" + "<" + endDate + "))" + " or (" + "paymentTime" + "=" + plannedPaymentDate + "))" + atimeCondition;
      }
      
      // The cursor is placed on the first row. On a failure the cursor stays null and null is
      // returned after logging.
      mCursor = db.query(true, tableName, new String[] { "_id", "paymentTime", "actionID", "sourceID", "bankVerificationStatus", "realAmount", "amount", "gapReason", "amountFunction", "currency", "childIndication", "checkNum", "externalReference" }, cond, null, null, null, "paymentTime", null);
      if (mCursor != null) mCursor.moveToFirst();
      return mCursor;
    } catch (Throwable e) {
      GeneralFunctions.logError2("HandWalletDatabasePaymentsAdapter.fetchAllSimilarElements", "tableName=" + tableName + ",e=" + e.toString());
    }
    return mCursor;
  }
  
  /**
   * Looks up a row by _id and returns a distinct cursor placed on its first row, or on no row if
   * the id is absent.
   */
  public Cursor fetchElementById(String tableName, long id)
  {
    Cursor mCursor = db.query(true, tableName, paymentColumns, "_id=" + id, null, null, null, null, null);
    if (mCursor != null) mCursor.moveToFirst();
    return mCursor;
  }
  
  /**
   * Reads paymentTime, actionID, bankVerificationStatus and l_paymentTime of one row, with the
   * cursor placed on its first row.
   */
  public Cursor fetchSummaryById(String tableName, long rowId)
  {
    Cursor mCursor = db.query(true, tableName, summaryColumns, "_id=" + rowId, null, null, null, null, null);
    if (mCursor != null) mCursor.moveToFirst();
    return mCursor;
  }
  
  /**
   * Returns the paymentColumns set plus l_paymentTime and l_paymentPlannedTime at indexes 17 and
   * 18. externalReference is not included.
   */
  public Cursor fetchFullElementById(String tableName, long id)
  {
    String[] columns = { "_id", "paymentTime", "actionID", "sourceID", "bankVerificationStatus", "linkedAccount", "linkedPayment", "realAmount", "amount", "gapReason", "paymentTracing", "currency", "childIndication", "amountFunction", "checkNum", "remarks", "paymentPlannedTime", "l_paymentTime", "l_paymentPlannedTime" };
    Cursor mCursor = db.query(true, tableName, columns, "_id=" + id, null, null, null, null, null);
    if (mCursor != null) mCursor.moveToFirst();
    return mCursor;
  }
  
  /**
   * Scans the action's rows and keeps the smallest and largest paymentTime. With times 300, 100
   * and 200, min ends as 100 and max as 300. With no rows, min and max are left as TimeRange's
   * constructor sets them.
   */
  public TimeRange findActionDateRange(String tableName, long actionID)
  {
    TimeRange aTR = new TimeRange();
    ensureDatabase(3);
    // That cursor is already on its first row, so the loop can start reading at once. Column 1 of
    // paymentColumns is paymentTime.
    Cursor mCursor = fetchAllActionElements(tableName, actionID);
    if (mCursor != null) {
      int pos = 0;
      while (!mCursor.isAfterLast())
      {
        long payment = mCursor.getLong(1);
        // The first row seeds both bounds, so no sentinel value is needed.
        if (pos == 0) {
          aTR.min = payment;
          aTR.max = payment;
        } else {
          if (aTR.min > payment) aTR.min = payment;
          if (aTR.max < payment) { aTR.max = payment;
          }
        }
        pos++;
        mCursor.moveToNext();
      }
      mCursor.close();
    }
    return aTR;
  }
  
  /**
   * Counts the action's rows through getCount on a one-column query. A failed query is logged and
   * counts as 0.
   */
  public int countPaymentsForAction(String tableName, long actionID)
  {
    Cursor mCursor = null;
    int count = 0;
    ensureDatabase(4);
    try {
      mCursor = db.query(false, tableName, new String[] { "actionID" }, "actionID=" + actionID, null, null, null, null, null);
    } catch (Throwable e) {
      GeneralFunctions.logError2("HandWalletDatabasePaymentsAdapter.findNumOfPayments", "tableName=" + tableName + ",e=" + e.toString());
    }
    if (mCursor != null) {
      count = mCursor.getCount();
      mCursor.close();
    }
    return count;
  }
  
  /**
   * Returns sourceID, linkedAccount and linkedPayment of one row. All three stay -1 when the row
   * is missing or the query throws.
   */
  public PaymentExtraData findPaymentExtraData(String tableName, long id)
  {
    PaymentExtraData ped = new PaymentExtraData(this);
    ped.sourceID = -1;
    ped.linkedAccount = -1L;
    ped.linkedPayment = -1L;
    try {
      Cursor mCursor = db.query(true, tableName, new String[] { "sourceID", "linkedAccount", "linkedPayment" }, "_id=" + id, null, null, null, null, null);
      if (mCursor != null) {
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
          ped.sourceID = mCursor.getShort(0);
          ped.linkedAccount = mCursor.getLong(1);
          ped.linkedPayment = mCursor.getLong(2);
        }
        mCursor.close();
      }
    } catch (Exception e) {
      GeneralFunctions.logError2("HandWalletDatabasePaymentsAdapter.findPaymentExtraData", "rowId=" + id + ",e=" + e.toString()); }
    return ped;
  }
  
  /**
   * False when no database has been set yet, as well as when it is closed.
   */
  public boolean isOpen()
  {
    if (db != null) return db.isOpen();
    return false;
  }

  /**
   * Same range rule as fetchElementsInclusiveBetweenDates, but applied to l_paymentTime and sorted
   * by it. Columns follow lPaymentColumns.
   */
  public Cursor fetchLPaymentsBetweenDates(String tableName, long startDate, long endDate)
  {
    try
    {
      Cursor mCursor = db.query(tableName, lPaymentColumns, "(l_paymentTime>=" + startDate + ") and (l_paymentTime<" + endDate + ")", null, null, null, "l_paymentTime");
      return mCursor;
    } catch (Throwable e) {
      GeneralFunctions.logError2("HandWalletDatabasePaymentsAdapter.l_fetchAllElementsFromStartDateToEndDate", e.toString());
    }
    return null;
  }
  
  /**
   * Rows strictly before toDate by l_paymentTime. The cursor is not moved, and exceptions
   * propagate.
   */
  public Cursor fetchLPaymentsBeforeDate(String tableName, long toDate)
  {
    Cursor mCursor = db.query(tableName, lPaymentColumns, "l_paymentTime<" + toDate, null, null, null, "l_paymentTime");
    return mCursor;
  }
  
  /**
   * Replaces db with a readable or writable database from the shared helper and returns this, so
   * calls can be chained.
   */
  public PaymentsAdapter open(boolean readOnly)
  {
    helper = DatabaseHelperHolder.getHelper(context);
    if (readOnly) db = helper.getReadableDatabase(); else {
      db = helper.getWritableDatabase();
    }
    return this;
  }
  
  /**
   * Wraps every payment of the action in <actionPayments>. A null cursor gives an empty string
   * rather than an empty wrapper element.
   */
  public String getActionPaymentsXml(String tableName, long actionID)
  {
    Cursor mCursor = fetchAllActionElementsAllFields(tableName, actionID);
    if (mCursor == null) return "";
    
    StringBuilder xml = new StringBuilder("<actionPayments>");
    
    while (!mCursor.isAfterLast())
    {
      // These indexes follow allColumns. For example, 16 is paymentPlannedTime, 17 is
      // externalReference and 18 and 19 are the l_ times. A change to that array's order must be
      // mirrored here.
      long actionPaymentIndex = mCursor.getLong(1);
      long actionPaymentPlannedTime = mCursor.getLong(16);
      long l_paymentTime = mCursor.getLong(18);
      long l_paymentPlannedTime = mCursor.getLong(19);
      short sourceID = mCursor.getShort(3);
      short bankVerificationStatus = mCursor.getShort(4);
      long linkedPayment = mCursor.getLong(6);
      double realAmount = mCursor.getDouble(7);
      double amount = mCursor.getDouble(8);
      short gapReason = mCursor.getShort(9);
      short paymentTracing = mCursor.getShort(10);
      long currencyXID = mCursor.getLong(11);
      long paymentChild = mCursor.getLong(12);
      String paymentFunction = mCursor.getString(13);
      String checkNum = mCursor.getString(14);
      String remarks = mCursor.getString(15);
      String externalReference = mCursor.getString(17);
      
      // The currency column is passed as toXml's expenseXID, so values of 1000 or more trigger a
      // CloudSync lookup for each row.
      xml.append(toXml(context, actionPaymentIndex, actionPaymentPlannedTime, l_paymentTime, l_paymentPlannedTime, sourceID, bankVerificationStatus, linkedPayment, realAmount, amount, gapReason, paymentTracing, currencyXID, paymentChild, paymentFunction, checkNum, remarks, externalReference));
      
      mCursor.moveToNext();
    }
    xml.append("</actionPayments>");
    mCursor.close();
    return xml.toString();
  }
  
  
  /**
   * Lets a caller share an already opened database instead of calling open.
   */
  public void setDatabase(SQLiteDatabase db) {
    this.db = db;
  }
  
  /**
   * Deletes rows with draftCode 2 and then resets draftCode 1 rows to 0, so the draft marked 1
   * becomes permanent. The RangeHolder carries the two counts: start is the number deleted and end
   * is the number updated.
   */
  public RangeHolder clearDraftCode1(String tableName) {
    RangeHolder res = new RangeHolder(this);
    res.start = 0;
    res.end = 0;
    res.start = GeneralFunctions.safeDelete(db, tableName, "draftCode=2", null);
    ContentValues Val = new ContentValues();
    Val.put("draftCode", Short.valueOf((short)0));
    // The update's where clause only touches draftCode 1 rows, so the earlier delete of code 2
    // cannot be undone by it.
    res.end = GeneralFunctions.safeUpdate(db, tableName, Val, "draftCode=1", null);
    return res;
  }
  
  /**
   * Mirror of clearDraftCode1: keeps the rows marked 2 by resetting them to 0 and deletes the rows
   * marked 1. The counts are returned the same way.
   */
  public RangeHolder clearDraftCode2(String tableName) {
    RangeHolder res = new RangeHolder(this);
    res.start = 0;
    res.end = 0;
    res.start = GeneralFunctions.safeDelete(db, tableName, "draftCode=1", null);
    ContentValues Val = new ContentValues();
    Val.put("draftCode", Short.valueOf((short)0));
    res.end = GeneralFunctions.safeUpdate(db, tableName, Val, "draftCode=2", null);
    return res;
  }
  
  /**
   * Always writes the status. realAmount is written only for status 1 or 2; for any other status
   * the stored realAmount is left unchanged.
   */
  public int updateBankVerification(String tableName, long id, short bankVerificationStatus, double realAmount)
  {
    ContentValues cupdaaval = new ContentValues();
    cupdaaval.put("bankVerificationStatus", Short.valueOf(bankVerificationStatus));
    if ((bankVerificationStatus == 1) || (bankVerificationStatus == 2)) cupdaaval.put("realAmount", Double.valueOf(realAmount));
    return GeneralFunctions.safeUpdate(db, tableName, cupdaaval, "_id=" + id, null);
  }
  
  /**
   * The payments a web sync's statement line may confirm (SyncWeb saveData): planned between from
   * and to, in the currency, and not already tied to another bank reference or card than the
   * line's (card numbers count only for card accounts, isRegularAccount false). The cursor stands on
   * the first row; columns _id, paymentTime, actionID, amount, bankVerificationStatus.
   */
  public Cursor findMatchingActions(boolean isRegularAccount, String tableName, long paymentTime, long from, long to, String cardNumber,
      String bankReference, long currencyId, boolean checkCurrency, boolean checkReference)
  {
    // Times are bound as arguments. For example, from 1000 and to 2000 select rows with
    // paymentTime from 1000 to 2000, both ends included.
    StringBuilder where = new StringBuilder("paymentTime>=? AND paymentTime<=?");
    ArrayList<String> args = new ArrayList<String>();
    args.add(Long.toString(from));
    args.add(Long.toString(to));
    if (checkCurrency) { where.append(" AND currency=?"); args.add(Long.toString(currencyId)); }
    // A row passes when it has no reference yet or already has this one. A row tied to a different
    // reference is excluded.
    if (checkReference && bankReference != null && bankReference.length() > 0) {
      where.append(" AND (externalReference=? OR externalReference='')"); args.add(bankReference);
    }
    // The card filter is applied only when isRegularAccount is false and a card number is given.
    if (!isRegularAccount && cardNumber != null && cardNumber.length() > 0) {
      where.append(" AND (checkNum=? OR checkNum='')"); args.add(cardNumber);
    }
    // Rows closest in time to paymentTime come first. With paymentTime 1000, a row at 900 sorts
    // before one at 1200.
    Cursor c = db.query(tableName, new String[] { "_id", "paymentTime", "actionID", "amount", "bankVerificationStatus" },
        where.toString(), args.toArray(new String[0]), null, null, "ABS(paymentTime-" + paymentTime + ")");
    c.moveToFirst();
    return c;
  }

  /** Marks a payment as seen in the bank's statement (status), keeping the bank's reference when it gives one. */
  public int updateBankVerificationStatus(String tableName, long id, short bankVerificationStatus, String bankReference)
  {
    ContentValues values = new ContentValues();
    values.put("bankVerificationStatus", Short.valueOf(bankVerificationStatus));
    // A null or empty reference leaves the stored externalReference as it is.
    if (bankReference != null && bankReference.length() > 0) values.put("externalReference", bankReference);
    return GeneralFunctions.safeUpdate(db, tableName, values, "_id=" + id, null);
  }

  /**
   * Sets both paymentTime and l_paymentTime of one row together and returns the updated-row count.
   */
  public int updatePaymentTimes(String tableName, long rowID, long paymentTime, long l_paymentTime)
  {
    ContentValues cupdaaval = new ContentValues();
    cupdaaval.put("paymentTime", Long.valueOf(paymentTime));
    cupdaaval.put("l_paymentTime", Long.valueOf(l_paymentTime));
    return GeneralFunctions.safeUpdate(db, tableName, cupdaaval, "_id=" + rowID, null);
  }
  
  /**
   * Overwrites status, realAmount, remarks, gapReason and paymentTracing. linkedPayment is changed
   * only when updateLinkedPayment is true.
   */
  public int updatePaymentDetails(String tableName, long rowID, short bankVerificationStatus, double realAmount, String remarks, short gapReason, short paymentTracing, boolean updateLinkedPayment, long linkedPayment)
  {
    ContentValues cupdaaval = new ContentValues();
    cupdaaval.put("bankVerificationStatus", Short.valueOf(bankVerificationStatus));
    cupdaaval.put("realAmount", Double.valueOf(realAmount));
    cupdaaval.put("remarks", remarks);
    cupdaaval.put("gapReason", Short.valueOf(gapReason));
    cupdaaval.put("paymentTracing", Short.valueOf(paymentTracing));
    if (updateLinkedPayment) { cupdaaval.put("linkedPayment", Long.valueOf(linkedPayment));
    }
    return GeneralFunctions.safeUpdate(db, tableName, cupdaaval, "_id=" + rowID, null);
  }
  
  /**
   * Sets one row's draft marker. A later clearDraftCode1 or clearDraftCode2 decides whether the
   * row is kept or deleted.
   */
  public int updateDraftCode(String tableName, long rowID, short draftCode)
  {
    ContentValues cupdaaval = new ContentValues();
    cupdaaval.put("draftCode", Short.valueOf(draftCode));
    return GeneralFunctions.safeUpdate(db, tableName, cupdaaval, "_id=" + rowID, null);
  }
  
  /**
   * Used at the start of several read paths. A null or closed db is logged with errorIndex, so the
   * failing caller can be identified, and then replaced by a writable database.
   */
  public void ensureDatabase(int errorIndex)
  {
    if (db == null) { GeneralFunctions.logError2("HandWalletDatabasePaymentsAdapter.verifyDatabaseOK", "null " + errorIndex);
    } else { if (db.isOpen()) { return;
      }
      GeneralFunctions.logError2("HandWalletDatabasePaymentsAdapter.verifyDatabaseOK", "not open " + errorIndex);
    }
    
    // Reached only when the database was null or closed; an open database returns earlier.
    helper = DatabaseHelperHolder.getHelper(context);
    db = helper.getWritableDatabase();
  }
  
  /**
   * Clears both amountFunction and amount of one row and returns the updated-row count.
   */
  public int resetAmount(String tableName, long rowID) {
    ContentValues Val = new ContentValues();
    Val.put("amountFunction", "");
    Val.put("amount", Double.valueOf(0.0D));
    int result = GeneralFunctions.safeUpdate(db, tableName, Val, "_id=" + rowID, null);
    return result;
  }
  

  /**
   * Moves an amount into the pair of sourceID 4 rows that link a card account row in tableName to
   * a bank account row in tableName2. In plain mode the amount is subtracted from the card row and
   * mirrored on the bank row. With del set, the term "P" + pcc_paymentIndex is added to or, when
   * reduce is true, removed from the amountFunction. A pair that becomes empty is deleted.
   */
  public long addAmountToPayment(String tableName, String tableName2, long paymentTime, long l_paymentTime, long accountB_xid, long accountCC_xid, double amount, long currency, boolean del, long pcc_paymentIndex, Boolean reduce, short sourceID)
  {
    ContentValues valsCC = new ContentValues();
    ContentValues valsCCLink = new ContentValues();
    ContentValues valsBcc = new ContentValues();
    // Summary of the call, attached to every log entry below.
    String descCC = "fromWhere=" + sourceID + ", paymentTime=" + GeneralFunctions.formatDateEnglish(paymentTime) + ", ccTableName=" + tableName + ", bankTableName=" + tableName2 + ", amount=" + amount + ", complexCalc=" + del + ", reduce=" + reduce;
    String newcc_af = "";
    String str = "";
    
    // str is used only in del mode, for example "P17" when pcc_paymentIndex is 17.
    if (del) {
      str = "P" + Long.toString(pcc_paymentIndex);
    }
    
    // A time-zone offset read from GeneralFunctions.dateToMillis(1, 0, 1970). A magnitude over
    // 43200000 ms (12 hours) is logged but still used.
    long timeZoneDuration = GeneralFunctions.dateToMillis(1, 0, 1970);
    if (Math.abs(timeZoneDuration) > 43200000L) {
      GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "timeInterval=" + timeZoneDuration);
    }
    
    // The window runs from 11 hours before to 13 hours after localTime. With an offset of 7200000
    // (2 hours), a paymentTime T gives T-13h to T+11h, exclusive.
    long localTime = paymentTime - timeZoneDuration;
    long start = localTime + -39600000L;
    long end = localTime + 46800000L;
    
    // Matches rows at the exact time or inside the window, for the card account only and with
    // sourceID 4.
    Cursor mCursorCC = db.query(true, tableName, new String[] { "_id", "linkedPayment", "amount", "amountFunction", "bankVerificationStatus" }, "((paymentTime=" + paymentTime + ") or ((paymentTime>" + start + ") and (paymentTime<" + end + "))) and (linkedAccount=" + accountCC_xid + ") and (sourceID=4)", null, null, null, null, null);
    if (mCursorCC == null) {
      GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "mCursorCC==null, " + descCC);
      return 0L;
    }
    mCursorCC.moveToFirst();
    // Only the first match is used. Extra matches are logged and left untouched.
    int span = mCursorCC.getCount();
    if (span > 1) {
      GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "curCount=" + span + ", " + descCC);
    }
    long paymentIndexB;
    long newCCRowID;
    boolean foundCC;
    boolean deleteB;
    double newAmount;
    // paymentIndexB is the bank row that the card row points to through linkedPayment.
    if (!mCursorCC.isAfterLast()) {
      paymentIndexB = mCursorCC.getLong(mCursorCC.getColumnIndexOrThrow("linkedPayment"));
      String pcc_amountFunction = mCursorCC.getString(mCursorCC.getColumnIndexOrThrow("amountFunction"));
      double pcc_amount = mCursorCC.getDouble(mCursorCC.getColumnIndexOrThrow("amount"));
      long pcc_paymentIndex2 = mCursorCC.getLong(mCursorCC.getColumnIndexOrThrow("_id"));
      short pcc_bankVerificationStatus = mCursorCC.getShort(mCursorCC.getColumnIndexOrThrow("bankVerificationStatus"));
      if (del) {
        if (reduce.booleanValue()) {
          // Removes the first whole term "-" + str. For example, taking "-P5" out of "-P5-P12"
          // leaves "-P12".
          int p = pcc_amountFunction.indexOf("-" + str);
          while ((p > -1) && (pcc_amountFunction.length() > p + str.length() + 1) && (pcc_amountFunction.charAt(p + str.length() + 1) != '-')) p = pcc_amountFunction.indexOf("-" + str, p + 1);
          // The loop above skips matches that continue with other characters. In "-P51-P5",
          // removing "P5" skips the "-P51" at index 0 and takes the one at 4, which leaves "-P51".
          // If no whole term is found, newcc_af stays empty.
          if (p > -1) {
            if (p != 0) newcc_af = pcc_amountFunction.substring(0, p);
            if (pcc_amountFunction.length() > p + str.length() + 1) { newcc_af = newcc_af + pcc_amountFunction.substring(p + str.length() + 1);
            }
          } else { GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "p<=-1. " + descCC); }
          
        }
        else {
          // Adding a term appends it. For example, "-P3" with str "P7" becomes "-P3-P7".
          newcc_af = pcc_amountFunction + "-" + str;
        }
        // A card row with status 0, amount 0 and no function left holds nothing, so it is deleted,
        // and deleteB makes the bank row go too.
        if ((pcc_bankVerificationStatus == 0) && (pcc_amount == 0.0D) && (newcc_af.length() == 0)) {
          int deleteResultCCComplex = GeneralFunctions.safeDelete(db, tableName, "_id=" + pcc_paymentIndex2, null);
          if (deleteResultCCComplex != 1) { GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "delete problem. deleleResultCCComplex" + deleteResultCCComplex + descCC); }
          deleteB = true;
        } else {
          valsCC.put("amountFunction", newcc_af);
          int updateResultCCComplex = GeneralFunctions.safeUpdate(db, tableName, valsCC, "_id=" + pcc_paymentIndex2, null);
          if (updateResultCCComplex != 1) {
            GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "update problem. updateResultCCComplex=" + updateResultCCComplex + descCC);
          }
          deleteB = false;
        }
        newAmount = 0.0D;
      } else {
        // For example, a card row with amount -50 receiving 20 ends at -70, and the bank row is
        // later set to 70.
        newAmount = pcc_amount - amount;
        // Same emptiness rule as in del mode, tested on the old function because plain mode does
        // not change it.
        if ((pcc_bankVerificationStatus == 0) && (newAmount == 0.0D) && (pcc_amountFunction.length() == 0)) {
          int deleteResultCCRegular = GeneralFunctions.safeDelete(db, tableName, "_id=" + pcc_paymentIndex2, null);
          if (deleteResultCCRegular != 1) { GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "delete problem. deleleResultCCRegular" + deleteResultCCRegular + descCC); }
          deleteB = true;
        } else {
          valsCC.put("amount", Double.valueOf(newAmount));
          int updateResultCCRegular = GeneralFunctions.safeUpdate(db, tableName, valsCC, "_id=" + pcc_paymentIndex2, null);
          if (updateResultCCRegular != 1) {
            GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "update problem. updateResultCCRegular=" + updateResultCCRegular + descCC);
          }
          deleteB = false;
        }
      }
      newCCRowID = 0L;
      foundCC = true;
    } else {
      // no matching credit card row yet: insert a new one
      if (del) {
        // With reduce set and no row to reduce, only a log entry is written and nothing is
        // inserted.
        if (reduce.booleanValue()) {
          GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "reduce. " + descCC);
          mCursorCC.close();
          return 0L;
        } else {
          // A new card row starts with the single term, for example "-P17".
          newcc_af = "-" + str;
          valsCC = buildValues(paymentTime, l_paymentTime, 0L, (short)4, (short)0, accountCC_xid, 0L, 0.0D, 0.0D, currency, 0L, newcc_af, "", "", "");
        }
      } else {
        // A plain card row stores the amount negated. Its bank counterpart below stores it
        // positive.
        valsCC = buildValues(paymentTime, l_paymentTime, 0L, (short)4, (short)0, accountCC_xid, 0L, 0.0D, -amount, currency, 0L, "", "", "", "");
      }
      // The card row is inserted first, so its id can go into the bank row's linkedPayment.
      newCCRowID = GeneralFunctions.safeInsert(db, tableName, null, valsCC);
      if (newCCRowID <= 0L) {
        GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "newCCRowID<=0. " + descCC);
      }
      paymentIndexB = 0L;
      newAmount = 0.0D;
      foundCC = false;
      deleteB = false;
    }
    
    if (foundCC) {
      // The bank row must have the id the card row points to, and must also belong to accountB_xid
      // and have sourceID 4.
      Cursor mCursorBank = db.query(true, tableName2, new String[] { "_id", "linkedPayment", "amount", "amountFunction" }, "(_id=" + paymentIndexB + ") and (linkedAccount=" + accountB_xid + ") and (sourceID=4)", null, null, null, null, null);
      mCursorBank.moveToFirst();
      
      // When no such bank row is found, only a log entry is written, even if the card row was
      // already changed.
      if (mCursorBank.isAfterLast()) {
        GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "mCursorBank.isAfterLast");
      } else if (deleteB) {
        int deleteResultB = GeneralFunctions.safeDelete(db, tableName2, "_id=" + paymentIndexB, null);
        if (deleteResultB != 1) {
          GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "delete problem. deleteResultB" + deleteResultB + ", " + descCC);
        }
      } else {
        // The bank row's function mirrors the card row's function with each "-P" turned into "+L".
        // For example, "-P3-P7" becomes "+L3+L7".
        if (del) {
          valsBcc.put("amountFunction", newcc_af.replace("-P", "+L"));
        } else {
          // The bank amount is the negated card amount, which keeps the pair summing to zero.
          valsBcc.put("amount", Double.valueOf(-newAmount));
        }
        int updateResultB = GeneralFunctions.safeUpdate(db, tableName2, valsBcc, "_id=" + paymentIndexB, null);
        if (updateResultB != 1) {
          GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "update problem. updateResultB=" + updateResultB + ", " + descCC);
        }
      }
      mCursorBank.close();
    } else {
      ContentValues valsBn;
      if (del) {
        // A new bank row links back to the new card row and carries the "+L" form of its function.
        valsBn = buildValues(paymentTime, l_paymentTime, 0L, (short)4, (short)0, accountB_xid, newCCRowID, 0.0D, 0.0D, currency, 0L, newcc_af.replace("-P", "+L"), "", "", "");
      } else {
        valsBn = buildValues(paymentTime, l_paymentTime, 0L, (short)4, (short)0, accountB_xid, newCCRowID, 0.0D, amount, currency, 0L, "", "", "", "");
      }
      long newBankRowID = GeneralFunctions.safeInsert(db, tableName2, null, valsBn);
      if (newBankRowID <= 0L) {
        GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "newBankRowID<=0. " + descCC);
      }
      // Completes the two-way link: the card row, inserted with linkedPayment 0, now points at the
      // bank row.
      valsCCLink.put("linkedPayment", Long.valueOf(newBankRowID));
      int updateResultCCAfter = GeneralFunctions.safeUpdate(db, tableName, valsCCLink, "_id=" + newCCRowID, null);
      if (updateResultCCAfter != 1) { GeneralFunctions.logError2("HeandWalletDatabasePaymentsAdapter.addAmountToPayment", "update problem. updateResultCCAfter=" + updateResultCCAfter + ", " + descCC);
      }
    }
    
    mCursorCC.close();
    // Every path returns 0, so success can only be told from the absence of log entries.
    return 0L;
  }
  
  /**
   * Renames the table keyed by accountDelaysKey(0) to the key of the given index, for example once
   * the table's real index is known. It returns the safeExecSQL result.
   */
  public long renameTable(long newAccountDelaysIndex) {
    String accountDelaysKeyOld = GeneralFunctions.accountDelaysKey(0L);
    String accountDelaysKeyNew = GeneralFunctions.accountDelaysKey(newAccountDelaysIndex);
    String sql = "ALTER TABLE " + accountDelaysKeyOld + " RENAME TO " + accountDelaysKeyNew;
    long safeExecSQLResult = GeneralFunctions.safeExecSQL(db, sql);
    return safeExecSQLResult;
  }

  /**
   * Returns the status of the first sourceID 4 row at exactly paymentTime for the account, or -1
   * when there is none.
   */
  public short findPaymentStatus(String bankTableName, long paymentTime, long accountIndex)  {
    short bankVerificationStatus = -1;
    Cursor mCursor = db.query(true, bankTableName, new String[] { "_id", "linkedPayment", "amount", "amountFunction", "bankVerificationStatus" }, "(paymentTime=" + paymentTime + ") and (linkedAccount=" + accountIndex + ") and (sourceID=4)", null, null, null, null, null);
    mCursor.moveToFirst();
    if (!mCursor.isAfterLast()) {
      bankVerificationStatus = mCursor.getShort(4); }
    mCursor.close();
    return bankVerificationStatus;
  }
  
  /**
   * Finds a payoff-delay row at exactly timestampMillis. If none matches, every field stays -1.
   */
  public PackedInterest findPayoffDelay(String tableName, long timestampMillis, boolean draft) {
    PackedInterest info = new PackedInterest(this);
    info.typeId = -1;
    info.periodType = -1;
    info.dateMillis = -1L;
    String draftClause;
    // In draft mode rows marked 1 are hidden, and otherwise rows marked 2, so each view sees
    // unmarked rows plus its own draft.
    if (draft) {
      draftClause = "(" + "draftCode" + "<>" + 1 + ")";
    } else {
      draftClause = "(" + "draftCode" + "<>" + 2 + ")";
    }
    
    Cursor mCursor = db.query(true, tableName, new String[] { "_id", "payoffDelayReason", "draftCode" }, "((" + "payoffDelayTime" + "=" + timestampMillis + ") and " + draftClause + ")", null, null, null, null, null);
    if (mCursor != null) {
      mCursor.moveToFirst();
      if (!mCursor.isAfterLast()) {
        // dateMillis receives the row's _id, typeId receives payoffDelayReason and periodType
        // receives draftCode.
        info.dateMillis = mCursor.getLong(0);
        info.typeId = mCursor.getShort(1);
        info.periodType = mCursor.getShort(2);
      }
      mCursor.close();
    } else {
      GeneralFunctions.logError2("HandWalletDatabasePaymentsAdapter.checkPayoffDate", "mCursor is null");
    }
    return info;
  }
  
  /**
   * Inserts a full payment row and returns the new row id from safeInsert.
   */
  public long insertPayment(String tableName, long paymentTime, long plannedPaymentTime, long actualPaymentTime, long actualPaymentPlannedTime, long actionID, short sourceID, short bankVerificationStatus, long linkedAccount, long linkedPayment, double realAmount, double amount, short gapReason, short paymentTracing, long currency, long paymentChild, String amountFunction, String checkNum, String remarks, String externalReference)  {
    // actualPaymentTime goes to l_paymentTime and actualPaymentPlannedTime to
    // l_paymentPlannedTime. plannedPaymentTime is added below as paymentPlannedTime.
    ContentValues a = buildValues(paymentTime, actualPaymentTime, actionID, sourceID, bankVerificationStatus, linkedAccount, linkedPayment, realAmount, amount, currency, paymentChild, amountFunction, checkNum, remarks, externalReference);
    
    a.put("paymentPlannedTime", plannedPaymentTime);
    a.put("l_paymentPlannedTime", actualPaymentPlannedTime);
    a.put("gapReason", Short.valueOf(gapReason));
    a.put("paymentTracing", Short.valueOf(paymentTracing));
    
    // An account's payments table is made on its first payment, as the fetchers make it.
    createPaymentTable(tableName);
    long res = GeneralFunctions.safeInsert(db, tableName, null, a);
    return res;
  }
  
  /**
   * registrationStatus is stored in the payoffDelaySource column. remark must not be null, because
   * that column is declared not null.
   */
  public long insertPayoffDelay(String tableName, long timestampMillis, short reason, short registrationStatus, String remark, short draftCode)  {
    ContentValues a = new ContentValues();
    a.put("payoffDelayTime", Long.valueOf(timestampMillis));
    a.put("payoffDelayReason", Short.valueOf(reason));
    a.put("payoffDelaySource", Short.valueOf(registrationStatus));
    a.put("payoffDelayRemark", remark);
    a.put("draftCode", Short.valueOf(draftCode));
    long res = GeneralFunctions.safeInsert(db, tableName, null, a);
    return res;
  }
  
  /**
   * Creates the table if it is missing and returns the result of that statement. The
   * payoffDelayTime index is added only when alterIfExists is true, and its result is not
   * returned.
   */
  public long createPayoffDelayTable(String tableName, boolean alterIfExists)  { long res = 0L;
    
    String pt = "Create table if not exists " + tableName + " (_id integer primary key autoincrement, payoffDelayTime DATETIME, payoffDelayReason SMALLINT, payoffDelaySource SMALLINT, payoffDelayRemark text not null, draftCode SMALLINT);";
    res = GeneralFunctions.safeExecSQL(db, pt);
    if (alterIfExists)
    {
      String sql = "CREATE INDEX if not exists " + tableName + "_payoffDelayTime" + "_idx" + " ON " + tableName + "(" + "payoffDelayTime" + ");";
      GeneralFunctions.safeExecSQL(db, sql);
    }
    

    return res;
  }
  
  /**
   * Idempotent because of "if not exists", so the fetchers and insertPayment can call it on every
   * use.
   */
  public void createPaymentTable(String tableName)
  {
    // The four text columns are declared not null, so a null amountFunction, checkNum, remarks or
    // externalReference passed to insertPayment breaks the constraint. hw_v defaults to 0 for rows
    // that do not set it.
    String pt = "Create table if not exists " + tableName + " (_id integer primary key autoincrement, " + "paymentTime" + " DATETIME, " + "paymentPlannedTime" + " DATETIME, " + "actionID" + " INTEGER, " + "sourceID" + " SMALLINT, " + "bankVerificationStatus" + " SMALLINT, " + "linkedAccount" + " INTEGER, " + "linkedPayment" + " INTEGER, " + "realAmount" + " REAL, " + "amount" + " REAL, " + "gapReason" + " SMALLINT, " + "paymentTracing" + " SMALLINT, " + "currency" + " INTEGER, " + "childIndication" + " INTEGER, " + "amountFunction" + " text not null, " + "checkNum" + " text not null, " + "remarks" + " text not null, " + "externalReference" + " text not null, " + "l_paymentTime" + " INTEGER, " + "l_paymentPlannedTime" + " INTEGER, " + "hw_v" + " INTEGER DEFAULT 0);";
    
    // The index named with _paymentTime covers the l_paymentTime column. Both index names are
    // derived from the table name, so they stay unique per account table.
    String sql = "CREATE INDEX if not exists " + tableName + "_paymentTime" + "_idx" + " ON " + tableName + "(" + "l_paymentTime" + ");";
    String sql2 = "CREATE INDEX if not exists " + tableName + "_actionID" + "_idx" + " ON " + tableName + "(" + "actionID" + ");";
    GeneralFunctions.safeExecSQL(db, pt);
    GeneralFunctions.safeExecSQL(db, sql);
    GeneralFunctions.safeExecSQL(db, sql2);
  }
  
  // Deletes the action's payments; true if any row was removed.
  public boolean hasPaymentsForAction(String tableName, long actionIndex)
  {
    int addRes = GeneralFunctions.safeDelete(db, tableName, "actionID=" + actionIndex, null);
    return addRes > 0;
  }
  
  // Deletes all manual (sourceID=4) rows and returns how many were removed.
  public int countManualPayments(String tableName) {
    return GeneralFunctions.safeDelete(db, tableName, "sourceID=4", null);
  }
  
  // Deletes the account's manual (sourceID=4) rows and returns how many were removed.
  public int countManualPaymentsForAccount(String tableName, long accountIndex)
  {
    return GeneralFunctions.safeDelete(db, tableName, "(sourceID=4) AND (linkedAccount=" + accountIndex + ")", null);
  }
  
  // Deletes the row with the given id and returns how many were removed.
  public int countPaymentsById(String tableName, long rowID)
  {
    return GeneralFunctions.safeDelete(db, tableName, "_id=" + rowID, null);
  }
  
  /**
   * An action's rows in paymentColumns order, sorted by time and placed on the first row. A
   * failure is logged and returns null.
   */
  public Cursor fetchAllActionElements(String tableName, long actionID)  {
    Cursor mCursor = null;
    try {
      mCursor = db.query(true, tableName, paymentColumns, "actionID=" + actionID, null, null, null, "paymentTime", null);
    } catch (Throwable e) {
      GeneralFunctions.logError2("HandWalletDatabasePaymentsAdapter.fetchAllActionElements", "tableName=" + tableName + ",e=" + e.toString());
    }
    if (mCursor != null) { mCursor.moveToFirst();
    }
    return mCursor;
  }
  
  /**
   * Same as fetchAllActionElements but with allColumns, which getActionPaymentsXml reads by index.
   */
  public Cursor fetchAllActionElementsAllFields(String tableName, long actionID) {
    Cursor mCursor = null;
    try {
      mCursor = db.query(true, tableName, allColumns, "actionID=" + actionID, null, null, null, "paymentTime", null);
    } catch (Exception e) {
      GeneralFunctions.logError2("HandWalletDatabasePaymentsAdapter.fetchAllActionElementsAllFields", "tableName=" + tableName + ",e=" + e.toString());
    }
    if (mCursor != null) { mCursor.moveToFirst();
    }
    return mCursor;
  }
  
  /**
   * Builds one PaymentInfo for each of the action's rows, in time order. A failed query yields an
   * empty list after logging.
   */
  public ArrayList fetchAllActionElementsAsList(String tableName, long actionID) {
    ArrayList list = new ArrayList();
    ensureDatabase(233);
    Cursor mCursor = null;
    try {
      mCursor = db.query(true, tableName, paymentColumns, "actionID=" + actionID, null, null, null, "paymentTime", null);
    } catch (Throwable e) {
      GeneralFunctions.logError2("HandWalletDatabasePaymentsAdapter.fetchAllActionElementsAsArrayList", "tableName=" + tableName + ",e=" + e.toString());
    }
    if (mCursor != null) {
      mCursor.moveToFirst();
      while (!mCursor.isAfterLast()) {
        // Indexes follow paymentColumns: 1 is paymentTime, 16 paymentPlannedTime, 15 remarks, 14
        // checkNum, 4 status, 8 amount, 7 realAmount, 9 gapReason, 10 paymentTracing, 6
        // linkedPayment and 3 sourceID.
        PaymentInfo aPI = new PaymentInfo(mCursor.getLong(1), mCursor.getLong(16), mCursor.getString(15), mCursor.getString(14), mCursor.getShort(4), mCursor.getDouble(8), mCursor.getDouble(7), mCursor.getShort(9), mCursor.getShort(10), mCursor.getLong(6), mCursor.getShort(3), "");
        list.add(aPI);
        mCursor.moveToNext();
      }
      mCursor.close();
    }
    return list;
  }
  /** A statement balance by id (the table of GeneralFunctions.balancesKey): _id, its times, the balance and its remarks. */
  public Cursor queryRows(String tableName, long id) {
    ensureDatabase(6);
    // The id is bound as an argument. The cursor is on the row when it exists, and after the last
    // row otherwise.
    Cursor mCursor = db.query(tableName, new String[] { "_id", "balanceTime", "l_balanceTime", "balance", "remarks" }, "_id=?", new String[] { Long.toString(id) }, null, null, null);
    if (mCursor != null) mCursor.moveToFirst();
    return mCursor;
  }
}
