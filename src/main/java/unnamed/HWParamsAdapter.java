/*
 * Key/value parameter store on the hwparams table, where each row is addressed by _id and holds
 * groupID, valueID and name. The read methods fall back to a caller default when the row is
 * missing or the query fails. insertOrUpdateValue updates an existing _id or inserts it, and
 * saveTag and insertOrUpdateValueXML feed it. Each query method first calls ensureDatabaseOpen
 * with a number that only goes into the log text, while deleteById uses the public database field
 * as it is.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorsalor.handwallet.GeneralFunctions;

public class HWParamsAdapter extends AbstractDatabaseAdapter {
    private final String[] ID_NAME_COLUMNS = {"_id", "name"};
    private final String[] NAME_COLUMN = {"name"};
    private final String[] VALUE_ID_COLUMN = {"valueID"};
    private Context context;
    private HandWalletDatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public HWParamsAdapter(Context context) {
        this.context = context;
    }

    /**
     * callerTag is only appended to the logged message so that callers can be told apart; the
     * reopened handle is writable.
     */
    private void ensureDatabaseOpen(int callerTag) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.verifyDatabaseOK", "null from" + callerTag);
        } else if (!sQLiteDatabase.isOpen()) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.verifyDatabaseOK", "not open from" + callerTag);
        } else {
            return;
        }
        HandWalletDatabaseHelper helper = DatabaseHelperHolder.getHelper(this.context);
        this.dbHelper = helper;
        this.database = helper.getWritableDatabase();
    }

    public boolean deleteById(long id) {
        // There is no ensureDatabaseOpen call here, so the handle is passed to safeDelete as is.
        // True when a row was deleted.
        return GeneralFunctions.safeDelete(this.database, "hwparams", "_id=" + id, null) > 0;
    }

    public Cursor fetchElementsBetween(long fromID, long toID) {
        try {
            ensureDatabaseOpen(40);
            // Both bounds are inclusive and rows come ordered by _id. Any exception gives null,
            // and the caller closes the cursor.
            return this.database.query(true, "hwparams", this.ID_NAME_COLUMNS, "(_id>=" + fromID + ") AND (_id<=" + toID + ")", null, null, null, "_id", null);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.fetchElementsBetween", e.toString());
            return null;
        }
    }

    // Walks the occupied ids from nextID upwards and returns the first one without a name
    public long findEmptyPlace(long nextID, long lastID) {
        String name;
        Cursor cursor;
        try {
            ensureDatabaseOpen(50);
            cursor = this.database.query(true, "hwparams", this.ID_NAME_COLUMNS, "(_id>=" + nextID + ") AND (_id<=" + lastID + ")", null, null, null, "_id", null);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.findEmptyPlace", e.toString());
            cursor = null;
            // A failed query makes the method return -1 instead of an id.
            nextID = -1;
        }
        if (cursor != null) {
            // The rows come ordered by _id, which the walk below depends on.
            cursor.moveToFirst();
            boolean found = false;
            while (!found && !cursor.isAfterLast()) {
                // A row advances nextID only while its _id is at most nextID and its name is
                // non-empty. With nextID=10 and named rows 10, 11 and 13, the result is 12. If
                // every id from nextID to lastID is named, the result is lastID+1.
                if (cursor.getLong(0) <= nextID && (name = cursor.getString(1)) != null && name.length() > 0) {
                    nextID++;
                    cursor.moveToNext();
                } else {
                    found = true;
                }
            }
            try {
                cursor.close();
            } catch (Exception unused) {
            }
        }
        return nextID;
    }

    /**
     * defaultName is returned when no row exists or the query fails. A row whose name is NULL
     * yields null.
     */
    public String findName(long id, String defaultName) {
        Cursor cursor;
        String name;
        try {
            ensureDatabaseOpen(20);
            cursor = this.database.query(true, "hwparams", this.NAME_COLUMN, "_id=" + id, null, null, null, null, null);
        } catch (Throwable th) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.findName", th.toString());
            cursor = null;
        }
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                name = !cursor.isAfterLast() ? cursor.getString(0) : defaultName;
            } catch (Throwable th2) {
                GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.findName", th2.toString());
                // A failure while reading the row also falls back to defaultName.
                name = defaultName;
            }
            try {
                cursor.close();
            } catch (Throwable unused) {
            }
        } else {
            name = defaultName;
        }
        return name;
    }

    public int findIntValue(long id, int defaultValue) {
        try {
            // The default goes in as text, so a missing row parses back to defaultValue, and
            // unparsable text also gives defaultValue.
            return GeneralFunctions.parseIntOr(findName(id, Integer.toString(defaultValue)), defaultValue);
        } catch (Exception unused) {
            // Any exception thrown during the lookup or parse also yields defaultValue.
            return defaultValue;
        }
    }

    /**
     * valueID is returned unchanged when no row matches or the query fails.
     */
    public long findValueID(long id, long valueID) {
        Cursor cursor;
        try {
            ensureDatabaseOpen(10);
            cursor = this.database.query(true, "hwparams", this.VALUE_ID_COLUMN, "_id=" + id, null, null, null, null, null);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.findValueID", e.toString());
            cursor = null;
        }
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    valueID = cursor.getLong(0);
                }
            } catch (Exception e2) {
                GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.findValueID", e2.toString());
            }
            try {
                cursor.close();
            } catch (Throwable unused) {
            }
        }
        return valueID;
    }

    /** A named entry (an export preset: ids 100..199) stored as its name. */
    public int saveTag(long id, int group, long valueId, String name) {
        // Passes its arguments straight to insertOrUpdateValue, so the same return codes apply.
        return insertOrUpdateValue(id, group, valueId, name);
    }

    /**
     * Returns -1 when the existence query fails, safeUpdate's count when the _id exists, and 1 or
     * -1 for a successful or failed insert. A null name is stored as "".
     */
    public int insertOrUpdateValue(long id, int group, long valueId, String name) {
        Cursor cursor;
        int result;
        try {
            ensureDatabaseOpen(30);
            cursor = this.database.query(true, "hwparams", this.VALUE_ID_COLUMN, "_id=" + id, null, null, null, null, null);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.insertOrUpdateValue", e.toString());
            cursor = null;
        }
        if (cursor == null) {
            return -1;
        }
        // The cursor is used only to tell whether the _id exists; its valueID is never read.
        cursor.moveToFirst();
        ContentValues contentValues = new ContentValues();
        contentValues.put("groupID", Integer.valueOf(group));
        contentValues.put("valueID", Long.valueOf(valueId));
        if (name == null) {
            name = "";
        }
        contentValues.put("name", name);
        if (!cursor.isAfterLast()) {
            result = GeneralFunctions.safeUpdate(this.database, "hwparams", contentValues, "_id=" + id, null);
        } else {
            // _id is set only on insert, so the new row lands on the requested id.
            contentValues.put("_id", Long.valueOf(id));
            result = GeneralFunctions.safeInsert(this.database, "hwparams", null, contentValues) > 0 ? 1 : -1;
        }
        cursor.close();
        return result;
    }

    /**
     * Pulls the groupID, valueID and name texts out of the XML; text that does not parse gives 0.
     * An exception from the write gives 0, while a failed query inside insertOrUpdateValue still
     * returns -1.
     */
    public int insertOrUpdateValueXML(long id, String xml) {
        String groupText = GeneralFunctions.buildSummary("groupID", xml);
        String valueText = GeneralFunctions.buildSummary("valueID", xml);
        String name = GeneralFunctions.buildSummary("name", xml);
        int group = GeneralFunctions.parseIntOr(groupText, 0);
        long valueId = GeneralFunctions.parseLongOr(valueText, 0);
        try {
            return insertOrUpdateValue(id, group, valueId, name);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.insertOrUpdateValueXML", e.toString());
            return 0;
        }
    }

    /**
     * Always replaces the handle with a writable one from the shared helper and returns this for
     * chaining.
     */
    public HWParamsAdapter useWritableDatabase() {
        HandWalletDatabaseHelper helper = DatabaseHelperHolder.getHelper(this.context);
        this.dbHelper = helper;
        this.database = helper.getWritableDatabase();
        return this;
    }

    /**
     * Sets the handle without checking it; methods that call ensureDatabaseOpen replace it if it
     * is null or closed.
     */
    public void setDatabase(SQLiteDatabase sQLiteDatabase) {
        this.database = sQLiteDatabase;
    }
}
