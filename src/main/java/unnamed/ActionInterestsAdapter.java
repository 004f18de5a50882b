/*
 * Reads and writes rows of the action_interests table through a SQLiteDatabase taken from the
 * shared DatabaseHelperHolder helper. Each query method first calls verifyDatabase, which opens a
 * writable database when none is held or the held one is closed, so callers need not open the
 * adapter first. Inserted rows are stamped with 542 in hw_v, which queryByVersion filters on.
 * exportXml reads all interests of one action, can copy them under a new action id through insert,
 * and serializes each row with interestToXml into one actionInterests block.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;

/**
 * Database access helper for the action_interests table.
 */
public class ActionInterestsAdapter extends AbstractDatabaseAdapter {

    /**
     * Current handle; stays null until openWritable, openReadable, setDatabase or the first
     * verifyDatabase call sets it.
     */
    private SQLiteDatabase database = null;
    private Context context = null;
    private HandWalletDatabaseHelper dbHelper = null;

    public ActionInterestsAdapter(Context _ctx) {
        context = _ctx;
    }

    /**
     * Replaces the handle with a writable one only when it is null or closed, and logs which of
     * the two cases applied. An open handle is kept as it is, even a read-only one from
     * openReadable. The fromWhere code only tags the log message; for example, queryById passes
     * 100.
     */
    private void verifyDatabase(int fromWhere) {
        if (database == null) {
            GeneralFunctions.logError2("HandWalletDatabaseActionInterestsAdapter.verifyDatabaseOK", "null from" + fromWhere);
            dbHelper = DatabaseHelperHolder.getHelper(context);
            database = dbHelper.getWritableDatabase();
        } else {
            if (!database.isOpen()) {
                GeneralFunctions.logError2("HandWalletDatabaseActionInterestsAdapter.verifyDatabaseOK", "not open from" + fromWhere);
                dbHelper = DatabaseHelperHolder.getHelper(context);
                database = dbHelper.getWritableDatabase();
            }
        }
    }

    /**
     * Builds one actionInterest element as a string, with the fields in a fixed order. It needs no
     * database handle, so it is static and takes the context only for the cloud lookup.
     */
    public static String interestToXml(Context ctx, short interestTypeID, double interest, long interestID,
                                       double interestPercentage, short interestPeriodType, long interestStartDate,
                                       long interestEndDate, String remark, long l_interestStartDate,
                                       long l_interestEndDate) {
        String toRet = "<actionInterest>";
        toRet = toRet + GeneralFunctions.wrapShortInTag("interestTypeID", interestTypeID);
        toRet = toRet + GeneralFunctions.toDoubleXml("interestValue", interest);
        // Ids below 1000 are written as they are; larger ids are resolved through CloudSync among
        // the finances records and written as that record's usrtc and xid. For example, id 42
        // gives interestXID 42 with no interestUSRTC, while id 5000 gives both values from the
        // lookup.
        if (interestID < 1000L) {
            toRet = toRet + GeneralFunctions.toXmlElementLong("interestXID", interestID);
        } else {
            EntityRef interestER = CloudSync.lookupRecordInfo(ctx, interestID, "finances");
            toRet = toRet + GeneralFunctions.appendEscapedHtml("interestUSRTC", interestER.usrtc);
            toRet = toRet + GeneralFunctions.toXmlElementLong("interestXID", interestER.xid);
        }
        toRet = toRet + GeneralFunctions.toDoubleXml("interestPercentage", interestPercentage);
        toRet = toRet + GeneralFunctions.wrapShortInTag("interestPeriodType", interestPeriodType);
        toRet = toRet + GeneralFunctions.toXmlElementLong("interestStartDate", interestStartDate);
        toRet = toRet + GeneralFunctions.toXmlElementLong("interestEndDate", interestEndDate);
        // A null or empty remark writes no remark element at all.
        if ((remark != null) && (remark.length() > 0)) {
            toRet = toRet + GeneralFunctions.appendEscapedHtml("remark", remark);
        }
        toRet = toRet + GeneralFunctions.toXmlElementLong("l_interestStartDate", l_interestStartDate);
        toRet = toRet + GeneralFunctions.toXmlElementLong("l_interestEndDate", l_interestEndDate);
        toRet = toRet + "</actionInterest>";
        return (toRet);
    }

    /**
     * Maps the arguments onto column names; sortOrderNo goes into the sortOrder column.
     */
    private ContentValues toContentValues(long actionID, long sortOrderNo, short interestTypeID, double interest, long interestID,
                                          double interestPercentage, short interestPeriodType, long interestStartDate,
                                          long interestEndDate, String remark, long l_interestStartDate,
                                          long l_interestEndDate) {
        ContentValues toRet = new ContentValues();
        toRet.put("actionID", actionID);
        toRet.put("sortOrder", sortOrderNo);
        toRet.put("interestTypeID", interestTypeID);
        toRet.put("interest", interest);
        toRet.put("interestID", interestID);
        toRet.put("interestPercentage", interestPercentage);
        toRet.put("interestPeriodType", interestPeriodType);
        toRet.put("interestStartDate", interestStartDate);
        toRet.put("interestEndDate", interestEndDate);
        toRet.put("remark", remark);
        toRet.put("l_interestStartDate", l_interestStartDate);
        toRet.put("l_interestEndDate", l_interestEndDate);
        // Every row written through this adapter carries hw_v 542, so queryByVersion(542) includes
        // it and queryByVersion(541) does not.
        toRet.put("hw_v", 542);
        return toRet;
    }

    /**
     * Return a Cursor positioned at the interest row that matches the given rowId
     *
     * @param rowId id of the row to retrieve
     * @return Cursor positioned to matching row, if found
     */
    @Override
    public Cursor queryById(long rowId) {
        verifyDatabase(100);

        Cursor cursorS = database.query(true, "action_interests",
                new String[]{
                        "_id",
                        "actionID",
                        "sortOrder",
                        "interestTypeID",
                        "interest",
                        "interestID",
                        "interestPercentage",
                        "interestStartDate",
                        "interestEndDate",
                        "remark",
                },
                "_id=" + rowId, null,
                null, null, null, null);
        // The cursor is moved to the first row so callers can read it at once. When no row has
        // this id, the cursor is left after the last row. Closing it is up to the caller.
        if (cursorS != null) {
            cursorS.moveToFirst();
        }
        return cursorS;
    }

    /**
     * Inserts a new interest row.
     *
     * @return rowId or -1 if failed
     */
    public long insert(long actionID, long sortOrderNo, short interestTypeID, double interest, long interestID,
                       double interestPercentage, short interestPeriodType, long interestStartDate,
                       long interestEndDate, String remark, long l_interestStartDate,
                       long l_interestEndDate) {
        ContentValues initialValues = toContentValues(actionID, sortOrderNo, interestTypeID, interest,
                interestID,
                interestPercentage, interestPeriodType, interestStartDate,
                interestEndDate, remark, l_interestStartDate, l_interestEndDate);
        verifyDatabase(20);
        return GeneralFunctions.safeInsert(database, "action_interests", null, initialValues);
    }

    /**
     * Removes every interest row whose actionID equals the argument. Returns true only when the
     * delete count from safeDelete is above zero.
     */
    public boolean deleteByActionId(long deviceDBID) {
        verifyDatabase(60);
        return GeneralFunctions.safeDelete(database, "action_interests", "actionID=" + deviceDBID, null) > 0;
    }

    /**
     * Returns the interests of actionID as XML. With addToDb set, each row is also inserted again
     * under newActionID with the same values and sort order, so one call both copies and exports.
     * Gives an empty string when the database is not open or the query returns no cursor; with
     * zero matching rows it still gives an empty actionInterests wrapper.
     */
    public String exportXml(long actionID, long newActionID, boolean addToDb) {
        verifyDatabase(10);
        String toRet = "";
        if (database.isOpen()) {
            String whereStr = "actionID=" + actionID;
            Cursor theCursor = database.query(true, "action_interests", new String[]{
                            "_id",
                            "sortOrder",
                            "interestTypeID",
                            "interest",
                            "interestID",
                            "interestPercentage",
                            "interestPeriodType",
                            "interestStartDate",
                            "interestEndDate",
                            "remark",
                            "l_interestStartDate",
                            "l_interestEndDate"
                    },
                    whereStr, null, null, null,
                    null, null);

            if (theCursor != null) {
                theCursor.moveToFirst();
                toRet = toRet + "<actionInterests>";
                while (!theCursor.isAfterLast()) {
                    long sortOrder = theCursor.getLong(theCursor.getColumnIndexOrThrow("sortOrder"));
                    short interestTypeID = theCursor.getShort(theCursor.getColumnIndexOrThrow("interestTypeID"));
                    double interest = theCursor.getDouble(theCursor.getColumnIndexOrThrow("interest"));
                    long interestID = theCursor.getLong(theCursor.getColumnIndexOrThrow("interestID"));
                    double interestPercentage = theCursor.getDouble(theCursor.getColumnIndexOrThrow("interestPercentage"));
                    short interestPeriodType = theCursor.getShort(theCursor.getColumnIndexOrThrow("interestPeriodType"));
                    long interestStartDate = theCursor.getLong(theCursor.getColumnIndexOrThrow("interestStartDate"));
                    long interestEndDate = theCursor.getLong(theCursor.getColumnIndexOrThrow("interestEndDate"));
                    String remark = theCursor.getString(theCursor.getColumnIndexOrThrow("remark"));
                    long l_interestStartDate = theCursor.getLong(theCursor.getColumnIndexOrThrow("l_interestStartDate"));
                    long l_interestEndDate = theCursor.getLong(theCursor.getColumnIndexOrThrow("l_interestEndDate"));
                    if (addToDb) {
                        insert(newActionID, sortOrder, interestTypeID, interest, interestID,
                                interestPercentage, interestPeriodType,
                                interestStartDate, interestEndDate, remark, l_interestStartDate, l_interestEndDate);
                    }

                    // The XML carries no sortOrder, and rows appear in whatever order the query
                    // returns them.
                    String currXml = interestToXml(context, interestTypeID, interest, interestID,
                            interestPercentage, interestPeriodType,
                            interestStartDate, interestEndDate, remark, l_interestStartDate, l_interestEndDate);
                    toRet = toRet + currXml;
                    theCursor.moveToNext();
                }
                toRet = toRet + "</actionInterests>";
                theCursor.close();
            }
        }
        return toRet;
    }

    /**
     * Tells whether any row has this interestID with interestTypeID 2, reading at most one row.
     * The result starts as true and only becomes false when the cursor turns out empty, so a null
     * cursor or an exception while positioning it also yields true.
     */
    public boolean existsByInterestId(long comeFromDBEntryID) {
        verifyDatabase(40);
        boolean toRet = true;
        Cursor theCursor = database.query(true, "action_interests", new String[]{"_id"},
                "(" + "interestID" + "=" + comeFromDBEntryID + ")"
                        + " and " + "(" + "interestTypeID" + "=" + 2 + ")",
                null, null, null, null, "1");
        if (theCursor != null) {
            try {
                theCursor.moveToFirst();
                if (theCursor.isAfterLast()) {
                    toRet = false;
                }
            } catch (Exception e) {
                GeneralFunctions.logError2("HandWalletDatabaseActionInterestsAdapter.elementWithInterestIDExists", "interestID" + "=" + comeFromDBEntryID + ",e=" + e.toString());
            }
            try {
                theCursor.close();
            } catch (Exception ignored) {
            }
        }
        return toRet;
    }

    /**
     * Returns every column of all interest rows of one action, positioned at the first row; the
     * caller must close the cursor.
     */
    public Cursor queryByActionId(long actionID) {
        verifyDatabase(90);
        Cursor theCursor = database.query(true, "action_interests", new String[]{
                        "_id",
                        "actionID",
                        "sortOrder",
                        "interestTypeID",
                        "interest",
                        "interestID",
                        "interestPercentage",
                        "interestPeriodType",
                        "interestStartDate",
                        "interestEndDate",
                        "remark",
                        "l_interestStartDate",
                        "l_interestEndDate"
                },
                "actionID=" + actionID, null, null, null,
                null, null);
        if (theCursor != null) {
            theCursor.moveToFirst();
        }
        return theCursor;
    }

    /**
     * Returns _id and the two date columns of rows whose hw_v is at most the given version, with
     * the cursor not yet positioned. Any error during the query is swallowed and yields null, so
     * callers must check for null.
     */
    public Cursor queryByVersion(int versionToFilter) {
        verifyDatabase(70);
        Cursor toRet = null;
        try {
            toRet = database.query("action_interests", new String[]{"_id",
                    "interestStartDate", "interestEndDate"},
                    "hw_v<=" + versionToFilter, null, null, null, null);
        } catch (Throwable t) {
        }
        return toRet;
    }

    /**
     * False when no handle has been set yet, otherwise the handle's own open state.
     */
    public boolean isOpen() {
        boolean toRet = false;
        if (database != null) {
            toRet = database.isOpen();
        }
        return toRet;
    }

    /**
     * Replaces the current handle with a writable one from the shared helper and returns this for
     * chaining.
     */
    public ActionInterestsAdapter openWritable() {
        dbHelper = DatabaseHelperHolder.getHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Same as openWritable but takes a readable handle; verifyDatabase keeps that handle for as
     * long as it stays open.
     */
    @Override
    public ActionInterestsAdapter openReadable() {
        dbHelper = DatabaseHelperHolder.getHelper(context);
        database = dbHelper.getReadableDatabase();
        return this;
    }

    /**
     * Injects a handle from outside; verifyDatabase replaces it only once it is null or closed.
     */
    public void setDatabase(SQLiteDatabase db) {
        database = db;
    }

    /** Whether an interest of the type refers to the finances row. */
    public boolean isLinked(short interestTypeID, long interestID) {
        verifyDatabase(80);
        // Type and id are passed as bound arguments, and at most one row is read. moveToFirst is
        // true exactly when a match exists.
        Cursor cursor = database.query("action_interests", new String[]{"_id"}, "interestTypeID=? and interestID=?",
                new String[]{Short.toString(interestTypeID), Long.toString(interestID)}, null, null, null, "1");
        boolean linked = cursor.moveToFirst();
        cursor.close();
        return linked;
    }

    /**
     * Same as existsByInterestId, so the interest type is fixed to 2 here.
     */
    public boolean isLinked(long interestID) {
        return existsByInterestId(interestID);
    }

    public boolean isReady() {
        return isOpen();
    }

    /**
     * Alias of exportXml, with the same copy side effect when addToDb is set.
     */
    public String toXml(long actionID, long newActionID, boolean addToDb) {
        return exportXml(actionID, newActionID, addToDb);
    }
}
