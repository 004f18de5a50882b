/*
 * Builds, for one period, a flat list of DataRecord elements for categories (type 1), persons
 * (type 2) or projects (type 3): each element gets a daily share of the actions that overlap the
 * period, and then its budget for each day of the period. buildActionChildListGen does this in up
 * to three steps over one shared list: it reads the action rows and adds amounts, adds missing
 * ancestors, then reads the budget rows. Some budget types recurse through getCategoryBudget, and
 * others are deferred and finished by doTodos once all elements exist. Budget types based on
 * actual amounts read the per-day amounts from the first step, so that step must run before the
 * budgets. calcStartEndTime turns a time policy into start and end millis for the Gregorian or the
 * alternate calendar. getPeriodDescription uses it to format the period and writes the range back
 * into AppGlobals, whose fields several methods here both read and change.
 */
package lorsalor.handwallet;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractDatabaseAdapter;
import unnamed.ActionCategoriesAdapter;
import unnamed.ActionCategoryQuery;
import unnamed.ActionChildResult;
import unnamed.AlternateCalendar;
import unnamed.AppGlobals;
import unnamed.BudgetAmounts;
import unnamed.BudgetStore;
import unnamed.CategoryDatabaseAdapter;
import unnamed.DataRecord;
import unnamed.DailyAmount;
import unnamed.DataSyncTask;
import unnamed.DateRange2;
import unnamed.ExpenseStore;
import unnamed.FilterHW;
import unnamed.FinalAmount;
import unnamed.FinanceDatabaseAdapter;
import unnamed.HandWalletDatabaseHelper;
import unnamed.IconResolver;
import unnamed.Strings;
import unnamed.ActionPersonsAdapter;
import unnamed.PersonsAdapter;
import unnamed.ProjectsDatabaseAdapter;

/**
 * Statistics helpers: builds the tree of categories, persons or projects with their
 * amounts and budgets for a period, spread over the days of that period.
 */
public class AccountHelper {

    /**
     * Runs buildActionChildListGen with the statistics settings kept in AppGlobals: elements go
     * into AppGlobals.statisticsElements, the target currency is AppGlobals.currencyId, the filter
     * is applied, and both amounts and budgets are built. There is no progress dialog and no
     * widget broadcast. Returns true only when a row needed an exchange rate that was not
     * available; an exception is logged and also gives false, the same value as a build where
     * every rate was present.
     */
    public static boolean buildActionChildList(
            int type,
            Context context,
            TextView versionTextView,
            ImageView currencyIconView,
            TextView resultTextView,
            long startTime,
            long endTime,
            FilterHW fl) {
        ActionChildResult result;
        try {
            // The three views are passed on as the view to hide, the icon to set and the text to
            // receive the currency code. use_currency_from_list is true, so a currency adopted
            // from the first kept row is also written into AppGlobals.
            result = buildActionChildListGen(type, context, versionTextView, currencyIconView, resultTextView,
                    startTime, endTime, AppGlobals.statisticsElements, null,
                    false, 0, 0, AppGlobals.currencyId,
                    true, true, fl, Boolean.FALSE, true, true);
        } catch (Exception e) {
            GeneralFunctions.logError2("Statistics.buildActionChildList", e.toString());
            result = null;
        }
        // result is null only when the call threw, since buildActionChildListGen itself creates
        // and returns a result.
        if (result != null) {
            return result.missingExchangeRate;
        }
        return false;
    }

    /**
     * Builds the element list for one period and returns the overall total, the currency used and
     * whether an exchange rate was missing. type selects the adapter and the column layout: 1
     * categories, 2 persons, 3 projects. Elements are appended to m_DBElements, which the amount
     * step clears first. startTime and endTime are the period bounds in millis, and their yyyymmdd
     * forms clip both rows and budgets. with_categories runs the amount step and with_budget the
     * budget step, which is skipped when only_use_totals is true; doTodos runs at the end in every
     * case.
     */
    public static ActionChildResult buildActionChildListGen(
            int type,
            Context context,
            TextView myCurrencyView,
            ImageView myCurrencyIcon,
            TextView myCurrencyIconTo,
            long startTime,
            long endTime,
            List m_DBElements,
            ProgressDialog dialog,
            boolean using_projects_widget,
            int appWidgetId,
            int what,
            long currency_to,
            boolean use_currency_from_list,
            boolean use_filter,
            FilterHW fl,
            Boolean only_use_totals,     // true -> Only use totals, Skip details
            boolean with_categories,
            boolean with_budget) {
        // currencyChanged turns true only when the first kept row supplies the currency because
        // the caller gave none.
        ActionChildResult result = new ActionChildResult();
        result.currencyChanged = false;

        // The adapter opened here lends its database to every other store used below. Its getById,
        // getChildren and getParentId calls supply names, parents and children for the chosen
        // type.
        AbstractDatabaseAdapter inner_types;
        if (type == 1) { //Categories
            inner_types = new CategoryDatabaseAdapter(context);
        } else if (type == 2) {
            inner_types = new PersonsAdapter(context);
        } else if (type == 3) {
            inner_types = new ProjectsDatabaseAdapter(context);
        } else {
            inner_types = null;
        }

        inner_types.open();

        int day_from = GeneralFunctions.getDay(startTime);
        int month_from = GeneralFunctions.getMonth(startTime);
        int year_from = GeneralFunctions.getYear(startTime);
        int day_to = GeneralFunctions.getDay(endTime);
        int month_to = GeneralFunctions.getMonth(endTime);
        int year_to = GeneralFunctions.getYear(endTime);
        // yyyymmdd integers compare like dates: 5 March 2024 gives 2024 * 10000 + 3 * 100 + 5 =
        // 20240305, which is below the number of any later date. date_from and date_to clip the
        // budget date numbers further down.
        int date_from = year_from * 10000 + month_from * 100 + day_from;
        int period_days = GeneralFunctions.daysBetween(year_from, month_from, day_from, year_to, month_to, day_to);

        // One slot per day of the period: start millis, year, month and yyyymmdd date
        int period_days_sli = period_days + 1;
        // The day arrays hold period_days + 1 slots. The budget loops run day indexes 0 to
        // period_days - 1 and also read atish_date_from[day + 1] as the end of each day, so the
        // last slot serves only as that end mark.
        long[] atish_date_from = new long[period_days_sli];
        int[] atish_year = new int[period_days_sli];
        int[] atish_month = new int[period_days_sli];
        int[] atish_date = new int[period_days_sli];
        // Walks the calendar one day at a time from the start date instead of building each date
        // from millis. days_in_month holds the length of the current month and is refreshed on
        // each rollover.
        int a_temp = year_from;
        int m_k = month_from;
        int d_t = day_from;
        int days_in_month = GeneralFunctions.daysInMonth(m_k, a_temp);
        int date_to = year_to * 10000 + month_to * 100 + day_to;
        for (int i = 0; i < period_days_sli; i++) {
            atish_date_from[i] = GeneralFunctions.toMillis(d_t, m_k - 1, a_temp);
            atish_year[i] = a_temp;
            atish_month[i] = m_k;
            atish_date[i] = a_temp * 10000 + m_k * 100 + d_t;
            d_t++;
            // Rollover example: if daysInMonth gives 31 for December, the day after 31 December
            // 2023 turns the month into 13, which becomes month 1 of 2024 with day 1.
            if (d_t > days_in_month) {
                m_k++;
                if (m_k > 12) {
                    a_temp++;
                    m_k = 1;
                }
                days_in_month = GeneralFunctions.daysInMonth(m_k, a_temp);
                d_t = 1;
            }
        }

        // These are column positions in the cursor that inner_types.getById returns. The parent
        // id, name and code sit in different columns for categories than for the person and
        // project tables, and any other type leaves -1.
        int child_id_index;
        int name_index;
        int code_index;
        if (type == 1) { //Categories
            child_id_index = 2;
            name_index = 6;
            code_index = 8;
        } else if (type == 2 || type == 3) { //(2) persons or (3) projects
            child_id_index = 2;
            name_index = 5;
            code_index = 7;
        } else {
            child_id_index = -1;
            name_index = -1;
            code_index = -1;
        }

        // missing_exchange_rate ends the row loop and later empties the list. The two timestamps
        // throttle progress output to about once a second and are shared by the amount and budget
        // steps.
        boolean missing_exchange_rate = false;
        long spent_millis = 0;   // last widget broadcast
        long passed_millis = 0;  // last dialog update

        // Amount step: reads the action rows linked to elements of this type and keeps those that
        // overlap the period and pass the filter. For each kept row it computes the element's
        // share with FinalAmount in the target currency and spreads that share per day.
        if (with_categories) {
            ActionCategoryQuery csc = new ActionCategoryQuery(context);
            csc.open();
            ActionCategoriesAdapter categoriesAdapter = new ActionCategoriesAdapter(context);
            categoriesAdapter.open();
            // These are the period bounds as yyyymmdd numbers. They are used to query the rows
            // and, split into parts below, as the clipped start or end of a row's day range.
            long date_number_from = GeneralFunctions.toDateNumber(startTime);
            long date_number_to = GeneralFunctions.toDateNumber(endTime);
            // Split example: 20240305 / 10000 gives year 2024, 20240305 % 10000 / 100 gives month
            // 3, and 20240305 % 100 gives day 5.
            int year_from_sys = (int) (date_number_from / 10000L);
            int month_from_sys = (int) (date_number_from % 10000L / 100L);
            int day_from_sys = (int) (date_number_from % 100L);
            int year_to_sys = (int) (date_number_to / 10000L);
            int month_to_sys = (int) (date_number_to % 10000L / 100L);
            int day_to_sys = (int) (date_number_to % 100L);
            Cursor category_values;
            // With a filter the query receives the filter object, and the project and person lists
            // of that filter are also checked row by row below.
            if (use_filter && fl != null) {
                category_values = csc.fetchAllElementsByFilters(type, startTime, endTime, fl, date_number_from, date_number_to);
            } else {
                category_values = csc.fetchAllElements(type, startTime, endTime, date_number_from, date_number_to);
            }

            // One FinalAmount object serves every row. Each row calls calcActionFinalAmount on it
            // and reads exchangeMultiplier, feeAmount and the other fields straight after.
            FinalAmount finalAmount = new FinalAmount();
            finalAmount.initDatabases(context);

            if (category_values != null) {
                // looping through all rows and adding to list
                try {
                    // A list passed in with old content starts empty once the query returns a
                    // cursor. When the query returns null, the list keeps what it had and only
                    // budgets are added to it.
                    category_values.moveToFirst();
                    m_DBElements.clear();

                    // Both stores use the database already opened by inner_types instead of
                    // opening their own.
                    ActionPersonsAdapter locationStore = new ActionPersonsAdapter(context);
                    ExpenseStore expenseStore = new ExpenseStore(context);

                    locationStore.setDatabase(inner_types.getDatabase());
                    expenseStore.setDatabase(inner_types.getDatabase());

                    // The filter id lists are comma-separated strings, and a null list is treated
                    // as empty. Splitting an empty string yields one empty entry, which no string
                    // made by Long.toString can match.
                    String[] filter_things = null;
                    String[] filter_locations = null;
                    if (use_filter && fl != null) {
                        filter_things = (fl.projectIdList == null ? "" : fl.projectIdList).split(",");
                        filter_locations = (fl.personIdList == null ? "" : fl.personIdList).split(",");
                    }

                    // The row count is the denominator of the progress percentage. It is at least
                    // 1 whenever the loop body runs.
                    int cursor_count = category_values.getCount();
                    // This adapter is created at most once, the first time a currency is adopted
                    // from a row.
                    FinanceDatabaseAdapter dbAdapterFinance = null;
                    // Dates of the last row in the new data format, kept across rows
                    int year_start = 0;
                    int month_start = 0;
                    int day_start = 0;
                    int year_end = 0;
                    int month_end = 0;
                    int day_end = 0;
                    int counter_update_dialog = 0;
                    // The loop stops after the row on which an exchange rate was missing, but the
                    // rest of that row is still processed.
                    while (!category_values.isAfterLast() && !missing_exchange_rate) {
                        // With only_use_totals set, the loop ends before any row is read, so the
                        // list stays cleared and this step adds nothing to result.total.
                        if (only_use_totals) {
                            break;  // exit while loop
                        }

                        // Each row gives the action's time range in millis and, in columns 10 and
                        // 11, the same range as yyyymmdd numbers.
                        long start_time = category_values.getLong(3);
                        long end_time = category_values.getLong(4);
                        long start_date = category_values.getLong(10);
                        long end_date = category_values.getLong(11);
                        // A date number of 0 or less is rebuilt from the millis, so the date
                        // comparison below works for rows in either form.
                        if (start_date <= 0) {
                            start_date = GeneralFunctions.toDateNumber(start_time);
                        }
                        if (end_date <= 0) {
                            end_date = GeneralFunctions.toDateNumber(end_time);
                        }

                        // Overlap test with the period: data versions below 66 compare millis, and
                        // later versions compare date numbers. A row whose start lies after its
                        // end is dropped in both forms.
                        if (AppGlobals.dataVersion < 66
                                ? start_time <= endTime && end_time >= startTime && start_time <= end_time
                                : start_date <= date_number_to && end_date >= date_number_from && start_date <= end_date) {

                            // This is the element the row belongs to; rows with the same id add
                            // into the same DataRecord.
                            long category_or_projects_parent_Id = category_values.getLong(12);
                            double action_amount = category_values.getDouble(2);
                            double category_amount = category_values.getDouble(13);
                            // For persons and projects, column 13 is a percent of the action
                            // amount, so a 25 percent share of an action of 200 becomes 25 * 200 /
                            // 100 = 50. Category rows already hold an amount.
                            if (type == 2 || type == 3) { //(2) Person or (3) project
                                // Persons and projects store their share in percent
                                category_amount = category_amount * action_amount / 100.0;
                            }

                            // currency_from and currency_to_in_row come from the row. The
                            // parameter currency_to is the currency the results are expressed in.
                            long currency_from = category_values.getLong(5);
                            long currency_to_in_row = category_values.getLong(6);
                            long employeeId = category_values.getLong(7);
                            long internal_action_id = category_values.getLong(0);
                            long external_action_id = category_values.getLong(1);

                            // Filter factors are percentages of the action. fl_expense_percentage
                            // sums the shares of the action's expense items listed in fl.projectIdList,
                            // and fl_location_percentage does the same for fl.personIdList. Without a
                            // filter both are 100 and the row is kept.
                            boolean have_filter;
                            double fl_expense_percentage;
                            double fl_location_percentage;
                            // Example of the filter factors: an action whose expense items have
                            // shares 60 and 40, with only the 60 item in the project list, gives
                            // fl_expense_percentage 60, so the row counts at 60 percent.
                            if (use_filter && fl != null) {
                                // The empty string is written back into the filter object, so
                                // later rows and the caller see "" instead of null.
                                if (fl.projectIdList == null) {
                                    fl.projectIdList = "";
                                }
                                int things_len = fl.projectIdList.length();
                                // Only a non-empty project list restricts rows. have_filter starts
                                // false and turns true once at least one expense item of the
                                // action is listed.
                                if (things_len > 0) {
                                    have_filter = false;
                                    fl_expense_percentage = 0;
                                    Cursor e_data = expenseStore.getForAction(internal_action_id);
                                    if (e_data != null) {
                                        //Check all expense items
                                        while (!e_data.isAfterLast()) {
                                            String expense_item_id_str = Long.toString(e_data.getLong(0));
                                            //Check if this expense-item is in selected filter or not
                                            for (int iii = 0; iii < filter_things.length; iii++) {
                                                if (expense_item_id_str.equals(filter_things[iii])) {
                                                    fl_expense_percentage += e_data.getDouble(1);
                                                    have_filter = true;
                                                }
                                            }
                                            e_data.moveToNext();
                                        }
                                        e_data.close();
                                    }
                                    // Exclude keeps the unlisted part. Listed shares of 60 give
                                    // 100 - 60 = 40, listed shares of 100 give 0 and drop the row,
                                    // and no listed item keeps the whole action at 100.
                                    if (fl.projectExclude) { // inverts the filter
                                        if (have_filter) {
                                            if (fl_expense_percentage == 100) {
                                                fl_expense_percentage = 0;
                                                have_filter = false;
                                            } else {
                                                fl_expense_percentage = 100 - fl_expense_percentage;
                                            }
                                        } else {
                                            fl_expense_percentage = 100;
                                            have_filter = true;
                                        }
                                    }
                                } else {
                                    // Without a project list the whole action passes the project
                                    // step.
                                    fl_expense_percentage = 100;
                                    have_filter = true;
                                }

                                // The person step runs only for rows the project step kept. A
                                // dropped row gets 100 here, but have_filter stays false, so the
                                // row is skipped anyway.
                                if (have_filter) {
                                    if (fl.personIdList == null) {
                                        fl.personIdList = "";
                                    }
                                    if (fl.personIdList.length() > 0) {
                                        // Person shares are summed the same way as project shares,
                                        // using locationStore. The two percentages multiply later,
                                        // so 60 percent from projects and 50 percent from persons
                                        // count 30 percent of the amount.
                                        Cursor e_data = locationStore.queryPersonIdsForAction(internal_action_id);
                                        fl_location_percentage = 0;
                                        have_filter = false;
                                        if (e_data != null) {
                                            while (!e_data.isAfterLast()) {
                                                String location_id_str = Long.toString(e_data.getLong(0));
                                                for (int iii = 0; iii < filter_locations.length; iii++) {
                                                    if (location_id_str.equals(filter_locations[iii])) {
                                                        fl_location_percentage += e_data.getDouble(1);
                                                        have_filter = true;
                                                    }
                                                }
                                                e_data.moveToNext();
                                            }
                                            e_data.close();
                                        }
                                        // The inversion is the same as for projects, written in a
                                        // different order: nothing listed keeps 100, a full 100
                                        // drops the row, and any other sum p becomes 100 - p.
                                        if (fl.personExclude) { // inverts the filter
                                            if (!have_filter) {
                                                fl_location_percentage = 100;
                                                have_filter = true;
                                            } else if (fl_location_percentage == 100) {
                                                fl_location_percentage = 0;
                                                have_filter = false;
                                            } else {
                                                fl_location_percentage = 100 - fl_location_percentage;
                                            }
                                        }
                                    } else {
                                        fl_location_percentage = 100;
                                    }
                                } else {
                                    fl_location_percentage = 100;
                                }
                            } else {
                                // With no filter both factors are 100, so the amount below is used
                                // unchanged.
                                fl_location_percentage = 100;
                                fl_expense_percentage = 100;
                                have_filter = true;
                            }
                            // End filter calculation

                            if (have_filter) {
                                // When the caller gave no currency, the first kept row that has
                                // one supplies it. currency_to is then positive, so later rows
                                // skip this block and are calculated in that same currency.
                                if (currency_to <= 0 && currency_to_in_row > 0) { //Currency NOT given, give the category's currency
                                    result.currencyChanged = true;
                                    currency_to = currency_to_in_row;

                                    // Only in this mode does the adopted currency also become the
                                    // current currency in AppGlobals.
                                    if (use_currency_from_list) {
                                        AppGlobals.currencyId = currency_to_in_row;
                                        AppGlobals.currencyName = GeneralFunctions.getCurrencyName(context, currency_to_in_row);
                                    }
                                    // The icon id is stored in the result even when no view is
                                    // passed in. Errors from the view are only logged, so they
                                    // cannot stop the build.
                                    result.currencyIcon = IconResolver.getCurrencyFlagIcon((int) currency_to_in_row);
                                    //Set currency Icon
                                    if (myCurrencyIcon != null) {
                                        try {
                                            myCurrencyIcon.setImageResource(result.currencyIcon);
                                        } catch (Exception ex) {
                                            GeneralFunctions.logError2("Statistics.buildActionChildListGen", "updating m_currency_view_icon_to=" + ex.toString());
                                        }
                                    }

                                    //Set currency code
                                    if (dbAdapterFinance == null) {
                                        // The finance adapter shares the inner_types database,
                                        // like the other stores.
                                        dbAdapterFinance = new FinanceDatabaseAdapter(context);
                                        dbAdapterFinance.setDatabase(inner_types.getDatabase());
                                    }
                                    // The code is stored in the result and, when a text view is
                                    // given, shown in it.
                                    result.currencyCode = GeneralFunctions.getCurrencyCode(currency_to_in_row, dbAdapterFinance, (short) 333);

                                    if (myCurrencyIconTo != null) {
                                        try {
                                            myCurrencyIconTo.setText(result.currencyCode);
                                        } catch (Exception ex) {
                                            GeneralFunctions.logError2("Statistics.buildActionChildListGen", "updating m_currency_view_icon_to=" + ex.toString());
                                        }
                                    }

                                    // Unlike the AppGlobals currency fields above, this flag is
                                    // set whether or not use_currency_from_list is true.
                                    AppGlobals.currencyChanged = true;
                                }

                                // This call fills finalAmount for the row. Afterwards the code
                                // reads exchangeMultiplier, feeAmount, totalCustomAmount,
                                // netDifference and hasTrackedRows from it.
                                finalAmount.calcActionFinalAmount(20, currency_from, action_amount, category_amount, currency_to_in_row,
                                        currency_to, employeeId, internal_action_id, external_action_id, null, (short) 2);

                                // A negative multiplier marks a failed conversion. The rest of
                                // this row is still added, the loop ends after it, and the list is
                                // emptied after the loop.
                                if (finalAmount.exchangeMultiplier < 0) { //Error
                                    missing_exchange_rate = true;
                                    // A sync request for the rate is queued only when both
                                    // currencies are known and differ; for equal or unknown
                                    // currencies nothing is queued.
                                    if (currency_to_in_row > 0 && currency_to > 0 && currency_to_in_row != currency_to) { //Exchange-rate error
                                        DataSyncTask syncTask = AppGlobals.syncTask;
                                        if (syncTask != null) {
                                            syncTask.addOrUpdateSyncIfNeeded((short) 8, AppGlobals.defaultExchangeRateID, currency_to_in_row, currency_to, 0L, 5);
                                        }
                                    }
                                }

                                // This is the number of days the row's amount is spread over,
                                // taken from the date numbers or, for older data, from the millis.
                                long period_days_of_row;
                                // Decomposition example: end_date 20240310 gives year 2024, month
                                // 3, day 10. These values stay in the outer variables and are used
                                // again when the row is clipped below.
                                if (AppGlobals.dataVersion >= 66) {
                                    year_start = (int) (start_date / 10000L);
                                    month_start = (int) (start_date % 10000L / 100L);
                                    day_start = (int) (start_date % 100L);
                                    year_end = (int) (end_date / 10000L);
                                    month_end = (int) (end_date % 10000L / 100L);
                                    day_end = (int) (end_date % 100L);
                                    period_days_of_row = GeneralFunctions.daysBetween(year_start, month_start, day_start, year_end, month_end, day_end);
                                } else { // Divide by period, use milli-seconds
                                    // Adding 1000 ms lets a range that ends at the last second of
                                    // a day count as whole days. 00:00:00 to 23:59:59 is 86 399
                                    // 000 ms; plus 1000 gives 86 400 000, which divided by 8.64E07
                                    // ms per day rounds to 1.
                                    double period_millis = end_time - start_time + 1000L;
                                    period_days_of_row = Math.round(period_millis / 8.64E07);
                                }

                                double daily_amount;
                                // A range of 0 days or less adds no daily amount, but the element
                                // is still found or created below.
                                if (period_days_of_row > 0) {
                                    double categoriesFinalAmountDouble;
                                    // An action amount of 0 cannot be divided by the ratio used
                                    // further down, so the share comes from FinalAmount's own
                                    // fields.
                                    if (action_amount == 0.0) {
                                        double base_amount;
                                        // With no category amount either, feeAmount is divided
                                        // evenly among the action's categories: 6 over 3
                                        // categories gives 2 each. If the action has no
                                        // categories, the share is 0 and a log entry is written.
                                        if (category_amount == 0.0) {
                                            if (finalAmount.feeAmount == 0.0) {
                                                base_amount = 0.0;
                                            } else {
                                                int numOfActionCategories = categoriesAdapter.countByAction(internal_action_id);
                                                if (numOfActionCategories > 0) {
                                                    base_amount = finalAmount.feeAmount / numOfActionCategories;
                                                } else {
                                                    GeneralFunctions.logError2("Statistics.buildActionChildListGen", "categoryFinalAmount3-finalAmount.feeAmount=" + finalAmount.feeAmount + ",numOfActionCategories=" + numOfActionCategories);
                                                    base_amount = 0.0;
                                                }
                                            }
                                        } else if (!finalAmount.hasTrackedRows) {
                                            //Foreign currency
                                            base_amount = finalAmount.totalCustomAmount;
                                        } else {
                                            //Foreign currency with discount
                                            int numOfActionCategories = categoriesAdapter.countByAction(internal_action_id);
                                            // netDifference is shared evenly: totalCustomAmount
                                            // 40, netDifference 9 and 3 categories give 40 + 9 / 3
                                            // = 43.
                                            if (numOfActionCategories > 0) {
                                                base_amount = finalAmount.totalCustomAmount + finalAmount.netDifference / numOfActionCategories;
                                            } else {
                                                GeneralFunctions.logError2("Statistics.buildActionChildListGen", "categoryFinalAmount5");
                                                base_amount = 0.0;
                                            }
                                        }
                                        // Both filter factors scale the base: 60 and 50 percent of
                                        // 43 give 0.6 * 0.5 * 43 = 12.9.
                                        categoriesFinalAmountDouble = fl_location_percentage / 100.0 * (fl_expense_percentage / 100.0) * base_amount;
                                    } else {
                                        // With a non-zero action amount, the row's share keeps its
                                        // proportion of the action. That proportion is applied to
                                        // feeAmount whenever feeAmount differs from the stored
                                        // amount.
                                        double final_amount = finalAmount.feeAmount;
                                        if (action_amount == final_amount) {
                                            categoriesFinalAmountDouble = fl_location_percentage / 100.0 * (fl_expense_percentage / 100.0) * category_amount;
                                        } else {
                                            // Example: category_amount 50 of an action of 200,
                                            // feeAmount 220 and no filter give 1 * 1 * (50 / 200)
                                            // * 220 = 55.
                                            categoriesFinalAmountDouble = fl_location_percentage / 100.0 * (fl_expense_percentage / 100.0) * (category_amount / action_amount) * final_amount;
                                        }
                                    }
                                    // The share is spread evenly: 55 over a 10-day row gives 5.5
                                    // per day.
                                    daily_amount = categoriesFinalAmountDouble / period_days_of_row;
                                } else {
                                    daily_amount = 0.0;
                                }

                                // Clip the row's range to the requested period
                                int from_y;
                                int from_m;
                                int from_d;
                                // Start clipping: a row starting inside the period keeps its own
                                // day, taken from the date numbers split above. A row starting
                                // earlier is cut to the period's first day.
                                if (start_time > startTime) {
                                    from_y = year_start;
                                    from_m = month_start;
                                    from_d = day_start;
                                } else {
                                    // start_time is moved as well, so for older data the millis
                                    // count measures only the part of the row inside the period.
                                    start_time = startTime;
                                    from_d = day_from_sys;
                                    from_y = year_from_sys;
                                    from_m = month_from_sys;
                                }
                                int to_y;
                                int to_m;
                                int to_d;
                                // End clipping works the same way: a row ending after the period
                                // is cut to its last day.
                                if (end_time < endTime) {
                                    to_y = year_end;
                                    to_m = month_end;
                                    to_d = day_end;
                                } else {
                                    end_time = endTime;
                                    to_d = day_to_sys;
                                    to_m = month_to_sys;
                                    to_y = year_to_sys;
                                }
                                long clipped_days;
                                // The clipped length is in the same unit as period_days_of_row.
                                // For example, a 10-day row with 4 days inside the period adds 4 *
                                // 5.5 = 22 to its element.
                                if (AppGlobals.dataVersion >= 66) {
                                    clipped_days = GeneralFunctions.daysBetween(from_y, from_m, from_d, to_y, to_m, to_d);
                                } else {
                                    double clipped_millis = end_time - start_time + 1000L;
                                    clipped_days = Math.round(clipped_millis / 8.64E07);
                                }

                                double categoryFinalAmount_temp;
                                if (clipped_days > 0) {
                                    categoryFinalAmount_temp = clipped_days * daily_amount;
                                } else {
                                    categoryFinalAmount_temp = 0.0;
                                }
                                // result.total collects the clipped share of every kept row across
                                // all elements, and it includes the share of a row on which a rate
                                // turned out to be missing.
                                result.total += categoryFinalAmount_temp;

                                // Linear search by id. This method appends a record only after a
                                // search finds none, so each id appears at most once among the
                                // records it adds.
                                boolean found = false;
                                int i1 = 0;
                                while (!found && i1 < m_DBElements.size()) {
                                    if (((DataRecord) m_DBElements.get(i1)).id == category_or_projects_parent_Id) { //Found, Leaf already exists
                                        found = true;
                                    } else {
                                        i1++;
                                    }
                                }

                                DataRecord element;
                                // The found record gets the clipped share, and element then points
                                // to it for the daily amounts below.
                                if (found) {
                                    element = (DataRecord) m_DBElements.get(i1);
                                    ((DataRecord) m_DBElements.get(i1)).amount += categoryFinalAmount_temp;
                                } else {
                                    // A new record starts with this row's share and a daily budget
                                    // array of period_days entries, which the budget step fills.
                                    element = new DataRecord();
                                    element.id = category_or_projects_parent_Id;
                                    element.amount = categoryFinalAmount_temp;
                                    element.dailyBudget = new double[period_days];
                                    // Name, parent and code come from the type's own table through
                                    // the column positions chosen at the top. An id with no row
                                    // gets parent 0, an empty name and code 0.
                                    Cursor category_res = inner_types.getById(category_or_projects_parent_Id);
                                    if (!category_res.isAfterLast()) {
                                        element.parentId = category_res.getLong(child_id_index);
                                        // Type 1 ids from 1 to 999 take their name from
                                        // getBuiltInCategoryName instead of from the table.
                                        if (type == 1 && category_or_projects_parent_Id > 0 && category_or_projects_parent_Id < 1000) {
                                            //Category is a fixed record, so its name comes from the language file
                                            element.name = GeneralFunctions.getBuiltInCategoryName((short) category_or_projects_parent_Id);
                                        } else {
                                            element.name = category_res.getString(name_index);
                                        }
                                        element.code = (int) category_res.getLong(code_index);
                                    } else { // This folder doesn't have any child
                                        element.parentId = 0L;
                                        element.name = "";
                                        element.code = 0;
                                    }
                                    m_DBElements.add(element);
                                    category_res.close();
                                }
                                // Adds daily_amount to each day of the clipped range in the
                                // record's day list. Budget types 4 and 5 later read these per-day
                                // amounts through sumBudgetAmounts.
                                GeneralFunctions.addDailyAmounts(element.dailyAmounts, from_d, from_m, from_y, to_d, to_m, to_y, daily_amount);
                            }
                        }

                        // Every row is counted, kept or not, so the progress follows the cursor
                        // position.
                        counter_update_dialog++;

                        //every 1 sec
                        if (dialog != null && passed_millis + 1000L < GeneralFunctions.currentMillis()) {
                            try {
                                // The amount step fills 0 to 90 percent: row 45 of 100 gives 45 *
                                // 90 / 100 = 40 in integer arithmetic. The budget step fills the
                                // remaining 10.
                                dialog.setProgress(counter_update_dialog * 90 / cursor_count);
                                passed_millis = GeneralFunctions.currentMillis();
                            } catch (Exception ex) {
                                GeneralFunctions.logError2("Statistics.buildActionChildListGen", "updating dialog1=" + ex.toString());
                            }
                        }

                        //every 1 sec
                        if (using_projects_widget && spent_millis + 1000L < GeneralFunctions.currentMillis()) {
                            try {
                                // The broadcast action name ends with what, so it differs for each
                                // value of what, and the extra carries the widget instance id.
                                Intent intent = new Intent();
                                intent.setAction("lorsalor.handwallet.action.APPWIDGET_STATISTICS_PROGRESS_ST" + what);
                                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                                intent.putExtra("stage", 2);  //Show progress about categories
                                intent.putExtra("progress", (float) (counter_update_dialog * 90 / cursor_count));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                                    try {
                                        intent.addFlags(0x00000020); //Intent.FLAG_INCLUDE_STOPPED_PACKAGES
                                    } catch (Throwable ex) {
                                    }
                                }
                                GeneralFunctions.prepareWidgetIntent(intent, what);
                                context.sendBroadcast(intent);
                                spent_millis = GeneralFunctions.currentMillis();
                            } catch (Exception ex) {
                                GeneralFunctions.logInfo("Statistics.buildActionChildListGen", "categories exception=" + ex.toString());
                            }
                        }

                        category_values.moveToNext();
                    } // end While for cursor

                    // After a complete step the currency view is hidden and the ancestors of every
                    // record are added. After a missing rate the list is emptied instead.
                    if (!missing_exchange_rate) {
                        if (myCurrencyView != null) {
                            myCurrencyView.setVisibility(View.GONE);
                        }
                        // Add every missing parent, so each element's parent is in the list
                        for (int d_m_DBE = 0; d_m_DBE < m_DBElements.size(); d_m_DBE++) {
                            // The list grows while this loop runs, so each parent added here is
                            // itself checked in a later turn and whole ancestor chains are added.
                            // A record whose parentId is 0 makes the loop search for id 0 too and
                            // add a record for it when none exists.
                            long parent_id = ((DataRecord) m_DBElements.get(d_m_DBE)).parentId;
                            boolean found3 = false;
                            int a2 = 0;
                            while (!found3 && a2 < m_DBElements.size()) {
                                if (((DataRecord) m_DBElements.get(a2)).id == parent_id) {
                                    found3 = true;
                                } else {
                                    a2++;
                                }
                            }

                            if (!found3) {
                                DataRecord parent = new DataRecord();
                                parent.id = parent_id;
                                parent.amount = 0.0;
                                parent.dailyBudget = new double[period_days];
                                parent.todo = 0;
                                parent.todoFactor = 0.0;

                                Cursor category_res = inner_types.getById(parent_id);

                                if (!category_res.isAfterLast()) {
                                    parent.parentId = category_res.getLong(child_id_index);
                                    long parent_ref = parent.id;
                                    if (type == 1 && parent_ref > 0 && parent_ref < 1000) {
                                        parent.name = GeneralFunctions.getBuiltInCategoryName((short) parent_ref);
                                    } else {
                                        parent.name = category_res.getString(name_index);
                                    }
                                    parent.code = (int) category_res.getLong(code_index);
                                } else { // This folder doesn't have any child
                                    parent.parentId = 0L;
                                    parent.name = "";
                                    parent.code = 0;
                                }
                                m_DBElements.add(parent);
                                category_res.close();
                            }
                        }
                    } else {
                        m_DBElements.clear();
                    }

                    // closing cursor
                    category_values.close();
                } catch (Exception ex) {
                    // An exception in the amount step is logged and the cursor closed. Records
                    // added before the exception stay in the list, and the budget step still runs.
                    GeneralFunctions.logError2("Statistics.buildActionChildListGen", ex.toString());
                    try {
                        category_values.close();
                    } catch (Exception ex2) {
                    }
                }
            }
        }

        // Budget step: walks the budget rows that queryBudgets returns for the type's table and
        // endTime, and adds budget per record and per day of the period. It creates records for
        // budgeted ids that had no amounts.
        if (!only_use_totals && with_budget) {
            // budget totals by Tree
            BudgetStore budgetStore = new BudgetStore(context);
            budgetStore.setDatabase(inner_types.getDatabase());

            String bdg_tblName;
            if (type == 1) { //Categories
                bdg_tblName = "categories_budget";
            } else if (type == 2) { //Persons
                bdg_tblName = "persons_budget";
            } else if (type == 3) { //Projects
                bdg_tblName = "projects_budget";
            } else {
                bdg_tblName = "";
            }

            Cursor category_budget_values = budgetStore.queryBudgets(bdg_tblName, endTime);
            if (category_budget_values != null) {
                // budget_stage records how far the current row got, so the error log below shows
                // the step where an exception occurred.
                int budget_stage = 1;
                try {
                    category_budget_values.moveToFirst();
                    int cursor_count = category_budget_values.getCount();
                    int cursor_budget_counter = 0;
                    budget_stage = 2;

                    // Rows are ordered by category; the next row of the same category ends the current budget
                    while (!category_budget_values.isAfterLast() && !only_use_totals) {
                        budget_stage = 10;
                        // The columns read are: 1 element id, 2 start in millis, 3 budget type, 4
                        // period unit (for types 5 and 6, an element id), 5 amount, 6 factor for
                        // the derived types, 7 start number.
                        long budget_cat_id = category_budget_values.getLong(1);
                        long start_budget_date = GeneralFunctions.normalizeTime(category_budget_values.getLong(2));
                        short budget_type = category_budget_values.getShort(3);
                        long budget_period = category_budget_values.getLong(4);
                        double budget_amount = category_budget_values.getDouble(5);
                        double catBudget_dC_temp = category_budget_values.getDouble(6);
                        // Dividing column 7 by 10000 drops its last four digits and leaves a
                        // yyyymmdd number.
                        long budget_start_number = category_budget_values.getLong(7) / 10000L;
                        // The cursor moves on before the look-ahead below, which checks the next
                        // row to find where this budget ends.
                        category_budget_values.moveToNext();

                        budget_stage = 11;
                        // Without a later row for the same element the budget stays open. The end
                        // number defaults to the largest eight-digit value, and both defaults are
                        // then cut to the period.
                        long budget_end_number = 99999999L;
                        long budget_termination_date = 32474815200000L;
                        // The next row for the same element ends this budget on the day before
                        // that row starts. Example: a next start of 20240301 gives day 0, so the
                        // month drops to 2 and the day becomes daysInMonth(2, 2024); with 29 days
                        // the end number is 20240229.
                        if (!category_budget_values.isAfterLast() && category_budget_values.getLong(1) == budget_cat_id) {
                            long next_start_date = category_budget_values.getLong(2);
                            long next_start_number = category_budget_values.getLong(7) / 10000L;
                            int next_day = (int) next_start_number % 100;
                            int next_month = (int) (next_start_number / 100L) % 100;
                            int next_year = (int) (next_start_number / 10000L);
                            int end_day = next_day - 1;
                            if (end_day == 0) {
                                next_month--;
                                if (next_month == 0) {
                                    next_year--;
                                    next_month = 12;
                                }
                                end_day = GeneralFunctions.daysInMonth(next_month, next_year);
                            }
                            budget_end_number = next_year * 10000 + next_month * 100 + end_day;
                            // In millis, this budget ends one second before the next one starts.
                            budget_termination_date = GeneralFunctions.normalizeTime(next_start_date) - 1000L;
                        }
                        // Both the millis range and the date number range are cut to the period,
                        // so a budget that started before the period counts only from the period's
                        // first day.
                        if (budget_termination_date > endTime) {
                            budget_termination_date = endTime;
                        }
                        if (start_budget_date < startTime) {
                            start_budget_date = startTime;
                        }
                        if (budget_end_number > date_to) {
                            budget_end_number = date_to;
                        }
                        if (budget_start_number < date_from) {
                            budget_start_number = date_from;
                        }
                        // This is true only when the budget spans the whole period. Types 2 and 3
                        // then defer to doTodos, which reuses the finished budgets of other
                        // records instead of recomputing them.
                        boolean covers_whole_period = start_budget_date == startTime && budget_termination_date == endTime;

                        double budget_millis = budget_termination_date - start_budget_date;
                        budget_stage = 12;
                        // The clipped budget is rounded to whole days, so the one-second gap
                        // before the next start rounds away.
                        long budget_days = Math.round(budget_millis / 8.64E07);
                        // Rows skipped here are fixed budgets of amount 0, budgets with no whole
                        // day inside the period, and budgets ending before the period starts.
                        if ((budget_type != 1 || budget_amount != 0.0) && budget_days > 0 && budget_termination_date >= startTime) {
                            budget_stage = 14;
                            // Finds the record for the budgeted id or appends one with zero amount
                            // and budget, so a budget shows even for an element without actions.
                            boolean found2 = false;
                            int d_m_DBE = 0;
                            while (!found2 && d_m_DBE < m_DBElements.size()) {
                                if (((DataRecord) m_DBElements.get(d_m_DBE)).id == budget_cat_id) {
                                    found2 = true;
                                } else {
                                    d_m_DBE++;
                                }
                            }
                            if (!found2) {
                                DataRecord budget_element = new DataRecord();
                                budget_element.id = budget_cat_id;
                                budget_element.amount = 0.0;
                                budget_element.budget = 0.0;
                                budget_element.dailyBudget = new double[period_days];
                                budget_element.todo = 0;
                                budget_element.todoFactor = 0.0;
                                Cursor category_res = inner_types.getById(budget_cat_id);
                                if (category_res.isAfterLast()) {
                                    budget_element.parentId = 0L;
                                    budget_element.name = "";
                                    budget_element.code = 0;
                                } else {
                                    budget_element.parentId = category_res.getLong(child_id_index);
                                    if (type == 1 && budget_cat_id > 0 && budget_cat_id < 1000) {
                                        budget_element.name = GeneralFunctions.getBuiltInCategoryName((short) budget_cat_id);
                                    } else {
                                        budget_element.name = category_res.getString(name_index);
                                    }
                                    budget_element.code = (int) category_res.getLong(code_index);
                                }
                                m_DBElements.add(budget_element);
                                category_res.close();
                                // The index now points at the record just appended at the end of
                                // the list.
                                d_m_DBE = m_DBElements.size() - 1;
                            }

                            budget_stage = 15;
                            DataRecord element = (DataRecord) m_DBElements.get(d_m_DBE);
                            // Budget types: 1 a fixed amount per period unit, 2 the sum of the
                            // children's budgets, 3 the parent's budget, 4 and 5 derived from
                            // actual daily amounts, and 6 another element's budget. Types 2 to 6
                            // are scaled by the factor from column 6.
                            switch (budget_type) {
                                case 1: //Fixed-Amount
                                    // Day d counts when the budget starts before day d + 1 begins
                                    // and ends at or after the moment day d begins.
                                    for (int cBI_day = 0; cBI_day < period_days; cBI_day++) {
                                        if (start_budget_date < atish_date_from[cBI_day + 1] && budget_termination_date >= atish_date_from[cBI_day]) {
                                            double day_amount;
                                            // Period units: 1 daily, 2 weekly (amount / 7), 3
                                            // quarterly, 4 yearly, and any other value monthly. A
                                            // monthly budget of 310 gives 10 per day in a 31-day
                                            // month and about 10.33 in a 30-day month.
                                            if (budget_period == 1L) { // daily
                                                day_amount = budget_amount;
                                            } else if (budget_period == 2L) { // weekly
                                                day_amount = budget_amount / 7.0;
                                            } else {
                                                int cBI_month = atish_month[cBI_day];
                                                int cBI_year = atish_year[cBI_day];
                                                // The quarter comes from the 1-based month: May (5)
                                                // becomes 4, and 4 / 3 + 1 = 2, the second quarter.
                                                if (budget_period == 3L) { // quarterly
                                                    cBI_month--;
                                                    day_amount = budget_amount / GeneralFunctions.daysInQuarter(cBI_month / 3 + 1, cBI_year);
                                                } else if (budget_period == 4L) { // yearly
                                                    day_amount = budget_amount / GeneralFunctions.daysInYear(cBI_year);
                                                } else { // monthly
                                                    int days_of_month;
                                                    // Month lengths follow the Gregorian leap rule:
                                                    // February 2024 has 29 days and February 2100 has
                                                    // 28.
                                                    if (cBI_month != 4 && cBI_month != 6 && cBI_month != 9 && cBI_month != 11) {
                                                        if (cBI_month == 2) {
                                                            days_of_month = 28;
                                                            if (cBI_year % 4 == 0 && (cBI_year % 400 == 0 || cBI_year % 100 != 0)) {
                                                                days_of_month = 29;
                                                            }
                                                        } else {
                                                            days_of_month = 31;
                                                        }
                                                    } else {
                                                        days_of_month = 30;
                                                    }
                                                    day_amount = budget_amount / days_of_month;
                                                }
                                            }
                                            // Each counted day adds its share to the day's slot
                                            // and to the record's total, so the total grows by
                                            // exactly what the slots receive.
                                            element.dailyBudget[cBI_day] += day_amount;
                                            element.budget += day_amount;
                                        }
                                    }
                                    break;
                                case 2: //Sum of Details
                                    if (covers_whole_period) {
                                        // Resolved later by doTodos
                                        element.todo = 2;
                                        element.todoFactor = catBudget_dC_temp;
                                    } else {
                                        // For a budget covering only part of the period, each
                                        // child's budget is computed over the clipped range and
                                        // scaled by the factor. The visited string starts with
                                        // this id to stop cycles.
                                        Cursor cat_res = inner_types.getChildren(budget_cat_id);
                                        if (cat_res != null) {
                                            cat_res.moveToFirst();
                                            while (!cat_res.isAfterLast()) {
                                                BudgetAmounts return_catBudget = getCategoryBudget(budgetStore, inner_types, cat_res.getLong(0),
                                                        start_budget_date, budget_termination_date, budget_start_number, budget_end_number,
                                                        "|" + Long.toString(budget_cat_id) + "|", period_days, atish_date_from, atish_year,
                                                        atish_month, atish_date, m_DBElements);
                                                element.budget += return_catBudget.total * catBudget_dC_temp;
                                                for (short cBI_day = 0; cBI_day < period_days; cBI_day++) {
                                                    element.dailyBudget[cBI_day] += return_catBudget.daily[cBI_day] * catBudget_dC_temp;
                                                }
                                                cat_res.moveToNext();
                                            }
                                            cat_res.close();
                                        }
                                    }
                                    break;
                                case 3: //Budget of the parent
                                    if (covers_whole_period) {
                                        // Resolved later by doTodos
                                        element.todo = 3;
                                        element.todoFactor = catBudget_dC_temp;
                                    } else {
                                        // The same is done for the parent: its budget over the
                                        // clipped range, scaled by the factor.
                                        BudgetAmounts return_catBudget = getCategoryBudget(budgetStore, inner_types, inner_types.getParentId(budget_cat_id),
                                                start_budget_date, budget_termination_date, budget_start_number, budget_end_number,
                                                "|" + Long.toString(budget_cat_id) + "|", period_days, atish_date_from, atish_year,
                                                atish_month, atish_date, m_DBElements);
                                        element.budget += return_catBudget.total * catBudget_dC_temp;
                                        for (short cBI_day = 0; cBI_day < period_days; cBI_day++) {
                                            element.dailyBudget[cBI_day] += return_catBudget.daily[cBI_day] * catBudget_dC_temp;
                                        }
                                    }
                                    break;
                                case 4: //Based on the category's own amounts
                                    // Type 4 uses this record's own per-day amounts within the
                                    // clipped date numbers, multiplied by the factor.
                                    element.budget += sumBudgetAmounts(element.dailyAmounts, element.dailyBudget,
                                            budget_start_number, budget_end_number, atish_date, catBudget_dC_temp);
                                    break;
                                case 5: //Based on the amounts of another category
                                    // Type 5 takes the per-day amounts of the record whose id is
                                    // stored in the period column. If no record has that id, the
                                    // budget adds nothing.
                                    boolean found_ref = false;
                                    int a2 = 0;
                                    while (!found_ref && a2 < m_DBElements.size()) {
                                        if (((DataRecord) m_DBElements.get(a2)).id == budget_period) {
                                            found_ref = true;
                                        } else {
                                            a2++;
                                        }
                                    }
                                    if (found_ref) {
                                        element.budget += sumBudgetAmounts(((DataRecord) m_DBElements.get(a2)).dailyAmounts, element.dailyBudget,
                                                budget_start_number, budget_end_number, atish_date, catBudget_dC_temp);
                                    }
                                    break;
                                case 6: //It's a link to other budget
                                    // Type 6 follows the id in the period column through
                                    // getCategoryBudget, where that element's budget rows may link
                                    // on again.
                                    BudgetAmounts return_catBudget = getCategoryBudget(budgetStore, inner_types, budget_period,
                                            start_budget_date, budget_termination_date, budget_start_number, budget_end_number,
                                            "|" + Long.toString(budget_cat_id) + "|", period_days, atish_date_from, atish_year,
                                            atish_month, atish_date, m_DBElements);
                                    element.budget += return_catBudget.total * catBudget_dC_temp;
                                    for (int cBI_day = 0; cBI_day < period_days; cBI_day++) {
                                        element.dailyBudget[cBI_day] += return_catBudget.daily[cBI_day] * catBudget_dC_temp;
                                    }
                                    break;
                                default:
                                    // Unknown types are only logged; the record keeps whatever
                                    // budget it already had.
                                    GeneralFunctions.logError2("Statistics.buildActionChildListGen", "Unknown budget type" + (int) budget_type);
                                    break;
                            }
                        }

                        cursor_budget_counter++;

                        //every 1 sec
                        budget_stage = 100;
                        // The budget step fills 90 to 100 percent: row 5 of 10 gives 5 * 10 / 10 +
                        // 90 = 95.
                        if (dialog != null && passed_millis + 1000L < GeneralFunctions.currentMillis() && cursor_count > 0) {
                            try {
                                dialog.setProgress(cursor_budget_counter * 10 / cursor_count + 90);
                                passed_millis = GeneralFunctions.currentMillis();
                            } catch (Exception ex) {
                                GeneralFunctions.logError2("Statistics.buildActionChildListGen", "updating dialog2=" + ex.toString());
                            }
                        }

                        //every 1 sec
                        budget_stage = 101;
                        if (using_projects_widget && spent_millis + 1000L < GeneralFunctions.currentMillis()) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("lorsalor.handwallet.action.APPWIDGET_STATISTICS_PROGRESS_ST" + what);
                                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                                intent.putExtra("stage", 3); //Show progress about budgets
                                intent.putExtra("progress", (float) (cursor_budget_counter * 10 / cursor_count + 90));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                                    intent.addFlags(0x00000020); //Intent.FLAG_INCLUDE_STOPPED_PACKAGES
                                }
                                GeneralFunctions.prepareWidgetIntent(intent, what);
                                context.sendBroadcast(intent);
                                spent_millis = GeneralFunctions.currentMillis();
                            } catch (Exception ex) {
                                GeneralFunctions.logInfo("Statistics.buildActionChildListGen", "categories exception=" + ex.toString());
                            }
                        }
                        budget_stage = 102;
                    } // end While for cursor

                    // closing cursor
                    category_budget_values.close();
                } catch (Exception ex) {
                    // Records and budgets gathered before the exception stay in the list, and
                    // doTodos still runs.
                    GeneralFunctions.logError2("Statistics.buildActionChildListGen", "errStage=" + budget_stage + ex.toString());
                    try {
                        category_budget_values.close();
                    } catch (Exception ex2) {
                    }
                }
            }
        } // if (with_budget)

        // Resolve the budgets of folders that depend on other elements
        try {
            // doTodos runs after both steps so that deferred type 2 and 3 budgets can read the
            // finished budgets of children and parents. An exception here is only logged.
            doTodos(m_DBElements, inner_types, period_days);
        } catch (Exception ex) {
            GeneralFunctions.logError2("Statistics.buildActionChildListGen", "doTODOs-" + ex.toString());
        }

        // Progress is set to 100 even when a step ended early.
        if (dialog != null) {
            try {
                dialog.setProgress(100);
            } catch (Exception ex) {
                GeneralFunctions.logError2("Statistics.buildActionChildListGen", "updating dialog3=" + ex.toString());
            }
        }
        // currencyId is either the caller's currency or the one adopted from the first kept row.
        // It stays 0 or negative when neither exists.
        result.missingExchangeRate = missing_exchange_rate;
        result.currencyId = currency_to;
        return result;
    }


    /**
     * Behaves like buildActionChildList with a freshly reset filter object. The filter code still
     * runs, and when reset leaves both id lists empty, every row passes it.
     */
    public static boolean buildActionChildListDefault(
            int type,
            Context context,
            TextView versionTextView,
            ImageView currencyIconView,
            TextView resultTextView,
            long startTime,
            long endTime) {
        FilterHW fl = new FilterHW();
        fl.reset();
        return buildActionChildList(type, context, versionTextView, currencyIconView, resultTextView, startTime, endTime, fl);
    }

    /**
     * Builds a two-line period text: first the report period name, then the start and end dates.
     * It also recalculates the range for the current time policy and stores it in
     * AppGlobals.periodStart and periodEnd, so calling it changes the period that other code
     * reads.
     */
    public static String getPeriodDescription(HandWalletDatabaseHelper dbHandWallet) {
        String retVal;
        // Period type 3 uses one fixed string. Other types build the name and then add a suffix
        // for types 1 and 2.
        if (AppGlobals.periodType == 3) {
            retVal = Strings.get(883);
        } else {
            // Period id 1 with no marked id joins two fixed strings with "/". Otherwise the period
            // is formatted from the database, or left empty when there is no database.
            if (AppGlobals.periodId == 1 && AppGlobals.markedId == 0L) {
                retVal = Strings.get(145) + "/" + Strings.get(146);
            } else if (dbHandWallet != null) {
                retVal = GeneralFunctions.formatReportPeriod(dbHandWallet.getReadableDatabase(), AppGlobals.periodId, AppGlobals.markedId);
            } else {
                retVal = "";
            }

            short periodType = AppGlobals.periodType;
            if (periodType == 1) {
                retVal = retVal + "-" + Strings.get(1030);
            } else if (periodType == 2) {
                retVal = retVal + "-" + Strings.get(435) + "+" + Strings.get(1030);
            }
        }
        retVal = retVal + "\n";

        // The stored start and end are passed back as inputs, so policies 7 to 11, which keep a
        // given start or end, keep the previous values.
        DateRange2 timeRange = calcStartEndTime(AppGlobals.timePolicy, AppGlobals.periodStart, AppGlobals.periodEnd);
        AppGlobals.periodStart = timeRange.start;
        AppGlobals.periodEnd = timeRange.end;
        String s_temp_start_date = GeneralFunctions.formatDate(AppGlobals.periodStart);
        String s_temp_end_date = GeneralFunctions.formatDate(AppGlobals.periodEnd);

        // English gets "From ... To ..." wording, and other languages get the two dates joined by
        // a dash.
        if (GeneralFunctions.getLanguage().equals("en")) {
            return retVal + "From " + s_temp_start_date + " To " + s_temp_end_date;
        }
        return retVal + s_temp_start_date + "-" + s_temp_end_date;
    }

    /* Returns the start and end time of the period chosen by the time policy */
    public static DateRange2 calcStartEndTime(int timePolicy, long startTime_millis, long endTime_millis) {
        // The start is the beginning of the first day and the end is the last second of the last
        // day. Today's date comes from PersianCalendar when calendarType is 1 and from the system
        // clock otherwise, and all the month arithmetic below uses that calendar's year, month and
        // day.
        DateRange2 result = new DateRange2();
        AlternateCalendar tmp_cal;
        long tmp_millis;

        int year_now;
        int month_now;
        int day_now;
        if (AppGlobals.calendarType == 1) {
            //Calculate Solar current day
            CalendarConverter converter = new CalendarConverter();
            PersianCalendar persianDate = new PersianCalendar(converter);
            year_now = persianDate.year;
            month_now = persianDate.month;
            day_now = persianDate.day;
        } else {
            long currentTime = System.currentTimeMillis();
            year_now = GeneralFunctions.getYear(currentTime);
            month_now = GeneralFunctions.getMonth(currentTime);
            day_now = GeneralFunctions.getDay(currentTime);
        }

        // Every policy starts with both ends at today and changes only what it needs, so policy 21
        // keeps both and gives today alone.
        int year_start = year_now;
        int month_start = month_now;
        int day_start = day_now;
        int year_end = year_now;
        int month_end = month_now;
        int day_end = day_now;

        switch (timePolicy) {
            case 21: // Today
                break;

            case 22: // Seven days back until today
                // Seven days back from the 10th is the 3rd. The day is not carried into the
                // previous month here; the value goes as it is to the conversion at the end.
                day_start = day_now - 7;
                break;

            case 1: { // This month, starting at the period start day
                // Month periods begin on AppGlobals.monthStartDay, and before that day the current
                // period began last month. For example, start day 15 on 10 March gives 15 February
                // to 14 March.
                int start_day = AppGlobals.monthStartDay;
                if (start_day > day_now) {
                    month_start = month_now - 1;
                    if (month_start == 0) {
                        year_start = year_now - 1;
                        month_start = 12;
                    }
                }
                day_start = start_day;
                // A start day of 1 makes the period the whole calendar month, ending on its last
                // day.
                if (start_day == 1) {
                    if (AppGlobals.calendarType == 1) {
                        tmp_cal = new AlternateCalendar();
                        if (month_start < 12) {
                            tmp_cal.setDate(year_start, month_start + 1, start_day);
                        } else {
                            tmp_cal.setDate(year_start + 1, 1, start_day);
                        }
                        tmp_cal.previousDay();
                        year_end = tmp_cal.getYear();
                        month_end = tmp_cal.getMonth();
                        day_end = tmp_cal.getDay();
                    } else {
                        // toMillis takes a zero-based month, as the final conversion's month - 1
                        // shows, so passing the 1-based month_now gives the 1st of the next month.
                        // One day back is the last day of this month, for example 31 March in
                        // March.
                        tmp_millis = GeneralFunctions.addDays(GeneralFunctions.toMillis(1, month_now, year_now), -1);
                        year_end = GeneralFunctions.getYear(tmp_millis);
                        month_end = GeneralFunctions.getMonth(tmp_millis);
                        day_end = GeneralFunctions.getDay(tmp_millis);
                    }
                } else {
                    // Otherwise the period ends the day before the start day of the following
                    // month, and December rolls over to January of the next year.
                    day_end = start_day - 1;
                    month_end = month_start + 1;
                    year_end = year_start;
                    if (month_end == 13) {
                        year_end++;
                        month_end = 1;
                    }
                }
                break;
            }

            case 2: { // Last month
                int start_day = AppGlobals.monthStartDay;
                // Last month goes one month further back than policy 1. On 10 March, start day 15
                // gives a start of 15 January and start day 1 gives 1 February.
                if (start_day > day_now && --month_start == 0) {
                    year_start--;
                    month_start = 12;
                }
                if (--month_start < 1) {
                    year_start--;
                    month_start = 12;
                }
                day_start = start_day;
                if (AppGlobals.calendarType == 1) {
                    tmp_cal = new AlternateCalendar();
                    if (month_start < 12) {
                        tmp_cal.setDate(year_start, month_start + 1, start_day);
                    } else {
                        tmp_cal.setDate(year_start + 1, 1, start_day);
                    }
                    tmp_cal.previousDay();
                    year_end = tmp_cal.getYear();
                    month_end = tmp_cal.getMonth();
                    day_end = tmp_cal.getDay();
                } else {
                    // With the zero-based month, the 1-based month_start points one month on, so
                    // the end is the day before the next start: a start of 15 January gives an end
                    // of 14 February.
                    tmp_millis = GeneralFunctions.addDays(GeneralFunctions.toMillis(start_day, month_start, year_start), -1);
                    year_end = GeneralFunctions.getYear(tmp_millis);
                    month_end = GeneralFunctions.getMonth(tmp_millis);
                    day_end = GeneralFunctions.getDay(tmp_millis);
                }
                break;
            }

            case 3: { // This year, starting at the period start month and day
                int start_day = AppGlobals.monthStartDay;
                int start_month = AppGlobals.periodStartMonth;
                // Year periods begin on periodStartMonth and monthStartDay, and before that date
                // this year the current period began last year. A start of 1 April on 10 March
                // 2024 gives 1 April 2023 to 31 March 2024.
                if (start_month >= month_now && (start_month > month_now || start_day > day_now)) {
                    year_start--;
                }
                day_start = start_day;
                month_start = start_month;
                if (AppGlobals.calendarType == 1) {
                    tmp_cal = new AlternateCalendar();
                    tmp_cal.setDate(year_start + 1, start_month, start_day);
                    tmp_cal.previousDay();
                    year_end = tmp_cal.getYear();
                    month_end = tmp_cal.getMonth();
                    day_end = tmp_cal.getDay();
                } else {
                    // With a zero-based month, toMillis(1, 3, 2024) is 1 April 2024, and one day
                    // back gives 31 March.
                    tmp_millis = GeneralFunctions.addDays(GeneralFunctions.toMillis(start_day, start_month - 1, year_start + 1), -1);
                    year_end = GeneralFunctions.getYear(tmp_millis);
                    month_end = GeneralFunctions.getMonth(tmp_millis);
                    day_end = GeneralFunctions.getDay(tmp_millis);
                }
                break;
            }

            case 4: { // Last year
                int start_day = AppGlobals.monthStartDay;
                int start_month = AppGlobals.periodStartMonth;
                int year_this = year_now;
                // Last year ends the day before the current period's start and begins a year
                // before that. With the same settings this gives 1 April 2022 to 31 March 2023.
                if (start_month >= month_now && (start_month > month_now || start_day > day_now)) {
                    year_this--;
                }
                if (AppGlobals.calendarType == 1) {
                    tmp_cal = new AlternateCalendar();
                    tmp_cal.setDate(year_this, start_month, start_day);
                    tmp_cal.previousDay();
                    year_end = tmp_cal.getYear();
                    month_end = tmp_cal.getMonth();
                    day_end = tmp_cal.getDay();
                } else {
                    tmp_millis = GeneralFunctions.addDays(GeneralFunctions.toMillis(start_day, start_month - 1, year_this), -1);
                    year_end = GeneralFunctions.getYear(tmp_millis);
                    month_end = GeneralFunctions.getMonth(tmp_millis);
                    day_end = GeneralFunctions.getDay(tmp_millis);
                }
                day_start = start_day;
                month_start = start_month;
                year_start = year_this - 1;
                break;
            }

            case 5: // This quarter
            case 6: { // Last quarter
                //Make this month start of quarter
                int quarter_month = month_now - 1;
                // Finds the quarter's first month: May gives (5 - 1) / 3 = 1 in integer division,
                // then 1 * 3 + 1 = 4, which is April. Quarters therefore start in months 1, 4, 7
                // and 10.
                quarter_month = (int) (Math.floor(quarter_month / 3) * 3.0 + 1.0);
                day_start = AppGlobals.monthStartDay;
                int quarter_year;
                // Last quarter steps back three months, and from the first quarter it wraps to
                // month 10 of the previous year.
                if (timePolicy == 6) {
                    int previous_month = quarter_month - 3;
                    if (previous_month < 1) {
                        quarter_year = year_now - 1;
                        quarter_month += 9;
                    } else {
                        quarter_month = previous_month;
                        quarter_year = year_now;
                    }
                } else {
                    quarter_year = year_now;
                }
                if (AppGlobals.calendarType == 1) {
                    tmp_cal = new AlternateCalendar();
                    if (quarter_month >= 10) {
                        tmp_cal.setDate(quarter_year + 1, quarter_month - 9, day_start);
                    } else {
                        tmp_cal.setDate(quarter_year, quarter_month + 3, day_start);
                    }
                    tmp_cal.previousDay();
                    year_end = tmp_cal.getYear();
                    month_end = tmp_cal.getMonth();
                    day_end = tmp_cal.getDay();
                } else {
                    // The zero-based month quarter_month + 2 points to the month after the
                    // quarter. For April, toMillis(day, 6, year) is in July, so one day back ends
                    // the quarter on 30 June when the start day is 1.
                    tmp_millis = GeneralFunctions.addDays(GeneralFunctions.toMillis(AppGlobals.monthStartDay, quarter_month + 2, quarter_year), -1);
                    day_end = GeneralFunctions.getDay(tmp_millis);
                    month_end = GeneralFunctions.getMonth(tmp_millis);
                    year_end = GeneralFunctions.getYear(tmp_millis);
                }
                year_start = quarter_year;
                month_start = quarter_month;
                break;
            }

            // Policy 7 takes its start from the given millis, read in the active calendar, and
            // ends today.
            case 7: // From the given start until today
                if (AppGlobals.calendarType == 1) {
                    tmp_cal = new AlternateCalendar();
                    tmp_cal.setTimeInMillis(startTime_millis);
                    day_start = tmp_cal.getDay();
                    month_start = tmp_cal.getMonth();
                    year_start = tmp_cal.getYear();
                } else {
                    day_start = GeneralFunctions.getDay(startTime_millis);
                    month_start = GeneralFunctions.getMonth(startTime_millis);
                    year_start = GeneralFunctions.getYear(startTime_millis);
                }
                break;

            // Policy 8 starts today and ends on the calendar day of the given end millis.
            case 8: // From today until the given end
                if (AppGlobals.calendarType == 1) {
                    tmp_cal = new AlternateCalendar();
                    tmp_cal.setTimeInMillis(endTime_millis);
                    day_end = tmp_cal.getDay();
                    month_end = tmp_cal.getMonth();
                    year_end = tmp_cal.getYear();
                } else {
                    day_end = GeneralFunctions.getDay(endTime_millis);
                    month_end = GeneralFunctions.getMonth(endTime_millis);
                    year_end = GeneralFunctions.getYear(endTime_millis);
                }
                break;

            // Policy 9 takes both days from the given millis.
            case 9: //Selected manually By date from, date to
                if (AppGlobals.calendarType == 1) {
                    tmp_cal = new AlternateCalendar();
                    tmp_cal.setTimeInMillis(startTime_millis);
                    AlternateCalendar temp_cal1 = new AlternateCalendar();
                    temp_cal1.setTimeInMillis(endTime_millis);
                    day_start = tmp_cal.getDay();
                    month_start = tmp_cal.getMonth();
                    year_start = tmp_cal.getYear();
                    day_end = temp_cal1.getDay();
                    month_end = temp_cal1.getMonth();
                    year_end = temp_cal1.getYear();
                } else {
                    day_start = GeneralFunctions.getDay(startTime_millis);
                    month_start = GeneralFunctions.getMonth(startTime_millis);
                    year_start = GeneralFunctions.getYear(startTime_millis);
                    day_end = GeneralFunctions.getDay(endTime_millis);
                    month_end = GeneralFunctions.getMonth(endTime_millis);
                    year_end = GeneralFunctions.getYear(endTime_millis);
                }
                break;

            // Policy 10 keeps the given start and ends the day before the next month period
            // begins.
            case 10: // From the given start until the end of the current month period
                if (AppGlobals.calendarType == 1) {
                    tmp_cal = new AlternateCalendar();
                    tmp_cal.setTimeInMillis(startTime_millis);
                    int from_day = tmp_cal.getDay();
                    int from_month = tmp_cal.getMonth();
                    int from_year = tmp_cal.getYear();
                    AlternateCalendar end_cal = new AlternateCalendar();
                    int next_month = month_now;
                    int next_year = year_now;
                    int start_day = AppGlobals.monthStartDay;
                    // Once today is on or past the start day, the next period begins next month;
                    // month 12 gives 12 - 11 = 1, with the year increased.
                    if (start_day <= day_now) {
                        next_month = month_now + 1;
                        // Month 12 gives month 1 of the next year.
                        if (next_month >= 13) {
                            next_year++;
                            next_month = month_now - 11;
                        }
                    }
                    end_cal.setDate(next_year, next_month, start_day);
                    end_cal.previousDay();
                    day_end = end_cal.getDay();
                    month_end = end_cal.getMonth();
                    year_end = end_cal.getYear();
                    day_start = from_day;
                    month_start = from_month;
                    year_start = from_year;
                } else {
                    int from_day = GeneralFunctions.getDay(startTime_millis);
                    int from_month = GeneralFunctions.getMonth(startTime_millis);
                    int from_year = GeneralFunctions.getYear(startTime_millis);
                    int start_day = AppGlobals.monthStartDay;
                    long first_millis;
                    // The same zero-based month step applies here. On 20 March with start day 15,
                    // toMillis(15, 3, year) is 15 April, so the end is 14 April; before the 15th
                    // the end is 14 March.
                    if (start_day <= day_now) {
                        first_millis = GeneralFunctions.toMillis(start_day, month_now, year_now);
                    } else {
                        first_millis = GeneralFunctions.toMillis(start_day, month_now - 1, year_now);
                    }
                    tmp_millis = GeneralFunctions.addDays(first_millis, -1);
                    year_end = GeneralFunctions.getYear(tmp_millis);
                    month_end = GeneralFunctions.getMonth(tmp_millis);
                    day_end = GeneralFunctions.getDay(tmp_millis);
                    day_start = from_day;
                    year_start = from_year;
                    month_start = from_month;
                }
                break;

            // Policy 11 starts at the current month period, as policy 1 does, and ends on the
            // given end day.
            case 11: { // From the start of this month period until the given end
                int start_day = AppGlobals.monthStartDay;
                if (start_day > day_now && --month_start == 0) {
                    year_start--;
                    month_start = 12;
                }
                day_start = start_day;
                if (AppGlobals.calendarType == 1) {
                    tmp_cal = new AlternateCalendar();
                    tmp_cal.setTimeInMillis(endTime_millis);
                    day_end = tmp_cal.getDay();
                    month_end = tmp_cal.getMonth();
                    year_end = tmp_cal.getYear();
                } else {
                    day_end = GeneralFunctions.getDay(endTime_millis);
                    month_end = GeneralFunctions.getMonth(endTime_millis);
                    year_end = GeneralFunctions.getYear(endTime_millis);
                }
                break;
            }

            // Unknown policies are logged and fall back to the given start and end days.
            default:
                GeneralFunctions.logError2("Statistics.calcStartEndTime", "Wrong timePolicy=" + timePolicy);
                day_start = GeneralFunctions.getDay(startTime_millis);
                month_start = GeneralFunctions.getMonth(startTime_millis);
                year_start = GeneralFunctions.getYear(startTime_millis);
                day_end = GeneralFunctions.getDay(endTime_millis);
                month_end = GeneralFunctions.getMonth(endTime_millis);
                year_end = GeneralFunctions.getYear(endTime_millis);
                break;
        }

        // The alternate calendar converts its own dates; the end is moved to the end of its day
        // and then back by one second.
        if (AppGlobals.calendarType == 1) {
            tmp_cal = new AlternateCalendar();
            tmp_cal.setDate(year_start, month_start, day_start);
            result.start = tmp_cal.getTimeInMillis();

            AlternateCalendar end_cal = new AlternateCalendar();
            end_cal.setDate(year_end, month_end, day_end);
            // move to the end of this day
            end_cal.toEndOfDay();
            result.end = end_cal.getTimeInMillis() - 1000L;
            return result;
        }

        // month_start - 1 turns the 1-based month into the zero-based month that toMillis takes.
        result.start = GeneralFunctions.toMillis(day_start, month_start - 1, year_start);
        // 86 399 000 ms after midnight is 23:59:59, so the end is the last whole second of the end
        // day.
        result.end = GeneralFunctions.toMillis(day_end, month_end - 1, year_end) + 86399000L;
        return result;
    }

    private static void doTodos(List m_elements, AbstractDatabaseAdapter mDBElements, int period_days) {
        if (m_elements != null) {
            for (int loop_iid_limit = 0; loop_iid_limit < m_elements.size(); loop_iid_limit++) {
                // todo 2: sum of the children's budgets, todo 3: budget of the parent
                if (((DataRecord) m_elements.get(loop_iid_limit)).todo > 0) {
                    // The visited string holds ids between bars, for example "|12|"; the recursion
                    // appends "7|" to give "|12|7|".
                    doTodosRecursive(loop_iid_limit, m_elements, mDBElements, period_days,
                            "|" + ((DataRecord) m_elements.get(loop_iid_limit)).id + "|");
                }
            }
        }
    }

    /**
     * catId is the index of the record in m_elements, not its id. The method resolves that
     * record's deferred budget: it first resolves any still-deferred child or parent it depends
     * on, then adds the scaled total and per-day budget of those records.
     */
    private static void doTodosRecursive(int catId, List m_elements, AbstractDatabaseAdapter mDBElements, int period_days,
            String visited_categories) {
        short lv_todo = ((DataRecord) m_elements.get(catId)).todo;
        String visited;
        // A null visited string is treated as empty.
        if (visited_categories == null) {
            visited = "";
        } else {
            visited = visited_categories;
        }

        //2-Sum Details
        if (lv_todo == 2) {
            if (mDBElements != null) {
                // Only children that already have a record add to the sum; children without one
                // contribute nothing.
                Cursor temp_category_res = mDBElements.getChildren(((DataRecord) m_elements.get(catId)).id);
                if (temp_category_res != null) {
                    temp_category_res.moveToFirst();
                    while (!temp_category_res.isAfterLast()) {
                        long tte_cat_id_original = temp_category_res.getLong(0);
                        boolean found = false;
                        int loop_iid_limit = 0;
                        while (!found && loop_iid_limit < m_elements.size()) {
                            if (((DataRecord) m_elements.get(loop_iid_limit)).id == tte_cat_id_original) {
                                found = true;
                            } else {
                                loop_iid_limit++;
                            }
                        }

                        if (found) {
                            if (((DataRecord) m_elements.get(loop_iid_limit)).todo > 0) {
                                // A child already on the visited path forms a cycle. It is logged,
                                // and its current budget is used without resolving it again.
                                if (visited.contains("|" + tte_cat_id_original + "|")) {
                                    GeneralFunctions.logError2("Statistics.doTODOsRecursive", "Loop-Category=" + tte_cat_id_original);
                                } else {
                                    doTodosRecursive(loop_iid_limit, m_elements, mDBElements, period_days,
                                            visited + Long.toString(tte_cat_id_original) + "|");
                                }
                            }

                            DataRecord element = (DataRecord) m_elements.get(catId);
                            double element_budget = element.budget;
                            double child_budget = ((DataRecord) m_elements.get(loop_iid_limit)).budget;
                            // Adds the factor times the child's total, and the same for each day.
                            // With factor 0.5 and children with budgets 100 and 60, the record
                            // gains 80.
                            element.budget = element_budget + ((DataRecord) m_elements.get(catId)).todoFactor * child_budget;
                            for (short tte_cat_index = 0; tte_cat_index < period_days; tte_cat_index++) {
                                ((DataRecord) m_elements.get(catId)).dailyBudget[tte_cat_index] +=
                                        ((DataRecord) m_elements.get(loop_iid_limit)).dailyBudget[tte_cat_index]
                                                * ((DataRecord) m_elements.get(catId)).todoFactor;
                            }
                        }
                        temp_category_res.moveToNext();
                    }
                    temp_category_res.close();
                }
            } else {
                GeneralFunctions.logError2("Statistics.doTODOsRecursive", "mDBElements is null");
            }
            // Done, the budget is not resolved again
            ((DataRecord) m_elements.get(catId)).todo = 0;
            return;
        }
        //3-Budget of the parent
        if (lv_todo == 3) {
            if (mDBElements != null) {
                long tte_cat_id_temp = mDBElements.getParentId(((DataRecord) m_elements.get(catId)).id);
                if (tte_cat_id_temp > 0) {
                    boolean found = false;
                    int loop_iid_limit = 0;
                    while (!found && loop_iid_limit < m_elements.size()) {
                        if (((DataRecord) m_elements.get(loop_iid_limit)).id == tte_cat_id_temp) {
                            found = true;
                        } else {
                            loop_iid_limit++;
                        }
                    }

                    //If found the parent
                    if (found) {
                        // A deferred parent is resolved first unless it is on the visited path.
                        // Its budget, scaled by the factor, is then added in the same way as a
                        // child's.
                        if (((DataRecord) m_elements.get(loop_iid_limit)).todo > 0) {
                            if (visited.contains("|" + tte_cat_id_temp + "|")) {
                                GeneralFunctions.logError2("Statistics.doTODOsRecursive", "Loop-Category=" + tte_cat_id_temp);
                            } else {
                                doTodosRecursive(loop_iid_limit, m_elements, mDBElements, period_days,
                                        visited + Long.toString(tte_cat_id_temp) + "|");
                            }
                        }

                        ((DataRecord) m_elements.get(catId)).budget += ((DataRecord) m_elements.get(loop_iid_limit)).budget
                                * ((DataRecord) m_elements.get(catId)).todoFactor;
                        for (short tte_cat_index = 0; tte_cat_index < period_days; tte_cat_index++) {
                            ((DataRecord) m_elements.get(catId)).dailyBudget[tte_cat_index] +=
                                    ((DataRecord) m_elements.get(loop_iid_limit)).dailyBudget[tte_cat_index]
                                            * ((DataRecord) m_elements.get(catId)).todoFactor;
                        }
                    }
                }
            } else {
                GeneralFunctions.logError2("Statistics.doTODOsRecursive", "mDBElements is null");
            }
            // Done, the budget is not resolved again
            ((DataRecord) m_elements.get(catId)).todo = 0;
            return;
        }
        GeneralFunctions.logError2("Statistics.doTODOsRecursive", "Unknow toDo=" + (int) lv_todo);
    }

    /* Copies the daily amounts inside the date range into the days of the period, multiplied by the factor; returns their sum */
    private static double sumBudgetAmounts(
            ArrayList bds,
            double[] dy,
            long start_budget_date,
            long budget_termination_date,
            int[] nms,
            double factor) {
        // start_budget_date and budget_termination_date are yyyymmdd numbers here, and nms holds
        // one date number per period day. The walk passes through both lists once, in step, so
        // amounts are matched only when both lists are in ascending date order. A matching day
        // sets its dy slot instead of adding to it.
        double returnValue = 0.0;

        if (bds != null && dy != null) {
            boolean keep_search = true;
            int j = 0;
            int k = 0;
            while (keep_search && j < bds.size()) {
                DailyAmount day_amount = (DailyAmount) bds.get(j);
                int date = day_amount.date;
                // Amounts dated before the range are skipped, and the first amount dated after it
                // ends the walk.
                if (date >= start_budget_date) {
                    if (date > budget_termination_date) {
                        keep_search = false;
                        continue;
                    }
                    //Check this day is in range of the period's days
                    while (keep_search && k < nms.length) {
                        // k is never reset, so period days before the current amount's date are
                        // passed over for good.
                        int day_date = nms[k];
                        // A period day later than the amount's date leaves k in place for the next
                        // amount.
                        if (day_date > day_amount.date) {
                            break;
                        }
                        if (day_date == day_amount.date) {
                            double amount = day_amount.amount;
                            // Example: period days 20240301 to 20240303, amounts of 10 on the 2nd
                            // and 5 on the 3rd, and factor 0.5 set dy[1] to 5 and dy[2] to 2.5,
                            // and the method returns 7.5.
                            dy[k] = amount * factor;
                            returnValue += amount * factor;
                        }
                        k++;
                        // Running out of period days ends both loops: the continue skips the j
                        // increment, and the outer test then fails.
                        if (k >= nms.length) {
                            keep_search = false;
                        }
                    }
                    if (!keep_search) {
                        continue;
                    }
                }
                j++;
            }
        }
        return returnValue;
    }

    /**
     * Returns the per-day amount list of the record with this id, or null when no record has it.
     */
    private static ArrayList findChildList(
            long parentId,
            List m_elements
    ) {
        ArrayList returnValue = null;
        boolean found = false;

        int tmp_cat_index = 0;
        while (tmp_cat_index < m_elements.size() && !found) {
            DataRecord element = (DataRecord) m_elements.get(tmp_cat_index);
            if (element.id == parentId) {
                returnValue = element.dailyAmounts;
                found = true;
            } else {
                tmp_cat_index++;
            }
        }
        return returnValue;
    }

    /* Walks up from old_child_id and returns the child of parent_id on that path, or -1 */
    public static long findAncestorId(
            long old_child_id,
            long new_child_id,
            long parent_id,
            List leaves_array) {
        // Each step finds the record for old_child_id, moves to its parent and remembers that
        // record's id. Example: with 9 under 4 and 4 under 1, the call (9, 9, 1) gives 4. A start
        // already equal to parent_id returns new_child_id unchanged. Reaching id 0, an id not in
        // the list, or 500 steps ends the walk with -1.
        long result = -1L;
        int steps = 0;
        boolean keep_searching = true;
        do {
            if (old_child_id == parent_id) {
                result = new_child_id;
            } else if (old_child_id != 0L && leaves_array != null) {
                int ez = 0;
                boolean found = false;
                do {
                    DataRecord leaf = (DataRecord) leaves_array.get(ez);
                    long leaf_id = leaf.id;
                    if (leaf_id == old_child_id) {
                        old_child_id = leaf.parentId;
                        new_child_id = leaf_id;
                        found = true;
                    }
                    ez++;
                } while (!found && ez < leaves_array.size());
                if (!found) {
                    keep_searching = false;
                }
                steps++;
            } else {
                keep_searching = false;
            }
        } while (result == -1L && steps < 500 && keep_searching);
        return result;
    }

    /**
     * Sums the budgets of one category over the given range, per day of the period,
     * following linked budgets recursively.
     */
    private static BudgetAmounts getCategoryBudget(
            BudgetStore budgetStore,
            AbstractDatabaseAdapter adapter,
            long categoryId,
            long start_date,
            long end_date,
            long budget_start_date,
            long budget_end_date,
            String visited_categories,
            int period_days2,
            long[] atish_date_from,
            int[] atish_year,
            int[] atish_month,
            int[] atish_date,
            List list) {
        // Walks the rows that queryCategoryBudgets gives for categoryId and end_date, and adds per
        // period day what each row gives within the clipped ranges. start_date and end_date are
        // millis, while budget_start_date and budget_end_date are date numbers. visited_categories
        // lists the ids on the current path, and a recursion into one of them is logged and
        // skipped, which ends cycles among linked budgets.
        BudgetAmounts return_catBudget = new BudgetAmounts(period_days2);
        return_catBudget.total = 0.0;

        // The budget table follows the adapter's class: persons, projects, or categories for any
        // other adapter.
        Cursor category_budget_values = budgetStore.queryCategoryBudgets(adapter instanceof PersonsAdapter ? "persons_budget"
                : adapter instanceof ProjectsDatabaseAdapter ? "projects_budget" : "categories_budget", categoryId, end_date);
        if (category_budget_values != null) {
            category_budget_values.moveToFirst();
            while (!category_budget_values.isAfterLast()) {
                long budget_cat_id = category_budget_values.getLong(1);
                long start_budget_date = GeneralFunctions.normalizeTime(category_budget_values.getLong(2));
                short budget_type = category_budget_values.getShort(3);
                long budget_period = category_budget_values.getLong(4);
                double budget_amount = category_budget_values.getDouble(5);
                double catBudget_dC_temp = category_budget_values.getDouble(6);
                // The row layout and the look-ahead match the budget step of
                // buildActionChildListGen: the next row of the same id ends this budget on the day
                // before it starts.
                long start_number = category_budget_values.getLong(7) / 10000L;
                category_budget_values.moveToNext();

                long end_number = 99999999L;
                long budget_termination_date = 32474815200000L;
                if (!category_budget_values.isAfterLast() && category_budget_values.getLong(1) == budget_cat_id) {
                    budget_termination_date = GeneralFunctions.normalizeTime(category_budget_values.getLong(2)) - 1000L;
                    long next_start_number = category_budget_values.getLong(7) / 10000L;
                    int next_day = (int) next_start_number % 100;
                    int next_month = (int) (next_start_number / 100L) % 100;
                    int next_year = (int) (next_start_number / 10000L);
                    int end_day = next_day - 1;
                    if (end_day == 0) {
                        if (--next_month == 0) {
                            next_year--;
                            next_month = 12;
                        }
                        end_day = GeneralFunctions.daysInMonth(next_month, next_year);
                    }
                    end_number = next_year * 10000 + next_month * 100 + end_day;
                }
                // The clipping uses the caller's range, which is already cut to the period, so a
                // nested budget counts only inside the range of the budget that reached it.
                if (budget_termination_date > end_date) {
                    budget_termination_date = end_date;
                }
                if (start_budget_date < start_date) {
                    start_budget_date = start_date;
                }
                if (end_number > budget_end_date) {
                    end_number = budget_end_date;
                }
                if (start_number < budget_start_date) {
                    start_number = budget_start_date;
                }

                double budget_millis = budget_termination_date - start_budget_date;
                // Rows left with no whole day after clipping add nothing.
                if (Math.round(budget_millis / 8.64E07) > 0L) {
                    if (budget_type == 1) { //Fixed-Amount
                        // The per-day share is the same as for fixed budgets in the budget step.
                        // The monthly and yearly tests come in the other order, but the result is
                        // the same.
                        for (int d_t = 0; d_t < period_days2; d_t++) {
                            if (start_budget_date < atish_date_from[d_t + 1] && budget_termination_date >= atish_date_from[d_t]) {
                                double day_amount;
                                if (budget_period == 1L) { // daily
                                    day_amount = budget_amount;
                                } else if (budget_period == 2L) { // weekly
                                    day_amount = budget_amount / 7.0;
                                } else {
                                    int cBI_month = atish_month[d_t];
                                    int cBI_year = atish_year[d_t];
                                    if (budget_period == 3L) { // quarterly
                                        cBI_month--;
                                        day_amount = budget_amount / GeneralFunctions.daysInQuarter(cBI_month / 3 + 1, cBI_year);
                                    } else if (budget_period != 4L) { // monthly
                                        int days_of_month;
                                        if (cBI_month != 4 && cBI_month != 6 && cBI_month != 9 && cBI_month != 11) {
                                            if (cBI_month == 2) {
                                                days_of_month = 28;
                                                if (cBI_year % 4 == 0 && (cBI_year % 400 == 0 || cBI_year % 100 != 0)) {
                                                    days_of_month = 29;
                                                }
                                            } else {
                                                days_of_month = 31;
                                            }
                                        } else {
                                            days_of_month = 30;
                                        }
                                        day_amount = budget_amount / days_of_month;
                                    } else { // yearly
                                        day_amount = budget_amount / GeneralFunctions.daysInYear(cBI_year);
                                    }
                                }
                                return_catBudget.daily[d_t] += day_amount;
                                return_catBudget.total += day_amount;
                            }
                        }
                        // The continue moves to the next budget row, since the cursor has already
                        // advanced.
                        continue;
                    }
                    if (budget_type == 2) { //Sum of Details
                        Cursor cat_res = adapter.getChildren(budget_cat_id);
                        cat_res.moveToFirst();
                        while (!cat_res.isAfterLast()) {
                            long child_id = cat_res.getLong(0);
                            // The cycle check runs per child: a child already on the path is
                            // logged and left out of the sum.
                            if (visited_categories.contains("|" + child_id + "|")) {
                                GeneralFunctions.logError2("Statistics.getCategoryBudget", "Loop-Category=" + child_id);
                            } else {
                                BudgetAmounts child_budget = getCategoryBudget(budgetStore, adapter, child_id, start_budget_date,
                                        budget_termination_date, start_number, end_number,
                                        visited_categories + Long.toString(child_id) + "|", period_days2,
                                        atish_date_from, atish_year, atish_month, atish_date, list);
                                return_catBudget.total += child_budget.total * catBudget_dC_temp;
                                for (int day_k = 0; day_k < period_days2; day_k++) {
                                    return_catBudget.daily[day_k] += child_budget.daily[day_k] * catBudget_dC_temp;
                                }
                            }
                            cat_res.moveToNext();
                        }
                        cat_res.close();
                        continue;
                    }
                    if (budget_type == 3) { //Budget of the parent
                        long parent_id = adapter.getParentId(budget_cat_id);
                        if (visited_categories.contains("|" + parent_id + "|")) {
                            GeneralFunctions.logError2("Statistics.getCategoryBudget", "Loop-Category=" + parent_id);
                        } else {
                            BudgetAmounts parent_budget = getCategoryBudget(budgetStore, adapter, parent_id, start_budget_date,
                                    budget_termination_date, start_number, end_number,
                                    visited_categories + Long.toString(parent_id) + "|", period_days2,
                                    atish_date_from, atish_year, atish_month, atish_date, list);
                            return_catBudget.total += parent_budget.total * catBudget_dC_temp;
                            for (int day_k = 0; day_k < period_days2; day_k++) {
                                return_catBudget.daily[day_k] += parent_budget.daily[day_k] * catBudget_dC_temp;
                            }
                        }
                    } else if (budget_type == 4) { //Based on the category's own amounts
                        // Type 4 uses the per-day amounts of categoryId itself from the list, and
                        // an id without a record adds nothing.
                        ArrayList day_amounts = findChildList(categoryId, list);
                        if (day_amounts != null) {
                            return_catBudget.total += sumBudgetAmounts(day_amounts, return_catBudget.daily, start_number,
                                    end_number, atish_date, catBudget_dC_temp);
                        }
                    } else if (budget_type == 5) { //Based on the amounts of another category
                        // Type 5 uses the per-day amounts of the record whose id is in the period
                        // column.
                        ArrayList day_amounts = findChildList(budget_period, list);
                        if (day_amounts != null) {
                            return_catBudget.total += sumBudgetAmounts(day_amounts, return_catBudget.daily, start_number,
                                    end_number, atish_date, catBudget_dC_temp);
                        }
                    } else if (budget_type == 6) { //Link to other budget
                        // Type 6 follows the id in the period column, guarded by the same visited
                        // check.
                        long parent_id = budget_period;
                        if (visited_categories.contains("|" + parent_id + "|")) {
                            GeneralFunctions.logError2("Statistics.getCategoryBudget", "Loop-Category=" + parent_id);
                        } else {
                            BudgetAmounts linked_budget = getCategoryBudget(budgetStore, adapter, parent_id, start_budget_date,
                                    budget_termination_date, start_number, end_number,
                                    visited_categories + Long.toString(parent_id) + "|", period_days2,
                                    atish_date_from, atish_year, atish_month, atish_date, list);
                            return_catBudget.total += linked_budget.total * catBudget_dC_temp;
                            for (int day_k = 0; day_k < period_days2; day_k++) {
                                return_catBudget.daily[day_k] += linked_budget.daily[day_k] * catBudget_dC_temp;
                            }
                        }
                    } else {
                        GeneralFunctions.logError2("Statistics.getCategoryBudget", "Unknown budget type" + (int) budget_type);
                    }
                }
            }

            // closing cursor
            category_budget_values.close();
            // The same object is returned whether or not the query gave a cursor; with no cursor
            // its total stays 0.
            return return_catBudget;
        }

        return return_catBudget;
    }
}
