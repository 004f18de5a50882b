package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorsalor.handwallet.GeneralFunctions;

/**
 * Adapter over the "hwparams" table, keyed by _id, with groupID, valueID and name columns.
 */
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
     * The int is only a caller tag (10 to 50) added to the log text, so failures can be told
     * apart.
     */
    private void ensureDatabaseOpen(int i) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.verifyDatabaseOK", "null from" + i);
        } else if (!sQLiteDatabase.isOpen()) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.verifyDatabaseOK", "not open from" + i);
        } else {
            return;
        }
        HandWalletDatabaseHelper helper = DatabaseHelperHolder.getHelper(this.context);
        this.dbHelper = helper;
        this.database = helper.getWritableDatabase();
    }

    public boolean deleteById(long j) {
        return GeneralFunctions.safeDelete(this.database, "hwparams", "_id=" + j, null) > 0;
    }

    public Cursor fetchElementsBetween(long j, long j2) {
        try {
            ensureDatabaseOpen(40);
            // Both bounds are inclusive and rows come ordered by _id. Returns null on failure.
            return this.database.query(true, "hwparams", this.ID_NAME_COLUMNS, "(_id>=" + j + ") AND (_id<=" + j2 + ")", null, null, null, "_id", null);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.fetchElementsBetween", e.toString());
            return null;
        }
    }

    // Walks the occupied ids from j upwards and returns the first one without a name
    public long findEmptyPlace(long j, long j2) {
        String str;
        Cursor cursor;
        try {
            ensureDatabaseOpen(50);
            cursor = this.database.query(true, "hwparams", this.ID_NAME_COLUMNS, "(_id>=" + j + ") AND (_id<=" + j2 + ")", null, null, null, "_id", null);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.findEmptyPlace", e.toString());
            cursor = null;
            // -1 is returned when the query fails.
            j = -1;
        }
        if (cursor != null) {
            cursor.moveToFirst();
            boolean z = false;
            while (!z && !cursor.isAfterLast()) {
                // A row advances j only while its _id is at most j and its name is non-empty. With
                // j=10 and named rows 10, 11 and 13, the result is 12. If every id from j to j2 is
                // named, the result is j2+1.
                if (cursor.getLong(0) <= j && (str = cursor.getString(1)) != null && str.length() > 0) {
                    j++;
                    cursor.moveToNext();
                } else {
                    z = true;
                }
            }
            try {
                cursor.close();
            } catch (Exception unused) {
            }
        }
        return j;
    }

    /**
     * str is returned when no row exists or the query fails. A row whose name is NULL yields null.
     */
    public String findName(long j, String str) {
        Cursor cursor;
        String str2;
        String str3 = str;
        try {
            ensureDatabaseOpen(20);
            cursor = this.database.query(true, "hwparams", this.NAME_COLUMN, "_id=" + j, null, null, null, null, null);
        } catch (Throwable th) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.findName", th.toString());
            cursor = null;
        }
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                str2 = !cursor.isAfterLast() ? cursor.getString(0) : str3;
            } catch (Throwable th2) {
                GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.findName", th2.toString());
                str2 = str3;
            }
            try {
                cursor.close();
            } catch (Throwable unused) {
            }
        } else {
            str2 = str3;
        }
        return str2;
    }

    public int findIntValue(long j, int i) {
        try {
            // The default goes in as text, so a missing row parses back to i, and unparsable text
            // also gives i.
            return GeneralFunctions.parseIntOr(findName(j, Integer.toString(i)), i);
        } catch (Exception unused) {
            return i;
        }
    }

    /**
     * j2 is returned unchanged when no row matches or the query fails.
     */
    public long findValueID(long j, long j2) {
        Cursor cursor;
        try {
            ensureDatabaseOpen(10);
            cursor = this.database.query(true, "hwparams", this.VALUE_ID_COLUMN, "_id=" + j, null, null, null, null, null);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.findValueID", e.toString());
            cursor = null;
        }
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    j2 = cursor.getLong(0);
                }
            } catch (Exception e2) {
                GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.findValueID", e2.toString());
            }
            try {
                cursor.close();
            } catch (Throwable unused) {
            }
        }
        return j2;
    }

    /**
     * Returns the updated row count, or 1 on insert. It returns -1 when the query or the insert
     * fails. A null name is stored as "".
     */
    /** A named entry (an export preset: ids 100..199) stored as its name. */
    public int saveTag(long id, int group, long valueId, String name) {
        return insertOrUpdateValue(id, group, valueId, name);
    }

    public int insertOrUpdateValue(long j, int i, long j2, String str) {
        Cursor cursor;
        int safeUpdate;
        try {
            ensureDatabaseOpen(30);
            cursor = this.database.query(true, "hwparams", this.VALUE_ID_COLUMN, "_id=" + j, null, null, null, null, null);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.insertOrUpdateValue", e.toString());
            cursor = null;
        }
        if (cursor == null) {
            return -1;
        }
        cursor.moveToFirst();
        ContentValues contentValues = new ContentValues();
        contentValues.put("groupID", Integer.valueOf(i));
        contentValues.put("valueID", Long.valueOf(j2));
        if (str == null) {
            str = "";
        }
        contentValues.put("name", str);
        if (!cursor.isAfterLast()) {
            safeUpdate = GeneralFunctions.safeUpdate(this.database, "hwparams", contentValues, "_id=" + j, null);
        } else {
            // An insert keeps the caller's _id instead of letting the table assign one.
            contentValues.put("_id", Long.valueOf(j));
            safeUpdate = GeneralFunctions.safeInsert(this.database, "hwparams", null, contentValues) > 0 ? 1 : -1;
        }
        cursor.close();
        return safeUpdate;
    }

    public int insertOrUpdateValueXML(long j, String str) {
        String buildSummary = GeneralFunctions.buildSummary("groupID", str);
        String buildSummary2 = GeneralFunctions.buildSummary("valueID", str);
        String buildSummary3 = GeneralFunctions.buildSummary("name", str);
        // Unparsable groupID or valueID text becomes 0. An exception returns 0, while
        // insertOrUpdateValue's own failures return -1.
        int parseIntOr = GeneralFunctions.parseIntOr(buildSummary, 0);
        long parseLongOr = GeneralFunctions.parseLongOr(buildSummary2, 0);
        try {
            return insertOrUpdateValue(j, parseIntOr, parseLongOr, buildSummary3);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabaseHWParamsAdapter.insertOrUpdateValueXML", e.toString());
            return 0;
        }
    }

    public HWParamsAdapter useWritableDatabase() {
        HandWalletDatabaseHelper helper = DatabaseHelperHolder.getHelper(this.context);
        this.dbHelper = helper;
        this.database = helper.getWritableDatabase();
        return this;
    }

    public void setDatabase(SQLiteDatabase sQLiteDatabase) {
        this.database = sQLiteDatabase;
    }
}
