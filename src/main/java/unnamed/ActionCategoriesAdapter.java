/*
 * Stores and reads the rows of the action_categories table that link an action to its categories,
 * each with a sort order, amount, quantity and price. Most query and write methods first call
 * ensureDatabaseOpen, which fetches a writable database from DatabaseHelperHolder whenever the
 * held handle is null or closed. replaceCategory and isDatabaseOpen use the handle as it is.
 * fetchAmountList serves category/amount pairs from the shared AppGlobals.actionCategoriesCache
 * and fills that cache from queryAmountsByAction on a miss. Query methods hand back cursors moved
 * to their first row, which the caller closes, except queryFullByAction, which leaves its cursor
 * unpositioned.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;

public class ActionCategoriesAdapter extends AbstractDatabaseAdapter {
    /**
     * The column order matters: fetchAmountList reads index 0 as the category id and index 1 as
     * the amount.
     */
    private static final String[] DEFAULT_COLUMNS = {"categoryID", "amount"};
    private Context context;
    private HandWalletDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public ActionCategoriesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Logs whether the handle was null or closed before swapping in a writable database from the
     * shared helper; an open handle, readable or writable, is kept.
     */
    private void ensureDatabaseOpen() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            GeneralFunctions.logError2("HandWalletDatabaseActionCategoriesAdapter.verifyDatabaseOK", "null");
        } else if (!sQLiteDatabase.isOpen()) {
            GeneralFunctions.logError2("HandWalletDatabaseActionCategoriesAdapter.verifyDatabaseOK", "not open");
        } else {
            return;
        }
        HandWalletDatabaseHelper helper = DatabaseHelperHolder.getHelper(this.context);
        this.dbHelper = helper;
        this.database = helper.getWritableDatabase();
    }

    /**
     * Ids below 1000 are written directly, so categoryID 42 gives categoryXID 42 with no
     * categoryUSRTC element. Either way the element continues in the fixed order sortOrder,
     * catAmount, catQuantity, catPrice, then the closing tag.
     */
    public static String toXmlString(Context context, long sortOrder, long categoryID, double amount, double quantity, double price) {
        String str;
        if (categoryID < 1000) {
            str = "<actionCategory>" + GeneralFunctions.toXmlElementLong("categoryXID", categoryID);
        } else {
            // categories above the built-in range are referenced by their sync table code and external id
            EntityRef categoryRef = CloudSync.lookupRecordInfo(context, categoryID, "categories");
            str = "<actionCategory>" + GeneralFunctions.appendEscapedHtml("categoryUSRTC", categoryRef.usrtc)
                    + GeneralFunctions.toXmlElementLong("categoryXID", categoryRef.xid);
        }
        return (str + GeneralFunctions.toXmlElementLong("sortOrder", sortOrder) + GeneralFunctions.toDoubleXml("catAmount", amount) + GeneralFunctions.toDoubleXml("catQuantity", quantity) + GeneralFunctions.toDoubleXml("catPrice", price)).concat("</actionCategory>");
    }

    /**
     * The keys match the action_categories column names; insert uses this map, while insertAll
     * builds the same map inline.
     */
    private ContentValues buildContentValues(long actionID, long sortOrder, long categoryID, double amount, double quantity, double price) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("actionID", Long.valueOf(actionID));
        contentValues.put("sortOrder", Long.valueOf(sortOrder));
        contentValues.put("categoryID", Long.valueOf(categoryID));
        contentValues.put("amount", Double.valueOf(amount));
        contentValues.put("quantity", Double.valueOf(quantity));
        contentValues.put("price", Double.valueOf(price));
        return contentValues;
    }

    /**
     * Always fetches a fresh writable handle from the shared helper, replacing any held one, and
     * returns this so calls can be chained.
     */
    public ActionCategoriesAdapter useWritableDatabase() {
        HandWalletDatabaseHelper helper = DatabaseHelperHolder.getHelper(this.context);
        this.dbHelper = helper;
        this.database = helper.getWritableDatabase();
        return this;
    }

    @Override
    public ActionCategoriesAdapter useReadableDatabase() {
        HandWalletDatabaseHelper helper = DatabaseHelperHolder.getHelper(this.context);
        this.dbHelper = helper;
        this.database = helper.getReadableDatabase();
        return this;
    }

    /**
     * Replaces the handle without checking it; a null or closed one is swapped out on the next
     * method that calls ensureDatabaseOpen.
     */
    public void setDatabase(SQLiteDatabase sQLiteDatabase) {
        this.database = sQLiteDatabase;
    }

    /**
     * Here rowID is the row _id, categoryID the new category and actionID the action whose XML is
     * rebuilt for the sync triggers. Uses the database already held and does not reopen it.
     */
    public int replaceCategory(long rowID, long categoryID, long actionID) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("categoryID", Long.valueOf(categoryID));
        // The row is matched by its _id. When no row changes, 0 is returned and no sync work runs.
        int updatedRows = GeneralFunctions.safeUpdate(this.database, "action_categories", contentValues, "_id=" + rowID, null);
        if (updatedRows > 0) {
            try {
                // Databases are opened before AppGlobals.actionsDb is used.
                GeneralFunctions.openDatabases(this.context);
                ActionData actionData = AppGlobals.actionsDb.getActionData(actionID, 3);
                String actionXml = AppGlobals.actionsDb.buildActionXml(actionID, actionData, 2);
                // CloudSync receives the rebuilt XML and the action data, so its triggers see the
                // new category. A failure anywhere in this block is only logged, and the update
                // count is still returned.
                CloudSync.runTriggersForRecord(this.context, actionXml, actionData);
            } catch (Throwable th) {
                GeneralFunctions.logError2("HandWalletDatabaseActionCategoriesAdapter.replaceCategory", th.toString());
            }
        }
        return updatedRows;
    }

    @Override
    public ActionCategoryList fetchAmountList(long actionID) {
        Cursor cursor = null;
        ActionCategoryList actionCategoryList = null;
        try {
            actionCategoryList = (ActionCategoryList) AppGlobals.actionCategoriesCache.get(actionID);
        } catch (Throwable unused) {
        }
        if (actionCategoryList == null) {
            actionCategoryList = new ActionCategoryList();
            // When the query throws, cursor stays null, so an empty list is returned and nothing
            // is cached.
            try {
                cursor = queryAmountsByAction(actionID);
            } catch (Throwable unused2) {
            }
            if (cursor != null) {
                // queryAmountsByAction has already moved the cursor to its first row, so the loop
                // starts reading there.
                while (!cursor.isAfterLast()) {
                    ActionCategoryEntry actionCategoryEntry = new ActionCategoryEntry();
                    actionCategoryEntry.categoryId = cursor.getLong(0);
                    actionCategoryEntry.amount = cursor.getDouble(1);
                    actionCategoryList.add(actionCategoryEntry);
                    cursor.moveToNext();
                }
                try {
                    cursor.close();
                } catch (Throwable unused3) {
                }
                // A list read from the database, even one with no rows, is cached while the cache
                // holds fewer than actionCategoriesCacheMax entries. Beyond that the list is
                // returned without being stored, and the shared cacheLimitReported flag makes the
                // limit get logged only once.
                if (AppGlobals.actionCategoriesCache.size() < AppGlobals.actionCategoriesCacheMax) {
                    AppGlobals.actionCategoriesCache.put(actionID, actionCategoryList);
                } else if (!AppGlobals.cacheLimitReported) {
                    GeneralFunctions.logError2("HandWalletDatabaseActionCategoriesAdapter.fetchAllActionElementsIDsAmountList", "actionsCategoriesCacheMax");
                    AppGlobals.cacheLimitReported = true;
                }
            }
        }
        return actionCategoryList;
    }

    @Override
    public Cursor queryActionCategories(long rowID) {
        ensureDatabaseOpen();
        Cursor query = this.database.query(true, "action_categories", new String[]{"_id", "sortOrder", "categoryID", "amount", "quantity"}, "_id=" + rowID, null, null, null, null, null);
        if (query != null) {
            query.moveToFirst();
        }
        return query;
    }

    /**
     * A null list returns 0 and null items are skipped. The count covers each non-null item
     * whether or not safeInsert succeeds.
     */
    public int insertAll(ArrayList arrayList, long actionID) {
        if (arrayList == null) {
            return 0;
        }
        ensureDatabaseOpen();
        int count = 0;
        for (int index = 0; index < arrayList.size(); index++) {
            ActionCategory actionCategory = (ActionCategory) arrayList.get(index);
            if (actionCategory != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("actionID", Long.valueOf(actionID));
                contentValues.put("sortOrder", Long.valueOf(actionCategory.sortOrder));
                contentValues.put("categoryID", Long.valueOf(actionCategory.categoryId));
                contentValues.put("amount", Double.valueOf(actionCategory.amount));
                contentValues.put("quantity", Double.valueOf(actionCategory.quantity));
                contentValues.put("price", Double.valueOf(actionCategory.price));
                GeneralFunctions.safeInsert(this.database, "action_categories", null, contentValues);
                count++;
            }
        }
        return count;
    }

    public long insert(long actionID, long sortOrder, long categoryID, double amount, double quantity, double price) {
        ContentValues contentValues = buildContentValues(actionID, sortOrder, categoryID, amount, quantity, price);
        ensureDatabaseOpen();
        // Returns whatever safeInsert returns for the new row.
        return GeneralFunctions.safeInsert(this.database, "action_categories", null, contentValues);
    }

    public boolean deleteByActionID(long actionID) {
        ensureDatabaseOpen();
        // True when at least one row of the action was deleted.
        return GeneralFunctions.safeDelete(this.database, "action_categories", "actionID=" + actionID, null) > 0;
    }

    /**
     * Rewinds the caller's cursor to its first row and does not close it. When copy is true, each
     * row is also copied under action actionID.
     */
    public ArrayList readElements(Cursor cursor, long actionID, boolean copy) {
        ArrayList arrayList = new ArrayList();
        // If the handle is still not open after ensureDatabaseOpen, the result is an empty list
        // and the cursor is left untouched.
        ensureDatabaseOpen();
        if (this.database.isOpen()) {
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Columns are found by name, so the cursor must hold sortOrder, categoryID,
                    // amount, quantity and price. queryPricesByAction and queryFullByAction
                    // qualify; queryActionCategories has no price and would throw here.
                    long sortOrder = cursor.getLong(cursor.getColumnIndexOrThrow("sortOrder"));
                    long categoryID = cursor.getLong(cursor.getColumnIndexOrThrow("categoryID"));
                    double amount = cursor.getDouble(cursor.getColumnIndexOrThrow("amount"));
                    double quantity = cursor.getDouble(cursor.getColumnIndexOrThrow("quantity"));
                    double price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                    if (copy) {
                        // Each row read is also inserted under actionID in this adapter's
                        // database, one new row per cursor row.
                        insert(actionID, sortOrder, categoryID, amount, quantity, price);
                    }
                    arrayList.add(new ActionCategory(sortOrder, categoryID, amount, quantity, price));
                    cursor.moveToNext();
                }
            }
        }
        return arrayList;
    }

    // Reports true when the lookup cannot be completed
    public boolean categoryExists(long categoryID) {
        ensureDatabaseOpen();
        // The limit of "1" fetches at most one matching _id, which is enough to decide whether the
        // category is used.
        Cursor query = this.database.query(true, "action_categories", new String[]{"_id"}, "categoryID=" + categoryID, null, null, null, null, "1");
        boolean inUse = true;
        if (query != null) {
            try {
                query.moveToFirst();
                // The category counts as present when at least one action row references it.
                inUse = !query.isAfterLast();
            } catch (Exception e) {
                GeneralFunctions.logError2("HandWalletDatabaseActionCategoriesAdapter.elementWithAccountIDExists", e.toString());
            }
            try {
                query.close();
            } catch (Exception unused) {
            }
        }
        return inUse;
    }

    public Cursor queryPricesByAction(long actionID) {
        ensureDatabaseOpen();
        // getPricesAndQuantities relies on this column order: quantity at index 4 and price at
        // index 5.
        Cursor query = this.database.query(true, "action_categories", new String[]{"_id", "sortOrder", "categoryID", "amount", "quantity", "price"}, "actionID=" + actionID, null, null, null, null, null);
        if (query != null) {
            query.moveToFirst();
        }
        return query;
    }

    public Cursor queryCategoryIDs(long actionID) {
        ensureDatabaseOpen();
        Cursor query = this.database.query(true, "action_categories", new String[]{"categoryID"}, "actionID=" + actionID, null, null, null, null, null);
        if (query != null) {
            query.moveToFirst();
        }
        return query;
    }

    public Cursor queryAmountsByAction(long actionID) {
        ensureDatabaseOpen();
        // Unlike the other queries this one is not DISTINCT, so every matching row reaches
        // fetchAmountList.
        Cursor query = this.database.query(false, "action_categories", DEFAULT_COLUMNS, "actionID=" + actionID, null, null, null, null, null);
        if (query != null) {
            query.moveToFirst();
        }
        return query;
    }

    public Cursor queryIDsCategories(long actionID) {
        ensureDatabaseOpen();
        SQLiteDatabase sQLiteDatabase = this.database;
        // The handle is checked again after ensureDatabaseOpen, so a failed reopen gives null
        // instead of throwing.
        if (sQLiteDatabase == null) {
            return null;
        }
        Cursor query = sQLiteDatabase.query(true, "action_categories", new String[]{"_id", "categoryID"}, "actionID=" + actionID, null, null, null, null, null);
        if (query != null) {
            query.moveToFirst();
        }
        return query;
    }

    /**
     * Joins the non-empty category names with commas and skips the rest without leaving gaps, so
     * the names "Food", null and "Fuel" give "Food,Fuel". A failed query is logged and gives "".
     */
    public String getCategoryNames(long actionID, CategoryDatabaseAdapter categoryDatabaseAdapter) {
        Cursor cursor;
        String str = "";
        try {
            cursor = queryCategoryIDs(actionID);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabaseActionCategoriesAdapter.getActionCategories", e.toString());
            cursor = null;
        }
        if (cursor != null) {
            while (!cursor.isAfterLast()) {
                String categoryName = categoryDatabaseAdapter.findCategoryName(cursor.getLong(0));
                if (categoryName == null) {
                    categoryName = "";
                }
                if (categoryName.length() > 0) {
                    if (str.length() > 0) {
                        str = str.concat(",");
                    }
                    str = str.concat(categoryName);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        return str;
    }

    /**
     * Each row becomes price, "X", quantity, using Java's double-to-text form, and rows are joined
     * by commas. For example, price 2.5 and quantity 3 give "2.5X3.0", and no rows give "".
     */
    public String getPricesAndQuantities(long actionID) {
        Cursor cursor;
        String str = "";
        try {
            cursor = queryPricesByAction(actionID);
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabaseActionCategoriesAdapter.getActionPricesAndQuantities", e.toString());
            cursor = null;
        }
        if (cursor != null) {
            while (!cursor.isAfterLast()) {
                double price = cursor.getDouble(5);
                double quantity = cursor.getDouble(4);
                if (str.length() > 0) {
                    str = str.concat(",");
                }
                str = str + price + "X" + quantity;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return str;
    }

    public Cursor queryFullByAction(long actionID) {
        ensureDatabaseOpen();
        // This cursor is not moved to its first row; the caller must position it before reading.
        return this.database.query(true, "action_categories", new String[]{"_id", "sortOrder", "categoryID", "amount", "quantity", "price"}, "actionID=" + actionID, null, null, null, null, null);
    }

    /**
     * Only reports the handle's state and never reopens it.
     */
    public boolean isDatabaseOpen() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            return sQLiteDatabase.isOpen();
        }
        return false;
    }

    /**
     * Returns the number of rows found for the action, or -1 when the query returns null; the
     * cursor is closed here.
     */
    public int countByAction(long actionID) {
        ensureDatabaseOpen();
        Cursor query = this.database.query(true, "action_categories", new String[]{"_id"}, "actionID=" + actionID, null, null, null, null, null);
        if (query != null) {
            query.moveToFirst();
            int count = query.getCount();
            query.close();
            return count;
        }
        return -1;
    }
}
