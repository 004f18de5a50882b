/*
 * Stores per-action person shares in the action_persons table, where each row links an action to a
 * person with a sort order and a percentage. Reads and writes go through ensureDatabaseOpen, which
 * reopens a missing or closed connection through the shared helper. queryPersonById is the
 * exception and needs open() or setDatabase to have run first. getActionPersons serves lists from
 * a size-capped cache in AppGlobals and fills misses through queryPersonIdsForAction. toXml
 * renders one entry using a looked-up record reference.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;

public class ActionPersonsAdapter extends AbstractDatabaseAdapter {
    private Context context;
    /**
     * Connection used by every query; it stays null until open, setDatabase or the first
     * ensureDatabaseOpen call assigns it.
     */
    private SQLiteDatabase database;
    private HandWalletDatabaseHelper databaseHelper;

    public ActionPersonsAdapter(Context context) {
        this.context = context;

    }

   /**
    * Builds one actionPerson XML fragment. The person's record reference, looked up by id under
    * the "persons" kind, supplies the usrtc and xid children, followed by sort order and
    * percentage. Element order follows the concatenation order.
    */
   public static String toXml(Context context, long sortOrder, long personId, double percentage) {
        // Fetch person reference
        EntityRef personRef = CloudSync.lookupRecordInfo(context, personId, "persons");

        String xml = "<actionPerson>";
        xml += GeneralFunctions.appendEscapedHtml("categoryUSRTC", personRef.usrtc);
        xml += GeneralFunctions.toXmlElementLong("categoryXID", personRef.xid);
        xml += GeneralFunctions.toXmlElementLong("sortOrder", sortOrder);
        xml += GeneralFunctions.toDoubleXml("personPercentage", percentage);
        xml += "</actionPerson>";

        return xml;
    }

    /**
     * Column names match the projections used by the query methods below; insertPersons builds the
     * same values inline.
     */
    private ContentValues buildContentValues(long actionId, long sortOrder, long personId, double percentage) {
        ContentValues values = new ContentValues();
        values.put("actionID", actionId);
        values.put("sortOrder", sortOrder);
        values.put("personID", personId);
        values.put("personPercentage", percentage);
        return values;
    }

    /**
     * Returns at once when the connection is open. Otherwise it logs why, tagged with the caller's
     * code: a null connection reached from insertPerson logs "null from20". It then reopens
     * through the shared helper. A failed reopen is logged and swallowed, leaving the field as it
     * was.
     */
    private void ensureDatabaseOpen(int method) {
        String message;
        if (this.database == null) {
            message = "null from" + method;
        } else if (this.database.isOpen()) {
            return;
        } else {
            message = "not open from" + method;
        }
        GeneralFunctions.logError2("HandWalletDatabaseActionPersonsAdapter.verifyDatabaseOK", message);
        this.databaseHelper = DatabaseHelperHolder.getHelper(this.context);
        try {
            this.database = this.databaseHelper.getWritableDatabase();
        } catch (Throwable th) {
            GeneralFunctions.logError2("HandWalletDatabaseActionPersonsAdapter.verifyDatabaseOK", th.toString());
        }
    }

    /**
     * Returns the action's persons from the cache when present. On a miss it reads personID and
     * personPercentage at positions 0 and 1, which must match the projection order in
     * queryPersonIdsForAction. A null cursor yields an empty list that is not cached.
     */
    @Override
    public ActionCategoryList getActionPersons(long actionId) {

        ActionCategoryList categoryList = null;
        Cursor cursor = null;

        try {
            // A failing lookup or cast is ignored and treated as a miss.
            categoryList = (ActionCategoryList) AppGlobals.personsCache.get(actionId);
        } catch (Throwable ignored) {
        }

        if (categoryList == null) {
            categoryList = new ActionCategoryList();
            try {
                cursor = queryPersonIdsForAction(actionId);
            } catch (Throwable th) {
                GeneralFunctions.logError2("HandWalletDatabaseActionPersonsAdapter.getActionPersons", th.toString());
            }

            if (cursor != null) {
                // The cursor already sits on its first row, so an empty result skips the loop.
                while (!cursor.isAfterLast()) {
                    ActionCategoryEntry entry = new ActionCategoryEntry();
                    entry.personId = cursor.getLong(0); // personID
                    entry.percentage = cursor.getDouble(1); // personPercentage
                    categoryList.add(entry);

                    cursor.moveToNext();
                }

                try {
                    cursor.close();
                } catch (Throwable ignored) {
                }

                // Lists are cached only while the cache is below personsCacheMax. Once it is full,
                // lists are returned uncached and the overflow is logged a single time through the
                // shared flag.
                if (AppGlobals.personsCache.size() < AppGlobals.personsCacheMax) {
                    AppGlobals.personsCache.put(actionId, categoryList);
                } else if (!AppGlobals.personsCacheOverflowLogged) {
                    GeneralFunctions.logError2("HandWalletDatabaseActionPersonsAdapter.fetchAllActionElementsIDsAmountList", "actionsPersonsCacheMax");
                    AppGlobals.personsCacheOverflowLogged = true;
                }
            }
        }

        return categoryList;

    }

    /**
     * Does not reopen the connection and uses whatever the database field holds. The returned
     * cursor is on its first row, and the caller must close it.
     */
    @Override
    public Cursor queryPersonById(long rowId) {
        Cursor cursor = this.database.query(true, "action_persons", new String[]{"_id", "sortOrder", "personID", "personPercentage"}, "_id=" + rowId, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns the number of non-null entries handed to safeInsert, whatever the insert result: [a,
     * null, b] gives 2. A null list returns 0 without touching the database.
     */
    public int insertPersons(ArrayList arrayList, long actionId) {
        int itemCount = 0;

        if (arrayList != null) {
            ensureDatabaseOpen(60);
            int idx = 0;
            while (idx < arrayList.size()) {
                ActionPerson person = (ActionPerson) arrayList.get(idx);
                if (person != null) {
                    ContentValues values = new ContentValues();
                    values.put("actionID", actionId);
                    values.put("sortOrder", person.sortOrder);
                    values.put("personID", person.personId);
                    values.put("personPercentage", person.percentage);
                    GeneralFunctions.safeInsert(this.database, "action_persons", null, values);
                    itemCount++;
                }
                idx++;
            }
        }

        return itemCount;

    }

    public long insertPerson(long actionId, long sortOrder, long personId, double percentage) {
        long result;
        ContentValues values = buildContentValues(actionId, sortOrder, personId, percentage);
        ensureDatabaseOpen(20);
        result = GeneralFunctions.safeInsert(this.database, "action_persons", null, values);
        return result;
    }

    /**
     * True only when at least one row for the action was removed; a delete that matches nothing
     * gives false.
     */
    public boolean deleteByActionId(long actionId) {
        ensureDatabaseOpen(50);
        return GeneralFunctions.safeDelete(this.database, "action_persons", "actionID=" + actionId, null) > 0;
    }

    /**
     * Reads every row of the source action into ActionPerson objects; with isCopy set, each row is
     * also inserted under targetId with the same sort order, person and percentage. If the
     * connection is still closed after the reopen attempt, an empty list comes back.
     */
    public ArrayList loadPersonsForAction(long sourceActionId, long targetId, boolean isCopy /* copy to targetActionId */) {
        ArrayList persons = new ArrayList();
        ensureDatabaseOpen(10);

        if (this.database.isOpen()) {
            Cursor cursor = this.database.query(true, "action_persons", new String[]{"_id", "sortOrder", "personID", "personPercentage"}, "actionID=" + sourceActionId, null, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Columns are looked up by name here, so this projection's order does not
                    // matter.
                    long sortOrder = cursor.getLong(cursor.getColumnIndexOrThrow("sortOrder"));
                    long personId = cursor.getLong(cursor.getColumnIndexOrThrow("personID"));
                    double percentage = cursor.getDouble(cursor.getColumnIndexOrThrow("personPercentage"));
                    if (isCopy) {
                        insertPerson(targetId, sortOrder, personId, percentage);
                    }
                    persons.add(new ActionPerson(sortOrder, personId, percentage));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }

        return persons;
    }

    /**
     * The query asks for at most one row. The result starts as true, so only a cursor that returns
     * no row gives false; a null cursor or a read error keeps true.
     */
    public boolean hasPersonId(long personId) {
        boolean result = true;
        Cursor cursor = null;

        ensureDatabaseOpen(70);

        // Assume elementsWithCategoryID does exist
        cursor = this.database.query(true,
                "action_persons",
                new String[]{"_id"},
                "personID=" + personId,
                null, null, null, null, "1");

        if (cursor != null) {
            try {
                cursor.moveToFirst();
                result = !cursor.isAfterLast();
            } catch (Exception e) {
                GeneralFunctions.logError2("HandWalletDatabaseActionPersonsAdapter.elementWithPersonIDExists", e.toString());
            }

            try {
                cursor.close();
            } catch (Throwable ignored) {
            }

        }

        return result;
    }

    /**
     * Returns a distinct query over all four columns for the action's rows, already on the first
     * row; the caller closes it.
     */
    public Cursor queryPersonsForAction(long actionId) {
        ensureDatabaseOpen(90);
        Cursor cursor = this.database.query(true,
                "action_persons",
                new String[]{"_id", "sortOrder", "personID", "personPercentage"},
                "actionID=" + actionId,
                null,
                null,
                null,
                null,
                null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }


    /**
     * Columns come back as personID then personPercentage, the order getActionPersons reads by
     * index.
     */
    public Cursor queryPersonIdsForAction(long requestData) {
        ensureDatabaseOpen(100);
        Cursor cursor = this.database.query(false, "action_persons",
                new String[]{"personID", "personPercentage"},
                "actionID=" + requestData, null, null, null, null,
                null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * False when no connection has been assigned yet.
     */
    public boolean isDatabaseOpen() {
        if (this.database != null) {
            return this.database.isOpen();
        }
        return false;
    }


    /**
     * Unlike ensureDatabaseOpen, exceptions from getWritableDatabase reach the caller. Returns
     * this for chaining.
     */
    public ActionPersonsAdapter open() {
        this.databaseHelper = DatabaseHelperHolder.getHelper(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        return this;
    }

    /**
     * Replaces the connection; a later ensureDatabaseOpen still reopens it when it is null or
     * closed.
     */
    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }


}
