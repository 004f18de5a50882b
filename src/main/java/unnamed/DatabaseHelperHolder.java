/*
 * Keeps one shared database helper for the process. It is created lazily and re-created when the
 * existing helper no longer yields an open writable database. All three methods synchronize on the
 * class, so they never overlap. closeWorld closes the connection and then clears the creation
 * state and cached stores in AppGlobals, so the next getHelper opens a fresh helper.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import lorsalor.handwallet.GeneralFunctions;

public class DatabaseHelperHolder {
    /**
     * Null before the first getHelper and after a close that succeeds.
     */
    private static HandWalletDatabaseHelper helper;

    public static synchronized HandWalletDatabaseHelper getHelper(Context context) {
        try {
            HandWalletDatabaseHelper tmpHelper = helper;
            boolean recreateHelper = true;
            SQLiteDatabase writableDatabase;

            // getWritableDatabase on an existing helper may itself open the database. The current
            // helper is kept only when that call returns non-null and the database is open.
            if ( tmpHelper != null && (writableDatabase = tmpHelper.getWritableDatabase()) != null && writableDatabase.isOpen() ){
                recreateHelper = false;
            }

            if (recreateHelper) {
                helper = new HandWalletDatabaseHelper(context,
                        "HandWalletDatabaseConnection",
                        0);
            }

        } catch (Throwable e) {
            // Errors are logged and swallowed. The method then returns whatever helper holds,
            // which may be the old instance or null.
            GeneralFunctions.logError2("HandWalletDatabaseConnection.getHelper", e.toString());
        }
        return helper;
    }

    public static synchronized void closeConnection() {
        if (helper != null) {
            try {
                helper.close();
                // The reference is cleared only when close does not throw. After a failure the old
                // instance stays, and the next getHelper tests whether it is still open.
                helper = null;
            } catch (Exception e) {
                GeneralFunctions.logError2("HandWalletDatabaseConnection.closeConnection", e.toString());
            }
        }
    }

    /**
     * Before another world's database is opened: the connection, the adapters kept open on the
     * last one and its creation state are dropped, so the next open makes (or opens) the new file.
     */
    public static synchronized void closeWorld() {
        closeConnection();
        AppGlobals.createStatus = 0;
        AppGlobals.upgradeStatus = 0;
        AppGlobals.uid = 0;
        AppGlobals.actionsDb = null;
        AppGlobals.dataStore = null;
        AppGlobals.actionCategoriesAdapter = null;
        AppGlobals.actionPersonsAdapter = null;
        AppGlobals.actionProjectsStore = null;
        AppGlobals.interestsStore = null;
        AppGlobals.linkagesStore = null;
        AppGlobals.attachmentsStore = null;
        AppGlobals.recordStore = null;
        AppGlobals.usersDb = null;
        AppGlobals.categoriesAdapter = null;
        AppGlobals.personsAdapter = null;
        AppGlobals.projectsAdapter = null;
        AppGlobals.vendorsAdapter = null;
        AppGlobals.pendingStore = null;
        AppGlobals.vendorBudgets = null;
        // The account cache is emptied in place rather than set to null, so holders of a reference
        // to it see it empty.
        AppGlobals.accountCache.clear();
    }
}
