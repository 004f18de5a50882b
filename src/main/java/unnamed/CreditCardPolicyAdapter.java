/*
 * Stores credit-card policy rows for accounts in the accounts_ccrules SQLite table and turns one
 * row's values into a ccPolicy XML fragment. Each query, insert and delete method first calls
 * verifyDatabase, which gets a writable database from DatabaseHelperHolder when the field is null
 * or closed, so calling open() first is optional. buildContentValues maps insert's parameters to
 * column names. loadPolicies reads every row of one account, inserts a copy under another account
 * through insert, and concatenates the buildPolicyXml output for each copy. The stored Context
 * serves both the reopening in verifyDatabase and the CloudSync lookups that turn local ids into
 * XID and USRTC values.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.CloudSync;

public class CreditCardPolicyAdapter extends AbstractDatabaseAdapter {
    /**
     * Passed to DatabaseHelperHolder.getHelper on each open or reopen and to
     * CloudSync.lookupRecordInfo while XML is built.
     */
    private Context context;
    /**
     * Replaced by open, setDatabase or verifyDatabase; every query and write goes through whatever
     * this holds at call time.
     */
    private SQLiteDatabase database;
    private HandWalletDatabaseHelper helper;

    public CreditCardPolicyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Puts one entry per parameter, 27 in all, keyed by the column names used in the query
     * projections; _id is not among them, so insert leaves the row id to the database.
     */
    private ContentValues buildContentValues(long accountID, long startDate, long creditCardBalanceAccountID, short creditCardPolicyTypeID, short balanceDay, short gracePeriodMethod, short ccExtraCreditMonths, short ccExtraCreditDays, short gracePeriodDayInMonth, short isATM, short ATMDealsType, double ATMMaxAmount, short isInternational, short payAbroadDealsType, short payAbroadATMType, double payAbroadATMFixedCommission, long payAbroadATMFixedCommissionCurrency, double payAbroadRateInterval, short isFixedAmount, double activeMonthlyAmount, double activeMaxCredit, String activeInterestFunction, short isPostponedOnHolidays, short weeklyRestDay, long holidayCountrySystem, String remarks, long l_startDate) {
        ContentValues cv = new ContentValues();
        cv.put("accountID", Long.valueOf(accountID));
        cv.put("startDate", Long.valueOf(startDate));
        cv.put("creditCardBalanceAccountID", Long.valueOf(creditCardBalanceAccountID));
        cv.put("creditCardPolicyTypeID", Short.valueOf(creditCardPolicyTypeID));
        cv.put("balanceDay", Short.valueOf(balanceDay));
        cv.put("gracePeriodMethod", Short.valueOf(gracePeriodMethod));
        cv.put("ccExtraCreditMonths", Short.valueOf(ccExtraCreditMonths));
        cv.put("ccExtraCreditDays", Short.valueOf(ccExtraCreditDays));
        cv.put("gracePeriodDayInMonth", Short.valueOf(gracePeriodDayInMonth));
        cv.put("isATM", Short.valueOf(isATM));
        cv.put("ATMDealsType", Short.valueOf(ATMDealsType));
        cv.put("ATMMaxAmount", Double.valueOf(ATMMaxAmount));
        cv.put("isInternational", Short.valueOf(isInternational));
        cv.put("payAbroadDealsType", Short.valueOf(payAbroadDealsType));
        cv.put("payAbroadATMType", Short.valueOf(payAbroadATMType));
        cv.put("payAbroadATMFixedCommission", Double.valueOf(payAbroadATMFixedCommission));
        cv.put("payAbroadATMFixedCommissionCurrency", Long.valueOf(payAbroadATMFixedCommissionCurrency));
        cv.put("payAbroadRateInterval", Double.valueOf(payAbroadRateInterval));
        cv.put("isFixedAmount", Short.valueOf(isFixedAmount));
        cv.put("activeMonthlyAmount", Double.valueOf(activeMonthlyAmount));
        cv.put("activeMaxCredit", Double.valueOf(activeMaxCredit));
        cv.put("activeInterestFunction", activeInterestFunction);
        cv.put("isPostponedOnHolidays", Short.valueOf(isPostponedOnHolidays));
        cv.put("weeklyRestDay", Short.valueOf(weeklyRestDay));
        cv.put("holidayCountrySystem", Long.valueOf(holidayCountrySystem));
        cv.put("remarks", remarks);
        cv.put("l_startDate", Long.valueOf(l_startDate));
        return cv;
    }

    /**
     * Static, so it needs the Context only for lookups, not an open database. The element order is
     * fixed, and startDate, remarks and l_startDate are written as ccp_startDate, ccp_remarks and
     * ccp_l_startDate. accountID is not a parameter, so the fragment names no owning account.
     */
    public static String buildPolicyXml(Context context, long startDate, long creditCardBalanceAccountID, short creditCardPolicyTypeID, short balanceDay, short gracePeriodMethod, short ccExtraCreditMonths, short ccExtraCreditDays, short gracePeriodDayInMonth, short isATM, short ATMDealsType, double ATMMaxAmount, short isInternational, short payAbroadDealsType, short payAbroadATMType, double payAbroadATMFixedCommission, long payAbroadATMFixedCommissionCurrency, double payAbroadRateInterval, short isFixedAmount, double activeMonthlyAmount, double activeMaxCredit, String activeInterestFunction, short isPostponedOnHolidays, short weeklyRestDay, long holidayCountrySystem, String remarks, long l_startDate) {
        String xmlString = "<ccPolicy>"
                + GeneralFunctions.toXmlElementLong("ccp_startDate", startDate);
        // Unlike the commission currency below, the balance account id is always looked up in
        // "accounts", and its local id is written only as the resolved XID and USRTC pair.
        EntityRef accountRef = CloudSync.lookupRecordInfo(context, creditCardBalanceAccountID, "accounts");
        xmlString = xmlString + GeneralFunctions.toXmlElementLong("creditCardBalanceAccountXID", accountRef.xid)
                + GeneralFunctions.appendEscapedHtml("creditCardBalanceAccountUSRTC", accountRef.usrtc)
                + GeneralFunctions.wrapShortInTag("creditCardPolicyTypeID", creditCardPolicyTypeID)
                + GeneralFunctions.wrapShortInTag("balanceDay", balanceDay)
                + GeneralFunctions.wrapShortInTag("gracePeriodMethod", gracePeriodMethod)
                + GeneralFunctions.wrapShortInTag("ccExtraCreditMonths", ccExtraCreditMonths)
                + GeneralFunctions.wrapShortInTag("ccExtraCreditDays", ccExtraCreditDays)
                + GeneralFunctions.wrapShortInTag("gracePeriodDayInMonth", gracePeriodDayInMonth)
                + GeneralFunctions.wrapShortInTag("isATM", isATM)
                + GeneralFunctions.wrapShortInTag("ATMDealsType", ATMDealsType)
                + GeneralFunctions.toDoubleXml("ATMMaxAmount", ATMMaxAmount)
                + GeneralFunctions.wrapShortInTag("isInternational", isInternational)
                + GeneralFunctions.wrapShortInTag("payAbroadDealsType", payAbroadDealsType)
                + GeneralFunctions.wrapShortInTag("payAbroadATMType", payAbroadATMType)
                + GeneralFunctions.toDoubleXml("payAbroadATMFixedCommission", payAbroadATMFixedCommission);
        // A currency value of 1000 or more goes through the finances lookup and emits both XID and
        // USRTC. A lower value is written directly as the XID with no USRTC element.
        if (payAbroadATMFixedCommissionCurrency >= 1000L) {
            // For example, a currency of 1500 is looked up in "finances" and emits two elements,
            // while 42 skips the lookup and is written as an XID of 42.
            EntityRef currencyRef = CloudSync.lookupRecordInfo(context, payAbroadATMFixedCommissionCurrency, "finances");
            xmlString += GeneralFunctions.toXmlElementLong("payAbroadATMFixedCommissionCurrencyXID", currencyRef.xid);
            xmlString += GeneralFunctions.appendEscapedHtml("payAbroadATMFixedCommissionCurrencyUSRTC", currencyRef.usrtc);
        } else {
            xmlString += GeneralFunctions.toXmlElementLong("payAbroadATMFixedCommissionCurrencyXID", payAbroadATMFixedCommissionCurrency);
        }
        // The remaining elements are appended to the text built so far, and the closing
        // </ccPolicy> tag is added last with concat.
        return (xmlString + GeneralFunctions.toDoubleXml("payAbroadRateInterval", payAbroadRateInterval)
                + GeneralFunctions.wrapShortInTag("isFixedAmount", isFixedAmount)
                + GeneralFunctions.toDoubleXml("activeMonthlyAmount", activeMonthlyAmount)
                + GeneralFunctions.toDoubleXml("activeMaxCredit", activeMaxCredit)
                + GeneralFunctions.appendEscapedHtml("activeInterestFunction", activeInterestFunction)
                + GeneralFunctions.wrapShortInTag("isPostponedOnHolidays", isPostponedOnHolidays)
                + GeneralFunctions.wrapShortInTag("weeklyRestDay", weeklyRestDay)
                + GeneralFunctions.toXmlElementLong("holidayCountrySystem", holidayCountrySystem)
                + GeneralFunctions.appendEscapedHtml("ccp_remarks", remarks)
                + GeneralFunctions.toXmlElementLong("ccp_l_startDate", l_startDate))
                .concat("</ccPolicy>");
    }

    /**
     * The from argument is used only in the log text; each caller passes its own code (10, 20, 50,
     * 70, 80, 90, 100) so a log line shows which method found the database missing. A database
     * that is still open is kept as is, even a readable one from open(true); a reopen always asks
     * for a writable one.
     */
    private void verifyDatabase(int from) {
        // Starts true so that both the null branch and the closed branch fall through to the
        // reopen below; only an open database clears it.
        boolean needsReopen = true;
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            GeneralFunctions.logError("HandWalletDatabaseAccountCreditcardPoliciesAdapter.verifyDatabaseOK", "null from" + from);
        } else if (sQLiteDatabase.isOpen()) {
            needsReopen = false;
        } else {
            GeneralFunctions.logError("HandWalletDatabaseAccountCreditcardPoliciesAdapter.verifyDatabaseOK", "not open from" + from);
        }
        if (needsReopen) {
            this.helper = DatabaseHelperHolder.getHelper(this.context);
            this.database = this.helper.getWritableDatabase();
        }
    }

    /**
     * Distinct query on _id. Unlike getByAccountId and loadPolicies, the projection leaves out
     * l_startDate. The cursor is moved to its first row, so with no matching id the caller sees
     * isAfterLast() true. The caller owns the cursor and must close it.
     */
    @Override
    public Cursor getById(long creditCardPolicyID) {
        verifyDatabase(90);
        Cursor mCursor = this.database.query(true, "accounts_ccrules", new String[]{"_id", "accountID", "startDate", "creditCardBalanceAccountID", "creditCardPolicyTypeID", "balanceDay", "gracePeriodMethod", "ccExtraCreditMonths", "ccExtraCreditDays", "gracePeriodDayInMonth", "isATM", "ATMDealsType", "ATMMaxAmount", "isInternational", "payAbroadDealsType", "payAbroadATMType", "payAbroadATMFixedCommission", "payAbroadATMFixedCommissionCurrency", "payAbroadRateInterval", "isFixedAmount", "activeMonthlyAmount", "activeMaxCredit", "activeInterestFunction", "isPostponedOnHolidays", "weeklyRestDay", "holidayCountrySystem", "remarks"}, "_id=" + creditCardPolicyID, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * The parameter payAbroadATMTypeID is stored under the column payAbroadATMType. The values are
     * built before verifyDatabase runs, and the return value is whatever
     * GeneralFunctions.safeInsert reports for the new row.
     */
    public long insert(long accountID, long startDate, long creditCardBalanceAccountID, short creditCardPolicyTypeID, short balanceDay, short gracePeriodMethod, short ccExtraCreditMonths, short ccExtraCreditDays, short gracePeriodDayInMonth, short isATM, short ATMDealsType, double ATMMaxAmount, short isInternational, short payAbroadDealsType, short payAbroadATMTypeID, double payAbroadATMFixedCommission, long payAbroadATMFixedCommissionCurrency, double payAbroadRateInterval, short isFixedAmount, double activeMonthlyAmount, double activeMaxCredit, String activeInterestFunction, short isPostponedOnHolidays, short weeklyRestDay, long holidayCountrySystem, String remarks, long l_startDate) {
        ContentValues initialValues = buildContentValues(accountID, startDate, creditCardBalanceAccountID, creditCardPolicyTypeID, balanceDay, gracePeriodMethod, ccExtraCreditMonths, ccExtraCreditDays, gracePeriodDayInMonth, isATM, ATMDealsType, ATMMaxAmount, isInternational, payAbroadDealsType, payAbroadATMTypeID, payAbroadATMFixedCommission, payAbroadATMFixedCommissionCurrency, payAbroadRateInterval, isFixedAmount, activeMonthlyAmount, activeMaxCredit, activeInterestFunction, isPostponedOnHolidays, weeklyRestDay, holidayCountrySystem, remarks, l_startDate);
        verifyDatabase(20);
        return GeneralFunctions.safeInsert(this.database, "accounts_ccrules", null, initialValues);
    }

    /**
     * Removes every policy row whose accountID matches and returns the count reported by
     * safeDelete.
     */
    public int deleteByAccountId(long accountID) {
        verifyDatabase(50);
        return GeneralFunctions.safeDelete(this.database, "accounts_ccrules", "accountID=" + accountID, null);
    }

    /**
     * Copies each policy row of sourceAccountID to targetAccountID and appends that row's XML to
     * result.xml.
     */
    public PolicyResult loadPolicies(long sourceAccountID, long targetAccountID) {
        // success is set to false only when the database is not open after verifyDatabase or the
        // query returns a null cursor; otherwise it keeps the value PolicyResult starts with.
        PolicyResult result = new PolicyResult();
        verifyDatabase(100);
        // verifyDatabase has just reopened a null or closed database, so this check fails only if
        // that reopen still gives a closed one.
        if (this.database.isOpen()) {
            // No orderBy is given, so rows are copied in the order the query returns them, unlike
            // getByAccountId, which sorts by startDate. _id and accountID are selected but never
            // read: each copy gets a new id from insert and targetAccountID as its owner.
            Cursor mCursor = this.database.query(true, "accounts_ccrules", new String[]{"_id", "accountID", "startDate", "creditCardBalanceAccountID", "creditCardPolicyTypeID", "balanceDay", "gracePeriodMethod", "ccExtraCreditMonths", "ccExtraCreditDays", "gracePeriodDayInMonth", "isATM", "ATMDealsType", "ATMMaxAmount", "isInternational", "payAbroadDealsType", "payAbroadATMType", "payAbroadATMFixedCommission", "payAbroadATMFixedCommissionCurrency", "payAbroadRateInterval", "isFixedAmount", "activeMonthlyAmount", "activeMaxCredit", "activeInterestFunction", "isPostponedOnHolidays", "weeklyRestDay", "holidayCountrySystem", "remarks", "l_startDate"}, "accountID=" + sourceAccountID, null, null, null, null, null);
            if (mCursor != null) {
                mCursor.moveToFirst();
                // A source account with no rows runs no inserts, leaves result.xml unchanged and
                // still closes the cursor and returns result.
                while (!mCursor.isAfterLast()) {
                    long startDate = mCursor.getLong(mCursor.getColumnIndexOrThrow("startDate"));
                    long creditCardBalanceAccountID = mCursor.getLong(mCursor.getColumnIndexOrThrow("creditCardBalanceAccountID"));
                    short creditCardPolicyTypeID = mCursor.getShort(mCursor.getColumnIndexOrThrow("creditCardPolicyTypeID"));
                    short balanceDay = mCursor.getShort(mCursor.getColumnIndexOrThrow("balanceDay"));
                    short gracePeriodMethod = mCursor.getShort(mCursor.getColumnIndexOrThrow("gracePeriodMethod"));
                    short ccExtraCreditMonths = mCursor.getShort(mCursor.getColumnIndexOrThrow("ccExtraCreditMonths"));
                    short ccExtraCreditDays = mCursor.getShort(mCursor.getColumnIndexOrThrow("ccExtraCreditDays"));
                    short gracePeriodDayInMonth = mCursor.getShort(mCursor.getColumnIndexOrThrow("gracePeriodDayInMonth"));
                    short isATM = mCursor.getShort(mCursor.getColumnIndexOrThrow("isATM"));
                    short ATMDealsType = mCursor.getShort(mCursor.getColumnIndexOrThrow("ATMDealsType"));
                    double ATMMaxAmount = mCursor.getDouble(mCursor.getColumnIndexOrThrow("ATMMaxAmount"));
                    short isInternational = mCursor.getShort(mCursor.getColumnIndexOrThrow("isInternational"));
                    short payAbroadDealsType = mCursor.getShort(mCursor.getColumnIndexOrThrow("payAbroadDealsType"));
                    short payAbroadATMType = mCursor.getShort(mCursor.getColumnIndexOrThrow("payAbroadATMType"));
                    double payAbroadATMFixedCommission = mCursor.getDouble(mCursor.getColumnIndexOrThrow("payAbroadATMFixedCommission"));
                    long payAbroadATMFixedCommissionCurrency = mCursor.getLong(mCursor.getColumnIndexOrThrow("payAbroadATMFixedCommissionCurrency"));
                    double payAbroadRateInterval = mCursor.getDouble(mCursor.getColumnIndexOrThrow("payAbroadRateInterval"));
                    short isFixedAmount = mCursor.getShort(mCursor.getColumnIndexOrThrow("isFixedAmount"));
                    double activeMonthlyAmount = mCursor.getDouble(mCursor.getColumnIndexOrThrow("activeMonthlyAmount"));
                    double activeMaxCredit = mCursor.getDouble(mCursor.getColumnIndexOrThrow("activeMaxCredit"));
                    String activeInterestFunction = mCursor.getString(mCursor.getColumnIndexOrThrow("activeInterestFunction"));
                    short isPostponedOnHolidays = mCursor.getShort(mCursor.getColumnIndexOrThrow("isPostponedOnHolidays"));
                    short weeklyRestDay = mCursor.getShort(mCursor.getColumnIndexOrThrow("weeklyRestDay"));
                    long holidayCountrySystem = mCursor.getLong(mCursor.getColumnIndexOrThrow("holidayCountrySystem"));
                    String remarks = mCursor.getString(mCursor.getColumnIndexOrThrow("remarks"));
                    long l_startDate = mCursor.getLong(mCursor.getColumnIndexOrThrow("l_startDate"));
                    // Apart from accountID, which becomes targetAccountID, the copy carries the
                    // same 26 values that were read from the source row.
                    insert(targetAccountID, startDate, creditCardBalanceAccountID, creditCardPolicyTypeID, balanceDay, gracePeriodMethod, ccExtraCreditMonths, ccExtraCreditDays, gracePeriodDayInMonth, isATM, ATMDealsType, ATMMaxAmount, isInternational, payAbroadDealsType, payAbroadATMType, payAbroadATMFixedCommission, payAbroadATMFixedCommissionCurrency, payAbroadRateInterval, isFixedAmount, activeMonthlyAmount, activeMaxCredit, activeInterestFunction, isPostponedOnHolidays, weeklyRestDay, holidayCountrySystem, remarks, l_startDate);
                    // The fragment is built from the values just read, so it describes the copied
                    // row; fragments of successive rows are joined with no separator.
                    result.xml = result.xml + buildPolicyXml(this.context, startDate, creditCardBalanceAccountID, creditCardPolicyTypeID, balanceDay, gracePeriodMethod, ccExtraCreditMonths, ccExtraCreditDays, gracePeriodDayInMonth, isATM, ATMDealsType, ATMMaxAmount, isInternational, payAbroadDealsType, payAbroadATMType, payAbroadATMFixedCommission, payAbroadATMFixedCommissionCurrency, payAbroadRateInterval, isFixedAmount, activeMonthlyAmount, activeMaxCredit, activeInterestFunction, isPostponedOnHolidays, weeklyRestDay, holidayCountrySystem, remarks, l_startDate);
                    mCursor.moveToNext();
                }
                mCursor.close();
                return result;
            }
            // A null cursor leaves xml untouched and reports failure.
            result.success = false;
            return result;
        }
        result.success = false;
        return result;
    }

    /**
     * Returns true when any row uses this account as its balance account with a policy type above
     * 1; the limit "1" fetches at most one row. For example, an account referenced only by rows of
     * type 1 gives false.
     */
    public boolean existsForCreditCardAccount(long creditCardAccountID) {
        verifyDatabase(70);
        Cursor mCursor = this.database.query(true, "accounts_ccrules", new String[]{"_id"}, "((creditCardBalanceAccountID=" + creditCardAccountID + ") and (creditCardPolicyTypeID>1))", null, null, null, null, "1");
        // Starts true, so a null cursor or an exception while moving to the first row returns true
        // rather than false.
        boolean exists = true;
        if (mCursor != null) {
            try {
                mCursor.moveToFirst();
                exists = !mCursor.isAfterLast();
            } catch (Exception e) {
                GeneralFunctions.logError("HandWalletDatabaseAccountCreditcardPoliciesAdapter.elementWithAccountIDExists", e.toString());
            }
            // Close is attempted even after a failure above, and any error from it is ignored.
            try {
                mCursor.close();
            } catch (Exception e2) {
            }
        }
        return exists;
    }

    /**
     * Returns rows in ascending startDate order, positioned on the first row, with l_startDate
     * included; the caller must close the cursor.
     */
    public Cursor getByAccountId(long accountID) {
        verifyDatabase(80);
        Cursor mCursor = this.database.query(true, "accounts_ccrules", new String[]{"_id", "accountID", "startDate", "creditCardBalanceAccountID", "creditCardPolicyTypeID", "balanceDay", "gracePeriodMethod", "ccExtraCreditMonths", "ccExtraCreditDays", "gracePeriodDayInMonth", "isATM", "ATMDealsType", "ATMMaxAmount", "isInternational", "payAbroadDealsType", "payAbroadATMType", "payAbroadATMFixedCommission", "payAbroadATMFixedCommissionCurrency", "payAbroadRateInterval", "isFixedAmount", "activeMonthlyAmount", "activeMaxCredit", "activeInterestFunction", "isPostponedOnHolidays", "weeklyRestDay", "holidayCountrySystem", "remarks", "l_startDate"}, "accountID=" + accountID, null, null, null, "startDate", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Selects only _id and startDate of rows whose hw_v is at most the cutoff; this query is not
     * distinct.
     */
    public Cursor queryLegacyRows(int legacyVersionCutoff) {
        verifyDatabase(10);
        try {
            return this.database.query("accounts_ccrules", new String[]{"_id", "startDate"}, "hw_v<=" + String.valueOf(legacyVersionCutoff), null, null, null, null);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Reports state only and, unlike the query methods, never reopens; it is false until open or
     * setDatabase has assigned a database.
     */
    public boolean isOpen() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            return sQLiteDatabase.isOpen();
        }
        return false;
    }

    /**
     * Replaces both helper and database on every call and returns this so calls can be chained.
     */
    public CreditCardPolicyAdapter open(boolean isReadOnly) {
        this.helper = DatabaseHelperHolder.getHelper(this.context);
        if (isReadOnly) {
            this.database = this.helper.getReadableDatabase();
        } else {
            this.database = this.helper.getWritableDatabase();
        }
        return this;
    }

    /**
     * Lets a caller share an existing database; a null or closed one is replaced by verifyDatabase
     * at the next query or write.
     */
    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }
}
