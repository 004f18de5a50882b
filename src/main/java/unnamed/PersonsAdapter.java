/*
 * Reads and writes rows of the "persons" table, a tree in which each row names its parent in
 * personFatherID (0 at the top level), and converts between those rows and the XML records
 * exchanged through CloudSync. The shared database handle must be set by openReadable,
 * openWritable or setDatabase. Many methods first call verifyDatabaseOK to reopen a missing or
 * closed handle; others use the handle as it stands. Most queries build their WHERE clause by
 * joining ids into the text, while the two exact-name lookups bind the name as an argument.
 * Incoming sync records pass through applySyncRecord, which deletes, inserts or updates a row and
 * then saves the row's linked budgets.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;

public class PersonsAdapter extends AbstractDatabaseAdapter {
    /**
     * Used only to get the database helper from DatabaseHelperHolder.
     */
    private Context context;
    /**
     * Null until an open method or setDatabase runs, and replaced whenever verifyDatabaseOK has to
     * reopen it.
     */
    private SQLiteDatabase database;
    private HandWalletDatabaseHelper helper;

    public PersonsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds one sync record by joining elements in a fixed order inside <xml>: the CloudSync
     * header, the change type, entity 4, the row's sync identity, its fields, and finally
     * pathCodeAndDescription.
     */
    public static String buildPersonXml(Context context, int changeType, long tableRowId, long sortOrder, long fatherID, short status, short isOpen, String personName, String description, long graphColor, byte[] userIcon, String pathCodeAndDescription, String uSRTC, long xID, long tSfORsync) {
        String ret = "<xml>";
        ret = ret + CloudSync.generateHeaderXml(context, tSfORsync);
        ret = ret + GeneralFunctions.toXmlElementLong("changeType", changeType);
        ret = ret + GeneralFunctions.toXmlElementLong("entity", 4L);
        ret = ret + GeneralFunctions.appendEscapedHtml("usrtc", uSRTC);
        ret = ret + GeneralFunctions.toXmlElementLong("xid", xID);
        ret = ret + GeneralFunctions.toXmlElementLong("sortOrder", sortOrder);
        // A top-level row writes fatherXID 0 with no fatherUSRTC. Any other parent's local id is
        // swapped for that parent's usrtc and xid from "persons", so the record carries the
        // parent's sync identity rather than a local row id.
        if (fatherID == 0) {
            ret = ret + GeneralFunctions.toXmlElementLong("fatherXID", fatherID);
        } else {
            EntityRef fatherRef = CloudSync.lookupRecordInfo(context, fatherID, "persons");
            ret = ret + GeneralFunctions.appendEscapedHtml("fatherUSRTC", fatherRef.usrtc);
            ret = ret + GeneralFunctions.toXmlElementLong("fatherXID", fatherRef.xid);
        }
        ret = ret + GeneralFunctions.wrapShortInTag("status", status);
        ret = ret + GeneralFunctions.appendEscapedHtml("name", personName);
        // A null or empty description adds no element, and neither does a null icon below.
        if (description != null && description.length() > 0) {
            ret = ret + GeneralFunctions.appendEscapedHtml("description", description);
        }
        ret = ret + GeneralFunctions.toXmlElementLong("graphColor", graphColor);
        if (userIcon != null) {
            ret = ret + GeneralFunctions.toByteArrayXml("userIcon", userIcon);
        }
        // pathCodeAndDescription is added as-is, with no escaping, and a null value would add the
        // text "null".
        return (ret + pathCodeAndDescription).concat("</xml>");
    }

    // Reopens the database for writing when it is missing or closed; callSite is written to the log.
    private void verifyDatabaseOK(int callSite) {
        // Example: a handle that is present and open is kept. A null handle at call site 18 logs
        // "null 18" and gets a new writable database, even if openReadable set the old one.
        boolean assumeIsOpen = false;
        if (this.database == null) {
            GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.verifyDatabaseOK", "null " + callSite);
        } else if (this.database.isOpen()) {
            assumeIsOpen = true;
        } else {
            GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.verifyDatabaseOK", "not open " + callSite);
        }
        if (!assumeIsOpen) {
            this.helper = DatabaseHelperHolder.getHelper(this.context);
            this.database = this.helper.getWritableDatabase();
        }
    }

    /**
     * Holds the editable columns shared by insertPerson and updatePerson, so both write the same
     * set. A null description or icon is stored as NULL.
     */
    private ContentValues toContentValues(long sortOrder, long personFatherID, short status, short isOpen, String personName, String description, long graphColor, byte[] userIcon) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("sortOrder", Long.valueOf(sortOrder));
        initialValues.put("personFatherID", Long.valueOf(personFatherID));
        initialValues.put("status", Short.valueOf(status));
        initialValues.put("isOpen", Short.valueOf(isOpen));
        initialValues.put("graphColor", Long.valueOf(graphColor));
        initialValues.put("personName", personName);
        initialValues.put("description", description);
        initialValues.put("userIcon", userIcon);
        return initialValues;
    }

    /**
     * Replaces the shared handle with a readable one and returns this so a call can be chained.
     */
    @Override
    public PersonsAdapter openReadable() {
        this.helper = DatabaseHelperHolder.getHelper(this.context);
        this.database = this.helper.getReadableDatabase();
        return this;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Delegates the search to GeneralFunctions.searchIds over personName and description. Any
     * failure, including one while reopening the database, returns "".
     */
    public String fetchNameAndDescription(String personName) {
        String ret;
        try {
            verifyDatabaseOK(18);
            String[] searchColumns = new String[2];
            searchColumns[0] = "personName";
            searchColumns[1] = "description";
            ret = GeneralFunctions.searchIds(2, this, this.database, "persons", "_id", searchColumns, personName);
            return ret;
        } catch (Throwable th) {
            ret = "";
            return ret;
        }
    }

    /**
     * Rewrites every editable column of the row but leaves pid, uid, xid and ts alone. If
     * verifyDatabaseOK throws, the error is dropped and the update runs on whatever handle is
     * left.
     */
    public int updatePerson(long tableRowId, long sortOrder, long personFatherID, short status, short isOpen, String personName, String description, long graphColor, byte[] userIcon) {
        ContentValues args = toContentValues(sortOrder, personFatherID, status, isOpen, personName, description, graphColor, userIcon);
        try {
            verifyDatabaseOK(16);
        } catch (Throwable th) {
        }
        return GeneralFunctions.safeUpdate(this.database, "persons", args, "_id=" + tableRowId, null);
    }

    /**
     * Changes only isOpen. Unlike updatePerson, an error from verifyDatabaseOK reaches the caller.
     */
    public int updateOpenState(long tableRowId, short isOpen) {
        ContentValues args = new ContentValues();
        args.put("isOpen", Short.valueOf(isOpen));
        verifyDatabaseOK(10);
        return GeneralFunctions.safeUpdate(this.database, "persons", args, "_id=" + tableRowId, null);
    }

    /**
     * Changes only status, with the same reopen-first rule as updateOpenState.
     */
    public int updateStatus(long tableRowId, short status) {
        ContentValues args = new ContentValues();
        args.put("status", Short.valueOf(status));
        verifyDatabaseOK(9);
        return GeneralFunctions.safeUpdate(this.database, "persons", args, "_id=" + tableRowId, null);
    }

    /**
     * Uses the handle without verifyDatabaseOK. The useCount and lastUse columns it passes are the
     * ones that sort modes 2 and 3 order by.
     */
    public long incrementUsageCount(long tableRowId) {
        return GeneralFunctions.updateUseCount(this.database, "persons", "_id", "useCount", "lastUse", tableRowId);
    }

    /**
     * Returns null if the query throws, so callers must check for null. The query matches
     * fetchAnalystChildIds and differs only in its log tag.
     */
    @Override
    public Cursor fetchActionChildIds(long fatherID) {
        try {
            return this.database.query(true, "persons", new String[]{"_id"}, "personFatherID=" + fatherID, null, null, null, null, null);
        } catch (Throwable t) {
            GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.fetchAllElementsForActionsFilterWithFatherID", t.toString());
            return null;
        }
    }

    @Override
    public Cursor fetchAnalystChildIds(long fatherID) {
        try {
            return this.database.query(true, "persons", new String[]{"_id"}, "personFatherID=" + fatherID, null, null, null, null, null);
        } catch (Throwable t) {
            GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.fetchAllElementsForAnalystBudgetWithFatherID", t.toString());
            return null;
        }
    }

    /**
     * Like fetchActionChildIds, but also returns personName for each child.
     */
    @Override
    public Cursor fetchChildIdsAndNames(long actionFatherID) {
        try {
            return this.database.query(true, "persons", new String[]{"_id", "personName"}, "personFatherID=" + actionFatherID, null, null, null, null, null);
        } catch (Throwable t) {
            GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.fetchAllElementsIncludingNamesForActionsFilterWithFatherID", t.toString());
            return null;
        }
    }

    /**
     * Exceptions are not caught here. The cursor is moved to its first row, so with no match it is
     * already after the last row, and the caller must close it.
     */
    @Override
    public Cursor fetchPersonById(long rowID) {
        verifyDatabaseOK(20);
        Cursor cursor = this.database.query(true, "persons", new String[]{"_id", "sortOrder", "personFatherID", "status", "isOpen", "personName", "description", "graphColor", "userIcon", "uid", "xid", "pid"}, "_id=" + rowID, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    @Override
    public Cursor fetchNameById(long id) {
        // Stays null if the query throws, and null is then what the caller gets.
        Cursor mCursor = null;
        try {
            mCursor = this.database.query(true, "persons", new String[]{"personName"}, "_id=" + id, null, null, null, null, null);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.fetchElementName", e.toString());
        }
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Example: row 7 whose parent is 3 gives 3, and a top-level row gives 0. A missing row or a
     * failed query gives -1. The cursor is always closed here.
     */
    @Override
    public long fetchFatherId(long tableRowId) {
        long ret = -1;
        Cursor cursor = null;
        try {
            cursor = fetchFatherIdCursor(tableRowId);
        } catch (Exception e) {
        }
        if (cursor != null) {
            if (!cursor.isAfterLast()) {
                ret = cursor.getLong(0);
            }
            cursor.close();
        }
        return ret;
    }

    @Override
    public short fetchShortField(long node, long actionID) {
        // Passes the parent column and both ids to GeneralFunctions.checkRowOrder and returns its
        // result unchanged.
        return GeneralFunctions.checkRowOrder(this.database, "persons", "personFatherID", node, actionID);
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    /**
     * Matches the whole name exactly through a bound argument. Any number of matching rows gives
     * true, and a failed query gives false.
     */
    public boolean existsPersonName(String name) {
        Cursor cursor = null;
        boolean ret = false;
        try {
            cursor = this.database.query(true, "persons", new String[]{"_id"}, "personName=?", new String[]{name}, null, null, null, null);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.fetchElementName", e.toString());
        }
        if (cursor != null) {
            cursor.moveToFirst();
            ret = !cursor.isAfterLast();
            cursor.close();
        }
        return ret;
    }

    /**
     * Uses the handle without verifyDatabaseOK. It stamps the row with the global pid and uid, xid
     * 0 and the current time in ts, and returns what safeInsert returns.
     */
    public long insertPerson(long sortOrder, long personFatherID, short status, short isOpen, String personName, String description, long graphColor, byte[] userIcon) {
        ContentValues initialValues = toContentValues(sortOrder, personFatherID, status, isOpen, personName, description, graphColor, userIcon);
        initialValues.put("pid", Long.valueOf(AppGlobals.pid));
        initialValues.put("uid", Long.valueOf(AppGlobals.uid));
        initialValues.put("xid", Long.valueOf(0));
        initialValues.put("ts", Long.valueOf(GeneralFunctions.getCurrentTimeMillis()));
        return GeneralFunctions.safeInsert(this.database, "persons", null, initialValues);
    }

    /**
     * True only when safeDelete reports at least one row removed for this id.
     */
    public boolean deletePerson(long rowId) {
        verifyDatabaseOK(8);
        return GeneralFunctions.safeDelete(this.database, "persons", "_id=" + rowId, null) > 0;
    }

    /**
     * Sort mode 2 orders by useCount descending, mode 3 by lastUse descending, and any other mode
     * by name. Rows with status 2 are left out.
     */
    public Cursor fetchSpinnerChildren(long fatherID) {
        String orderBy = "personName";
        if (AppGlobals.sortMode == 2) {
            orderBy = "useCount DESC";
        } else if (AppGlobals.sortMode == 3) {
            orderBy = "lastUse DESC";
        }
        verifyDatabaseOK(11);
        try {
            return this.database.query(true, "persons", new String[]{"_id", "personName", "sortOrder", "personFatherID", "status"}, "(personFatherID=" + fatherID + ") and (status<>2)", null, null, null, orderBy, null);
        } catch (Throwable t) {
            GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.fetchAllElementsForSpinnerWithFatherID", t.toString());
            return null;
        }
    }

    /**
     * Returns every row ordered by parent first, so siblings come out together, then by the sort
     * mode. Example: mode 2 gives "personFatherID,useCount DESC". Null on failure.
     */
    public Cursor fetchAllPersonsGrouped() {
        String orderBy = "personFatherID,personName";
        if (AppGlobals.sortMode == 2) {
            orderBy = "personFatherID,useCount DESC";
        } else if (AppGlobals.sortMode == 3) {
            orderBy = "personFatherID,lastUse DESC";
        }
        try {
            verifyDatabaseOK(13);
            return this.database.query(true, "persons", new String[]{"_id", "sortOrder", "personFatherID", "status", "isOpen", "personName", "description"}, null, null, null, null, orderBy, null);
        } catch (Throwable t) {
            GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.fetchAllElementsForDataActivity", t.toString());
            return null;
        }
    }

    /**
     * Same sort rule as fetchSpinnerChildren, but it keeps status-2 rows and returns isOpen and
     * description too.
     */
    public Cursor fetchChildrenForData(long fatherID) {
        String orderBy = "personName";
        if (AppGlobals.sortMode == 2) {
            orderBy = "useCount DESC";
        } else if (AppGlobals.sortMode == 3) {
            orderBy = "lastUse DESC";
        }
        try {
            verifyDatabaseOK(13);
            return this.database.query(true, "persons", new String[]{"_id", "sortOrder", "personFatherID", "status", "isOpen", "personName", "description"}, "personFatherID=" + fatherID, null, null, null, orderBy, null);
        } catch (Throwable t) {
            GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.fetchAllElementsForDataActivityWithFatherID", t.toString());
            return null;
        }
    }

    /**
     * Nothing is caught here, so query errors go to the caller; fetchFatherId swallows them.
     */
    public Cursor fetchFatherIdCursor(long id) {
        Cursor cursor = this.database.query(true, "persons", new String[]{"personFatherID"}, "_id=" + id, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * A rowId of 0 or below returns the empty holder without querying. Reading and closing sit in
     * separate try blocks so a bad read still closes the cursor. A null name becomes "", while the
     * icon may stay null.
     */
    public IconNameHolder fetchUserIcon(long rowId) {
        IconNameHolder r = new IconNameHolder();
        if (rowId > 0) {
            Cursor cursor = null;
            try {
                verifyDatabaseOK(12);
                cursor = this.database.query(true, "persons", new String[]{"userIcon", "personName"}, "_id=" + rowId, null, null, null, null, null);
            } catch (Throwable t) {
                GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.fetchElementUserIcon-1", t.toString());
            }
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    r.icon = cursor.getBlob(0);
                    r.name = cursor.getString(1);
                    if (r.name == null) {
                        r.name = "";
                    }
                } catch (Throwable e) {
                    GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.fetchElementUserIcon-2", "rowId=" + rowId + ", e=" + e.toString());
                }
                try {
                    cursor.close();
                } catch (Throwable e2) {
                    GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.fetchElementUserIcon-3", e2.toString());
                }
            }
        }
        return r;
    }

    /**
     * Gives "" when the row is missing or the query fails. A row whose personName is NULL gives
     * null.
     */
    public String findNameById(long id) {
        Cursor mCursor = null;
        try {
            mCursor = this.database.query(true, "persons", new String[]{"personName"}, "_id=" + id, null, null, null, null, null);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.findElementName", e.toString());
        }
        String ret = "";
        if (mCursor != null) {
            mCursor.moveToFirst();
            if (!mCursor.isAfterLast()) {
                ret = mCursor.getString(0);
            }
            mCursor.close();
        }
        return ret;
    }

    /**
     * Counts by loading every _id into a cursor. Gives -1 if the query or the count fails, and a
     * failed reopen is ignored.
     */
    public int countPersons() {
        Cursor mCursor = null;
        int ret = -1;
        try {
            verifyDatabaseOK(17);
        } catch (Throwable th) {
        }
        try {
            mCursor = this.database.query("persons", new String[]{"_id"}, null, null, null, null, null);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.findNumOfElements", e.toString());
        }
        if (mCursor != null) {
            try {
                ret = mCursor.getCount();
                mCursor.close();
            } catch (Exception e2) {
                GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.findNumOfElements", e2.toString());
            }
        }
        return ret;
    }

    /**
     * Counts with DatabaseUtils.queryNumEntries instead of a cursor. verifyDatabaseOK sits outside
     * the try, so its errors reach the caller; only query errors give -1.
     */
    public long countEntries() {
        verifyDatabaseOK(15);
        long ret = -1;
        try {
            return DatabaseUtils.queryNumEntries(this.database, "persons");
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.findNumOfElements2", e.toString());
            return ret;
        }
    }

    /**
     * Gives 0 when no row matches or the query fails. With duplicate names it gives the first row
     * the query returns.
     */
    public long findIdByName(String name) {
        Cursor cursor = null;
        long id = 0;
        try {
            verifyDatabaseOK(14);
            cursor = this.database.query(true, "persons", new String[]{"_id"}, "personName=?", new String[]{name}, null, null, null, null);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabasePersonsAdapter.findPersonIDByName", e.toString());
        }
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * False when no handle has been set yet.
     */
    public boolean isOpen() {
        if (this.database != null) {
            return this.database.isOpen();
        }
        return false;
    }

    /**
     * Change type 4 deletes, 1 inserts and 2 updates; any other type changes nothing and returns
     * 0. A return of 0 means success, and each failure below has its own negative code.
     */
    public int applySyncRecord(ChangeRequest change) {
        int result = 0;
        long rowID = 0;
        if (change.changeType == 4) {
            // When AccessChecks.canAddAccount is true for the row, the row is kept and -451 is
            // returned.
            if (AccessChecks.canAddAccount(this.context, change.rowId)) {
                result = -451;
            } else {
                GeneralFunctions.safeDelete(this.database, "persons", "_id=" + change.rowId, null);
            }
        } else if (change.changeType == 1 || change.changeType == 2) {
            LongAttribute sortOrder = new LongAttribute("sortOrder", change.payload);
            LongAttribute fatherXID = new LongAttribute("fatherXID", change.payload);
            long personFatherID = 0;
            // Reverses buildPersonXml: fatherXID 0 means top level. Otherwise the parent's usrtc
            // and xid are turned back into a local row id, with "" used when fatherUSRTC is
            // absent.
            if (fatherXID.value != 0) {
                String fatherUSRTC = GeneralFunctions.buildUnescapedSummary("fatherUSRTC", change.payload);
                if (fatherUSRTC == null) {
                    fatherUSRTC = "";
                }
                personFatherID = CloudSync.findLocalRowId(this.context, "persons", fatherUSRTC, fatherXID.value);
            }
            ShortAttribute status = new ShortAttribute("status", change.payload);
            String personName = GeneralFunctions.buildUnescapedSummary("name", change.payload);
            String description = GeneralFunctions.buildUnescapedSummary("description", change.payload);
            LongAttribute graphColor = new LongAttribute("graphColor", change.payload);
            BlobAttribute userIcon = new BlobAttribute("userIcon", change.payload);
            // The budgets summary is read now but saved only after the row write succeeds.
            String pathCodeAndDescription = GeneralFunctions.buildSummary("budgets", change.payload);
            ContentValues initialValues = new ContentValues();
            initialValues.put("sortOrder", Long.valueOf(sortOrder.value));
            initialValues.put("personFatherID", Long.valueOf(personFatherID));
            initialValues.put("status", Short.valueOf(status.value));
            initialValues.put("graphColor", Long.valueOf(graphColor.value));
            initialValues.put("personName", personName);
            // A missing description is stored as "" rather than NULL.
            if (description == null) {
                description = "";
            }
            initialValues.put("description", description);
            initialValues.put("userIcon", userIcon.value);
            initialValues.put("pid", Long.valueOf(change.pid));
            initialValues.put("uid", Long.valueOf(change.uid));
            initialValues.put("xid", Long.valueOf(change.xid));
            // An insert that returns 0 or below gives -499. A successful one sets the global
            // reload flags for lists and data.
            if (change.changeType == 1) {
                rowID = GeneralFunctions.safeInsert(this.database, "persons", null, initialValues);
                if (rowID <= 0) {
                    result = -499;
                } else {
                    AppGlobals.reloadLists = true;
                    AppGlobals.reloadData = true;
                }
            } else if (change.changeType == 2) {
                // The update must hit exactly one row: 0 rows gives -498 and more than one gives
                // -497. On success only the row's cache entry is evicted, and the reload flags are
                // not set.
                rowID = change.rowId;
                int nAffected = GeneralFunctions.safeUpdate(this.database, "persons", initialValues, "_id=" + change.rowId, null);
                if (nAffected <= 0) {
                    result = -498;
                } else if (nAffected > 1) {
                    result = -497;
                } else {
                    GeneralFunctions.removeFromCache(change.rowId);
                }
            }
            // The budgets are linked to the new id after an insert, or to change.rowId after an
            // update.
            if (result == 0) {
                AppGlobals.vendorBudgets.saveLinkedBudgets(rowID, pathCodeAndDescription, 2);
            }
        }
        return result;
    }

    /**
     * Like openReadable, but stores a writable handle.
     */
    public PersonsAdapter openWritable() {
        this.helper = DatabaseHelperHolder.getHelper(this.context);
        this.database = this.helper.getWritableDatabase();
        return this;
    }

    // ---- the tree slots the budget code and the filters call through the base type

    @Override
    public Cursor getById(long rowID) {
        // Returns the full-row cursor, already moved to its first row.
        return fetchPersonById(rowID);
    }

    @Override
    public Cursor getChildren(long fatherID) {
        // Children come back as _id only, from the analyst query.
        return fetchAnalystChildIds(fatherID);
    }

    @Override
    public long getParentId(long rowID) {
        // Returns -1 for a missing row and 0 for a top-level one.
        return fetchFatherId(rowID);
    }

    @Override
    public Cursor fetchAllElementsForActionsFilterWithFatherID(long fatherID) {
        return fetchActionChildIds(fatherID);
    }

    @Override
    public Cursor fetchAllElementsIncludingNamesForActionsFilterWithFatherID(long fatherID) {
        return fetchChildIdsAndNames(fatherID);
    }

    public String getName(long id) {
        // Gives "" when the row is missing.
        return findNameById(id);
    }

    public int applyChange(ChangeRequest change) {
        return applySyncRecord(change);
    }
}
