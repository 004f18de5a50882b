/*
 * Reads rows from one of three database views that pair actions with categories, persons or
 * projects, keeping rows whose consumption interval overlaps a requested time range.
 * fetchAllElements builds just the time condition. fetchAllElementsByFilters adds AND-joined
 * currency, account, pay type and vendor conditions taken from a FilterHW. Both go through
 * ensureDatabase, which reopens the shared connection when needed, so a query works even without
 * an earlier open(). Both log and return null instead of throwing when the query fails, and the
 * caller must close any Cursor it gets back.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ActionCategoryQuery extends AbstractDatabaseAdapter {
    /**
     * Projection for the category view. The person and project arrays below share the same first
     * twelve names and differ only in the last two: the linked id and its amount or percentage.
     */
    private static final String[] categoryColumns;
    private static final String[] personColumns;
    private static final String[] projectColumns;
    private Context context;
    private HandWalletDatabaseHelper dbHelper;
    /**
     * Set by open() for reading or by ensureDatabase() for writing; both take it from the helper
     * that DatabaseHelperHolder hands out for the context.
     */
    private SQLiteDatabase database;

    static {
        categoryColumns = new String[]{"actionID", "actionAccountID", "actionAmount", "startConsumption", "endConsumption", "actionTime", "currencyID", "childIndication", "discountWhileChargingPer", "l_actionTime", "l_startConsumption", "l_endConsumption", "categoryID", "amount"};
        personColumns = new String[]{"actionID", "actionAccountID", "actionAmount", "startConsumption", "endConsumption", "actionTime", "currencyID", "childIndication", "discountWhileChargingPer", "l_actionTime", "l_startConsumption", "l_endConsumption", "personID", "personPercentage"};
        projectColumns = new String[]{"actionID", "actionAccountID", "actionAmount", "startConsumption", "endConsumption", "actionTime", "currencyID", "childIndication", "discountWhileChargingPer", "l_actionTime", "l_startConsumption", "l_endConsumption", "projectID", "projectPercentage"};
    }

    public ActionCategoryQuery(Context context) {
        this.context = context;
    }

    /**
     * Returns at once when the connection exists and is open. Otherwise it logs whether the
     * connection was null or closed and replaces it with a writable one, so a query can still run
     * after a missing open() or a closed connection.
     */
    private void ensureDatabase() {
        SQLiteDatabase db = database;
        String reason;
        if(db == null) {
            reason = "null";
        } else {
            if(db.isOpen()) {
                return;
            }

            reason = "not open";
        }

        lorsalor.handwallet.GeneralFunctions.logError2("ViewActionCategories.verifyDatabaseOK", reason);
        dbHelper = DatabaseHelperHolder.getHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    public Cursor fetchAllElements(int viewType, long from, long to, long localFrom, long localTo) {
        String selection;
        // Below data version 66 the interval is tested on startConsumption/endConsumption against
        // from and to; otherwise the l_ columns are tested against localFrom and localTo. In each
        // case the other pair of bounds is ignored.
        if(AppGlobals.dataVersion < 66) {
            StringBuilder builder = new StringBuilder();
            builder.append("(startConsumption<=");
            builder.append(to);
            builder.append(") AND (");
            builder.append("endConsumption");
            builder.append(">=");
            builder.append(from);
            builder.append(")");
            // This is an overlap test. With from=100 and to=200 it gives (startConsumption<=200)
            // AND (endConsumption>=100), which keeps an action running 50 to 120 and drops one
            // running 210 to 300.
            selection = builder.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("(l_startConsumption<=");
            builder.append(localTo);
            builder.append(") AND (l_endConsumption>=");
            builder.append(localFrom);
            builder.append(")");
            selection = builder.toString();
        }

        String[] columns;
        String table;
        // Picks the view and its projection. Any viewType other than 1, 2 or 3 leaves an empty
        // table name and null columns, and a query that then fails ends in the catch below.
        if(viewType == 1) {
            table = "action_categories_view";
            columns = categoryColumns;
        } else if(viewType == 2) {
            table = "action_persons_view";
            columns = personColumns;
        } else if(viewType == 3) {
            table = "action_projects_view";
            columns = projectColumns;
        } else {
            columns = null;
            table = "";
        }

        try {
            this.ensureDatabase();
            // No selection arguments are passed, because every value is already written into the
            // selection string.
            return database.query(table, columns, selection, null, null, null, null);
        } catch (Exception ex) {
            lorsalor.handwallet.GeneralFunctions.logError2("ViewActionCategories.fetchAllElements", ex.toString());
            return null;
        }
    }

    /**
     * Uses the same view choice and time condition as fetchAllElements, then each active filter
     * appends its own condition joined by AND. The exclude flags turn = into <> and in into not
     * in.
     */
    public Cursor fetchAllElementsByFilters(int viewType, long from, long to, FilterHW filter, long localFrom, long localTo) {
        String[] columns;
        String table;
        if(viewType == 1) {
            table = "action_categories_view";
            columns = categoryColumns;
        } else if(viewType == 2) {
            table = "action_persons_view";
            columns = personColumns;
        } else if(viewType == 3) {
            table = "action_projects_view";
            columns = projectColumns;
        } else {
            columns = null;
            table = "";
        }

        String selection;
        StringBuilder builder;
        if(AppGlobals.dataVersion < 66) {
            builder = new StringBuilder();
            builder.append("(startConsumption<=");
            builder.append(to);
            builder.append(") AND (");
            builder.append("endConsumption");
            builder.append(">=");
            builder.append(from);
            builder.append(")");
            selection = builder.toString();
        } else {
            builder = new StringBuilder();
            builder.append("(l_startConsumption<=");
            builder.append(localTo);
            builder.append(") AND (l_endConsumption>=");
            builder.append(localFrom);
            builder.append(")");
            selection = builder.toString();
        }

        // A currency or account id of zero or less adds no condition for that field.
        if(filter.currencyId > 0L) {
            if(selection.length() > 0) {
                selection = selection + " AND ";
            }

            if(filter.currencyExclude) {
                builder = new StringBuilder();
                builder.append(selection);
                builder.append("(currencyID");
                builder.append("<>");
                builder.append(filter.currencyId);
                builder.append(")");
                selection = builder.toString();
            } else {
                builder = new StringBuilder();
                builder.append(selection);
                builder.append("(currencyID");
                builder.append("=");
                builder.append(filter.currencyId);
                builder.append(")");
                selection = builder.toString();
            }
        }

        if(filter.accountId > 0L) {
            if(selection.length() > 0) {
                selection = selection + " AND ";
            }

            if(filter.accountExclude) {
                builder = new StringBuilder();
                builder.append(selection);
                builder.append("(");
                builder.append("actionAccountID");
                builder.append("<>");
                builder.append(filter.accountId);
                builder.append(")");
                selection = builder.toString();
            } else {
                builder = new StringBuilder();
                builder.append(selection);
                builder.append("(");
                builder.append("actionAccountID");
                builder.append("=");
                builder.append(filter.accountId);
                builder.append(")");
                selection = builder.toString();
            }
        }

        // Pay type has three cases: -1 filters on payTypeID 0 itself, a positive id filters on
        // that id, and 0 or any other negative value adds nothing. For example, payTypeId 3 with
        // payTypeExclude set appends (payTypeID<>3).
        short payTypeId = filter.payTypeId;
        if(payTypeId == -1) {
            if(selection.length() > 0) {
                selection = selection + " AND ";
            }

            if(filter.payTypeExclude) {
                selection = selection + "(payTypeID<>0)";
            } else {
                selection = selection + "(payTypeID=0)";
            }
        } else if(payTypeId > 0) {
            if(selection.length() > 0) {
                selection = selection + " AND ";
            }

            if(filter.payTypeExclude) {
                builder = new StringBuilder();
                builder.append(selection);
                builder.append("(payTypeID<>");
                builder.append((int) filter.payTypeId);
                builder.append(")");
                selection = builder.toString();
            } else {
                builder = new StringBuilder();
                builder.append(selection);
                builder.append("(payTypeID=");
                builder.append((int) filter.payTypeId);
                builder.append(")");
                selection = builder.toString();
            }
        }

        // vendorIdList is inserted verbatim inside the parentheses of in / not in, so it must
        // already be a comma-separated list of ids; an empty string adds no condition.
        if(filter.vendorIdList.length() > 0) {
            if(selection.length() > 0) {
                selection = selection + " AND ";
            }

            if(filter.vendorExclude) {
                builder = new StringBuilder();
                builder.append(selection);
                builder.append("(vendorID not in (");
                builder.append(filter.vendorIdList);
                builder.append("))");
                selection = builder.toString();
            } else {
                builder = new StringBuilder();
                builder.append(selection);
                builder.append("(vendorID in (");
                builder.append(filter.vendorIdList);
                builder.append("))");
                selection = builder.toString();
            }
        }

        try {
            this.ensureDatabase();
            return database.query(table, columns, selection, null, null, null, null);
        } catch (Exception ex) {
            lorsalor.handwallet.GeneralFunctions.logError2("ViewActionCategories.fetchAllElementsByFilters", ex.toString());
            return null;
        }
    }

    /**
     * Opens a readable connection and returns this, so calls can be chained. ensureDatabase later
     * swaps it for a writable one only if it is closed.
     */
    public ActionCategoryQuery open() {
        dbHelper = DatabaseHelperHolder.getHelper(context);
        database = dbHelper.getReadableDatabase();
        return this;
    }
}
