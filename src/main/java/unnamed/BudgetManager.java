/*
 * Manages an editable list of Budget records shown as rows of a TableLayout, each row holding a
 * button tagged with its Budget and a text view that describes it. One of startNewBudget,
 * startBudgetForExistingElement or restoreBudgets must run first, because they set the context,
 * table and store and build the first rows. Clicking a row selects it and toggles a shared
 * ActionMenu whose delete item removes that row. updateCurrentBudget writes edits into the
 * selected Budget and rebuilds the table sorted by start date. The button tags are the data model
 * that saveBudgets, toXml and hasBudgetValues read back from the rows.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.HWButtonCenter;
import lorsalor.handwallet.R;

public class BudgetManager {
    /**
     * Created on the first row click and then reused; its items and listener are added only at
     * that moment.
     */
    private ActionMenu menu;
    private Activity activity;
    private Context context;
    private TableLayout hostingTable;
    private int tableWidth;
    private int elementId;
    private long groupId;
    private BudgetStore budgetDb;
    /**
     * Parallel arrays of budget type codes and their display names, filled by initResources and
     * used by buildPolicyText to name a row's type.
     */
    private int[] types;
    private String[] typeNames;
    /**
     * Row index recorded when the menu opens; the delete item removes the row at this index.
     */
    private int currentIndex = 0;
    private Budget currentBudget;
    /**
     * Button of the selected row. After a delete or a rebuild it is null or no longer in the
     * table, which makes getCurrentBudget fall back to row 0.
     */
    private HWButton currentButton = null;
    private int selectedIndex = 0;
    /**
     * Scratch reference reused by saveBudgets, hasBudgetValues and toXml while they scan the rows.
     */
    private TableRow lastRow;//may not be current

    private class MenuClickListener implements OnMenuItemClickListener {

        public MenuClickListener(Activity activity1) {
            super();
        }

        /**
         * Re-reads the Budget from the selected button and acts only on item 5, the entry built
         * with the delete icon; items 1 and 6 reach this method but change nothing here. After a
         * delete, currentButton is cleared so that the next getCurrentBudget call reselects row 0.
         * Exceptions are logged with the type and item id instead of reaching the menu.
         */
        @Override
        public void onMenuItemClick(int type, int itemId) {
            try {
                if (currentButton != null) {
                    currentBudget = (Budget) currentButton.getTag();
                    if (currentBudget != null) {
                        switch (itemId) {
                            case 5: //delete
                                removeCurrentRow(currentIndex);
                                currentButton = null;
                                break;
                            default:
                                break;
                        }
                    }
                }

            } catch (Exception e) {
                GeneralFunctions.logError2("onMenuItemClick", "type=" + type + ", itemId=" + itemId + ", e=" + e.toString());
            }
        }

    }

    private class RowClickListener implements View.OnClickListener {


        /**
         * Selects the clicked row and toggles the menu: a click while the menu is shown only hides
         * it, and a click while it is hidden opens it for this row. A button without a Budget tag
         * is ignored. The menu and its items are created on the first click and reused after that.
         */
        @Override
        public void onClick(View view) {
            try {
                currentButton = (HWButton) view;
                currentBudget = (Budget) currentButton.getTag();

                if (currentBudget == null)
                    return;

                if (menu == null) {
                    menu = new ActionMenu(activity);
                    addContextMenuItems(activity);
                }

                selectedIndex = hostingTable.indexOfChild((TableRow) currentButton.getParent());
                for (int i = 0; i < hostingTable.getChildCount(); i++) {
                    if (selectedIndex == i)
                        ((TableRow) hostingTable.getChildAt(i)).setSelected(true);
                    else
                        ((TableRow) hostingTable.getChildAt(i)).setSelected(false);

                }

                // Hiding leaves currentIndex unchanged.
                if (menu.isVisible()) {
                    menu.setVisible(false);


                } else {

                    // ActionMenu is configured through static setters, so the view, context and
                    // menu are set before the menu is made visible and run.
                    ActionMenu.setContextView(view);

                    ActionMenu.setContext(context);

                    ActionMenu.setMenu(menu);

                    // currentIndex changes only when the menu opens, and removeCurrentRow uses it
                    // to find the row to delete.
                    currentIndex = hostingTable.indexOfChild((TableRow) view.getParent());


                    menu.setVisible(true);
                    menu.run();
                }
            } catch (Exception e) {
                GeneralFunctions.logError2("onClick=Budget", e.toString());
            }
        }
    }

    // forwards a click on the description text to the row's button
    private class ClickForwarder implements View.OnClickListener {

        /**
         * Child 0 of the text's row is the type button that addBudgetRow adds first, so tapping
         * the description selects the row and toggles the menu exactly as tapping the button does.
         */
        @Override
        public void onClick(View v) {
            RowClickListener rowClickListener = new RowClickListener();
            rowClickListener.onClick(((TableRow) v.getParent()).getChildAt(0));
        }
    }

    private class BudgetComparator implements Comparator<Budget> {

        /**
         * Orders budgets by ascending startDate. The long difference is reduced to its sign rather
         * than cast to int. For example, startDates 5000000000 and 0 give a difference of
         * 5000000000, which would wrap as an int but here yields 1. If the comparison throws, it
         * logs the error and treats the pair as equal.
         */
        @Override
        public int compare(Budget v1, Budget v2) {
            long diff = 0l;
            try {
                diff = v1.startDate - v2.startDate;
            } catch (Exception e) {
                GeneralFunctions.logError2("BudgetComparator.compare", e.toString());
            }
            return (diff > 0) ? 1 : (diff < 0) ? -1 : 0;
        }

    }

    private void addContextMenuItems(Activity activity) {
        // These ids are what onMenuItemClick receives: edit gets 6, add gets 1 and delete gets 5.
        MenuItem2 itemAdd = new MenuItem2(1, Strings.getString(464), activity.getResources()
                .getDrawable(R.drawable.menu_add_line));

        MenuItem2 item6 = new MenuItem2(5, Strings.getString(463), activity.getResources()
                .getDrawable(R.drawable.menu_delete));

        MenuItem2 itemEdit = new MenuItem2(6, Strings.getString(453), activity.getResources()
                .getDrawable(R.drawable.menu_edit));


        menu.addItem(itemEdit);

        menu.addItem(itemAdd);

        menu.addItem(item6);

        // Runs only when the menu is first created, so the listener is installed once.
        menu.setOnMenuClickListener(new MenuClickListener(activity));

    }

    /**
     * Rebuilds the whole table in start-date order from the Budget tags already on the rows, and
     * can add one default budget starting at newStartDate. Rows without a tag are dropped. Each
     * row is recreated through addBudgetRow with the final count, so every description sees how
     * many rows exist, and the previously selected button ends up detached. errStage records the
     * step reached, so a logged failure shows where it stopped.
     */
    private void sortAndRefreshAll(boolean addNewIfNotEmpty, long newStartDate) {

        int errStage = 0;

        if (hostingTable != null) {
            try {
                errStage = 1;
                ArrayList<Budget> budgetsList = new ArrayList<Budget>();
                errStage = 2;
                int childCount = hostingTable.getChildCount();
                boolean isPolicyBefore1970 = false;
                for (int i = 0; i < childCount; i++) {
                    errStage = 21;
                    TableRow row = (TableRow) hostingTable.getChildAt(i);//row is tablerow
                    errStage = 22;
                    HWButton button = (HWButton) row.getChildAt(0);//row is tablerow
                    errStage = 23;
                    Budget b = (Budget) button.getTag();
                    errStage = 24;
                    if (b == null) continue;
                    // One negative start date makes every rebuilt row use the dated start line
                    // instead of string 1698, whenever buildPolicyText shows a start line at all.
                    if (b.startDate < 0) isPolicyBefore1970 = true;
                    budgetsList.add(b);
                }

                errStage = 3;
                if (addNewIfNotEmpty) {
                    long dateTimeNum = GeneralFunctions.toDateTimeNumber(newStartDate);
                    Budget tag = newBudget(newStartDate, dateTimeNum);
                    budgetsList.add(tag);
                }
                errStage = 4;
                Collections.sort(budgetsList, new BudgetComparator());
                errStage = 5;
                hostingTable.removeAllViews();
                errStage = 6;
                int numOfPolicies = budgetsList.size();
                for (int i = 0; i < numOfPolicies; i++)
                    addBudgetRow(budgetsList.get(i), -1, numOfPolicies, isPolicyBefore1970);

                GeneralFunctions.logInfo("Budget.sortAndRefreshAllBudgets", "childCount=" + childCount
                        + ", numOfPolicies=" + numOfPolicies);
            } catch (Exception e) {
                GeneralFunctions.logError2("Budget.sortAndRefreshAllBudgets",
                        "errStage=" + errStage + ", e=" + e.toString());
            }
        } else {
            GeneralFunctions.logError2("Budget.sortAndRefreshAllBudgets", "hostingTableLayout null");
        }
    }


    private void initResources() {
        // Supplies the type lookup arrays and the store used by the query and save methods, so it
        // runs before any row is built or stored.
        types = Constants.budgetTypeCodes;
        typeNames = Strings.getStringArray(Constants.budgetTypeNames);
        budgetDb = new BudgetStore(context);
        budgetDb.setOpenOnDemand(false);
    }

    private void addDefaultBudget() {
        long budgetStart = 0;
        long budgetStartDateTime = GeneralFunctions.toDateTimeNumber(budgetStart);
        Budget defaultBudget = newBudget(budgetStart, budgetStartDateTime);
        // The count includes the row about to be added. On an empty table it is 1, so
        // buildPolicyText shows a start line only if the year of date 0 is at least 1971.
        int tableRowsCount = 1;
        ViewGroup parentViewGroup = hostingTable;
        if (parentViewGroup != null) {
            tableRowsCount = hostingTable.getChildCount();
            tableRowsCount += 1;
        }
        addBudgetRow(defaultBudget, -1, tableRowsCount, false);
        // Re-renders row 0 with the live row count and a fresh scan for negative start dates,
        // which can differ from the values used when the row was built.
        refreshPolicyDescription(0, false, budgetStart);
    }

    /**
     * Appends the row when atIndex is negative and otherwise inserts it at atIndex. Child 0 is the
     * button tagged with a new Budget filled by copyFrom, and child 1 is the description text.
     * Every reader of rows in this class depends on that order. hwRowCount and isPolicyBefore1970
     * only shape the description text.
     */
    private void addBudgetRow(Budget tag, int atIndex, int hwRowCount, boolean isPolicyBefore1970) {
        Budget budget = new Budget();

        budget.copyFrom(tag);

        TableRow row = new TableRow(context);
        row.setHorizontalGravity(Gravity.TOP);

        HWButtonCenter budgetTypeButton = new HWButtonCenter(context);
        budgetTypeButton.setTag(budget);
        budgetTypeButton.setOnClickListener(new RowClickListener());


        Resources resources = context.getResources();
        int x = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());

        int y = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics());
        GeneralFunctions.setMenuIcon(budgetTypeButton, x);

        row.addView(budgetTypeButton);


        TextView policyDescriptionView = new TextView(context);

        GeneralFunctions.applyFontToTextView(policyDescriptionView);

        // The text width leaves room for a 32dp icon and a 20dp margin. For example, at density
        // 2.0 with tableWidth 720 it is 720 - 64 - 40 = 616 px.
        policyDescriptionView.setWidth(tableWidth - x - y);
        // Lets long descriptions wrap onto several lines instead of being cut off.
        policyDescriptionView.setSingleLine(false);
        policyDescriptionView.setEllipsize(null);
        policyDescriptionView.setHorizontallyScrolling(false);
        if (GeneralFunctions.isRtlLanguage(context) && AppGlobals.rtlAlign == 1)
            policyDescriptionView.setGravity(Gravity.RIGHT);

        String description = buildPolicyText(tag, isPolicyBefore1970, hwRowCount);

        policyDescriptionView.setText(description);

        ImageSizer.applySize(policyDescriptionView);

        policyDescriptionView.setOnClickListener(new ClickForwarder());

        row.addView(policyDescriptionView);

        // startBudgetForExistingElement inserts at 0, while the other callers append.
        if (atIndex < 0)
            hostingTable.addView(row);
        else
            hostingTable.addView(row, atIndex);
    }

    /**
     * Builds the multi-line row text: an optional start-date line, then string 1028 with the type
     * name looked up in types and typeNames, then describeBudget's text. The start line appears
     * when there are several rows or the start year is 1971 or later. It shows the date when
     * startDate is nonzero or any row starts before 1970, and otherwise shows string 1698. For
     * example, two rows with startDate 0 and no negative dates give string 1698 as the first line.
     */
    private String buildPolicyText(Budget budget, boolean isPolicyBefore1970, int hwRowCount) {
        String budgetDescription;
        long budgetStart = budget.startDate;
        String dateString;
        String description;

        String budgetTypeDescription = GeneralFunctions.findStringForShortKey(budget.budgetType, types, typeNames);
        String policyStartStr = "";

        if (hwRowCount > 1 || GeneralFunctions.getYearFromDate(budgetStart) >= 1971) {
            if (budget.startDate != 0 || isPolicyBefore1970) {
                // A positive legalStartDate takes precedence and is formatted with
                // AppGlobals.dateFormatPattern. Otherwise startDate is formatted and passed
                // through reverseForHebrew, and the result replaces XXX.
                if (budget.legalStartDate > 0) {
                    dateString = GeneralFunctions.formatDateLocalized(budget.legalStartDate, AppGlobals.dateFormatPattern);
                } else {
                    dateString = GeneralFunctions.reverseForHebrew(GeneralFunctions.dateLong2StringDetails(budgetStart));
                }

                policyStartStr = Strings.getString(1697).replace("XXX", dateString) + '\n';
            } else
                policyStartStr = Strings.getString(1698) + '\n';

        }

        description = policyStartStr + Strings.getString(1028) + ": " + budgetTypeDescription + '\n';
        // elementId is passed as describeBudget's elementType, which selects the table that names
        // the linked element.
        budgetDescription = describeBudget(budget, context, elementId);
        description += budgetDescription + '\n';

        return description;
    }

    /**
     * Scans the rows until one holds a Budget with a negative startDate. It returns false for a
     * null or empty table, and returns false after logging if a row does not have the expected
     * layout.
     */
    private boolean checkPoliciesBefore1970() {

        boolean isRowsBefore1970 = false;
        try {
            if (hostingTable != null) {
                int hwCount = hostingTable.getChildCount();

                TableRow tableRow = null;
                int i = 0;
                while (i < hwCount && !isRowsBefore1970) {
                    tableRow = (TableRow) hostingTable.getChildAt(i);
                    HWButton button = (HWButton) tableRow.getChildAt(0);
                    Budget b = (Budget) button.getTag();
                    if (b != null && (b.startDate < 0)) isRowsBefore1970 = true;
                    i++;
                }
            }
        } catch (Exception e) {
            GeneralFunctions.logError2("Budget.checkPoliciesBefore1970", e.toString());
        }
        return isRowsBefore1970;
    }

    /**
     * Deletes the row at the field currentIndex, which was set when the menu opened. It never
     * deletes the last remaining row; that attempt only shows a toast.
     */
    private void removeCurrentRow(int currentIndex) {
        if (hostingTable != null) {
            if (hostingTable.getChildCount() <= 1) {// there must be at least one line
                Toast.makeText(context.getApplicationContext(), Strings.getString(1706), Toast.LENGTH_SHORT).show();
            } else {
                hostingTable.removeViewAt(this.currentIndex);

                // With one row left, buildPolicyText's start-line rule may now hide the date, so
                // row 0's text is rebuilt without changing its start date.
                if (hostingTable.getChildCount() == 1)
                    refreshPolicyDescription(0, false, 0l);
            }
        }
    }

    /**
     * Returns the linked element's name, or an empty string when none is found. Category ids 1 to
     * 999 use built-in names without opening a database. Otherwise elementType 1 to 4 picks the
     * category, person, project or vendor adapter, and any other type yields an empty string. Only
     * column 0 at the cursor's current position is read, and the cursor is closed whenever one was
     * returned.
     */
    private static String getLinkedElementName(long id, int elementType, Context mContext) {
        Cursor cursor = null;
        String elementName = "";
        if (elementType == 1 && id > 0 && id < 1000) {
            elementName = GeneralFunctions.getBuiltInCategoryName((short) id);
        } else {
            switch (elementType) {
                case 1:
                    CategoryDatabaseAdapter categoryDb = new CategoryDatabaseAdapter(mContext);
                    categoryDb.openWritable();
                    cursor = categoryDb.fetchElementName(id);
                    break;
                case 2:
                    PersonsAdapter personDb = new PersonsAdapter(mContext);
                    personDb.openWritable();
                    cursor = personDb.fetchNameById(id);
                    break;
                case 3:
                    ProjectsDatabaseAdapter projectDb = new ProjectsDatabaseAdapter(mContext);
                    projectDb.openWritable();
                    cursor = projectDb.fetchNameById(id);
                    break;
                case 4:
                    VendorsAdapter vendorDb = new VendorsAdapter(mContext);
                    vendorDb.open();
                    cursor = vendorDb.fetchNameById(id);
                    break;


            }
        }
        if (cursor != null) {
            if (cursor.isAfterLast() == false) {
                elementName = cursor.getString(0);
            }
            cursor.close();
        }
        return elementName;
    }

    /**
     * Chooses a template string by budgetType and fills its placeholders. Type 1 picks by
     * linkedElementID 1 to 4 (else string 1043) and fills BBB with the amount. Types 2 to 6 pick
     * by whether linkageFactor is exactly 1 and fill FFF with the factor, and types above 4 also
     * fill LLL with the linked name. Any other type leaves the template empty. For example, type 5
     * with factor 1.5 uses string 1052, with FFF set to the text of 1.5.
     */
    public static String describeBudget(Budget budget, Context mContext, int elementType) {
        String budgetDescription = "";
        String linkedElementName = "";

        switch (budget.budgetType) {
            case 1:
                if (budget.linkedElementID == 1) budgetDescription = Strings.getString(2078);
                else if (budget.linkedElementID == 2)
                    budgetDescription = Strings.getString(2079);
                else if (budget.linkedElementID == 3)
                    budgetDescription = Strings.getString(2080);
                else if (budget.linkedElementID == 4)
                    budgetDescription = Strings.getString(2081);
                else budgetDescription = Strings.getString(1043);


                break;
            case 2:
                if (budget.linkageFactor == 1)
                    budgetDescription = Strings.getString(1045);
                else
                    budgetDescription = Strings.getString(1044);
                break;
            case 3:
                if (budget.linkageFactor == 1)
                    budgetDescription = Strings.getString(1049);
                else
                    budgetDescription = Strings.getString(1048);
                break;
            case 4:
                if (budget.linkageFactor == 1)
                    budgetDescription = Strings.getString(1051);
                else
                    budgetDescription = Strings.getString(1050);
                break;
            case 5:
                if (budget.linkageFactor == 1)
                    budgetDescription = Strings.getString(1053);
                else
                    budgetDescription = Strings.getString(1052);
                break;
            case 6:
                if (budget.linkageFactor == 1)
                    budgetDescription = Strings.getString(1055);
                else
                    budgetDescription = Strings.getString(1054);

                break;

        }
        if (budget.budgetType == 1)
            budgetDescription = budgetDescription.replace("BBB", GeneralFunctions.reverseForHebrew(Double.toString(budget.budget)));
        if (budget.budgetType > 1)
            budgetDescription = budgetDescription.replace("FFF", GeneralFunctions.reverseForHebrew(Double.toString(budget.linkageFactor)));
        //Linked Element
        if (budget.budgetType > 4) {

            linkedElementName = getLinkedElementName(budget.linkedElementID, elementType, mContext);

            budgetDescription = budgetDescription.replace("LLL", linkedElementName);
        }
        return budgetDescription;

    }

    /**
     * The defaults are type 1, amount 0 and factor 1, owned by the current elementId;
     * hasBudgetValues treats a row left at these values as empty.
     */
    private Budget newBudget(long start, long dateTime) {
        Budget budget = new Budget();
        budget.budget = 0d;
        budget.budgetType = 1;
        budget.elementId = elementId;
        budget.linkageFactor = 1d;
        budget.remark = "";
        budget.startDate = start;
        budget.legalStartDate = dateTime;
        return budget;
    }

    /**
     * Rebuilds the text of row rowNum from its tag. It can first write budgetStart into the tag's
     * startDate, which changes the stored model and not just the text. An index past the last row
     * does nothing, and a row with fewer than two children is logged and left alone.
     */
    private void refreshPolicyDescription(int rowNum, boolean newStartDateRequired, long budgetStart) {
        int tableRowsCount = hostingTable.getChildCount();
        new TableRow(context);
        if (hostingTable.getChildCount() > rowNum) {
            TableRow row;
            try {
                row = (TableRow) hostingTable.getChildAt(rowNum);//row is tablerow
            } catch (Exception e) {
                GeneralFunctions.logError2("Budget.refreshPolicyDescription", e.toString());
                row = null;
            }
            if (row != null) {
                int numOfElementsInPolicyRow = row.getChildCount();
                if (numOfElementsInPolicyRow >= 2) {
                    HWButton buttonWithSymbol = null;
                    TextView label = null;
                    try {
                        buttonWithSymbol = (HWButton) row.getChildAt(0);
                        label = (TextView) row.getChildAt(1);
                    } catch (Exception e) {
                        GeneralFunctions.logError2("Budget.refreshPolicyDescription", e.toString());
                    }
                    if (buttonWithSymbol != null && label != null) {
                        Budget tag1 = (Budget) buttonWithSymbol.getTag();
                        if (newStartDateRequired)
                            tag1.startDate = budgetStart;
                        boolean hasPoliciesBefore1970 = checkPoliciesBefore1970();
                        String text = buildPolicyText(tag1, hasPoliciesBefore1970, tableRowsCount);
                        label.setText(text);
                    }
                } else
                    GeneralFunctions.logError2("Budget.refreshPolicyDescription", "numOfElementsInPolicyRow=" + numOfElementsInPolicyRow);
            }
        }
    }

    /**
     * Skips null values, so restoreBudgets finds no key and falls back to an empty remark; any
     * Throwable from the Bundle is logged.
     */
    private void putStringSafe(Bundle outState, String key, String value) {
        if (value != null) {
            try {
                outState.putString(key, value);
            } catch (Throwable t) {
                GeneralFunctions.logError2("Budget.safeSaveInstanceStateString", t.toString());
            }
        }
    }


    public void release() {
    }


    /**
     * Writes each row's Budget under keys made of CCP, the row index and the field name; for
     * example, row 2's start date goes to CCP2_startDate. It also stores the table's child count
     * as numOfBudgetRows. restoreBudgets reads the same keys, so the two methods must change
     * together.
     */
    public void saveBudgets(Bundle outState) {
        int numOfBudgetRows = hostingTable.getChildCount();
        for (int i = 0; i < numOfBudgetRows; i++) {
            lastRow = (TableRow) hostingTable.getChildAt(i);// row is tablerow
            int numOfElementsInLastEntry = lastRow.getChildCount();
            if (numOfElementsInLastEntry >= 2) {
                HWButton buttonWithSymbol = (HWButton) lastRow.getChildAt(0);
                Budget b = (Budget) buttonWithSymbol.getTag();
                try {
                    String myBill = "CCP" + i + "_";
                    outState.putLong(myBill + "startDate", b.startDate);
                    outState.putShort(myBill + "budgetType", b.budgetType);
                    outState.putLong(myBill + "linkedElementID", b.linkedElementID);
                    outState.putDouble(myBill + "budget", b.budget);
                    outState.putDouble(myBill + "linkageFactor", b.linkageFactor);
                    putStringSafe(outState, myBill + "remark", b.remark);
                    outState.putLong(myBill + "l_startDate", b.legalStartDate);


                } catch (Exception e) {
                    GeneralFunctions.logError2("Budget.saveBudgets-2", e.toString());
                }

            }
        }
        outState.putInt("numOfBudgetRows", numOfBudgetRows);
    }

    /**
     * Loads the stored budgets of elementId's table for groupId and shows one row per record; a
     * null or empty result leaves a single default row.
     */
    public void startBudgetForExistingElement(Activity activity, int tableWidth, TableLayout hostingTable, Context context, int elementId, long groupId) {
        this.activity = activity;
        this.context = context;
        this.hostingTable = hostingTable;
        this.tableWidth = tableWidth;
        this.elementId = elementId;
        this.groupId = groupId;

        initResources();

        String billCategory = GeneralFunctions.getBudgetTableName(elementId);

        int currentBillPolicyIndex = 0;

        Cursor policies = budgetDb.queryBudgets(billCategory, this.groupId, false);

        if (policies != null) {
            // One Budget object is reused for every record; each row's button still gets its own
            // new Budget, filled by copyFrom.
            Budget tag = new Budget();
            policies.moveToFirst();
            int numOfPolicyRows = policies.getCount();
            boolean isPolicyBefore1970 = false;
            while (!policies.isAfterLast()) {
                tag.elementId = this.elementId;
                tag.groupId = this.groupId;
                // The cursor columns read are 2 start date, 3 type, 4 linked element id, 5 amount,
                // 6 factor, 7 remark and 8 legal start date.
                long startDate = policies.getLong(2);
                tag.startDate = startDate;
                if (startDate < 0) isPolicyBefore1970 = true;
                tag.budgetType = (short) policies.getInt(3);
                tag.linkedElementID = policies.getLong(4);
                tag.linkageFactor = policies.getDouble(6);
                tag.budget = policies.getDouble(5);
                tag.remark = policies.getString(7);
                tag.legalStartDate = policies.getLong(8);
                // Inserting at 0 puts each record above the previous one, so the table shows the
                // cursor's order reversed.
                addBudgetRow(tag, 0, numOfPolicyRows, isPolicyBefore1970);
                currentBillPolicyIndex++;

                policies.moveToNext();
            }
            policies.close();
        } else
            GeneralFunctions.logError2("Budget.startBudgetForExistingElement", "cursor null " + elementId);

        if (currentBillPolicyIndex == 0) {
            addDefaultBudget();
        }

    }

    public void startNewBudget(Activity activity, int tableWidth, TableLayout hostingTable, Context context, int elementId) {
        this.activity = activity;
        this.context = context;
        this.hostingTable = hostingTable;
        this.tableWidth = tableWidth;
        this.elementId = elementId;
        initResources();
        addDefaultBudget();

    }

    /**
     * Rebuilds rows from the keys written by saveBudgets, appending them so the saved order is
     * kept; zero saved rows leads to one default row.
     */
    public void restoreBudgets(Bundle savedInstanceState, Activity activity, int tableWidth, TableLayout hostingTable, Context context, int elementId, long groupId) {
        this.activity = activity;
        this.context = context;
        this.hostingTable = hostingTable;
        this.tableWidth = tableWidth;
        this.elementId = elementId;
        this.groupId = groupId;
        initResources();

        int numOfBudgetRows = savedInstanceState.getInt("numOfBudgetRows");
        int i;
        boolean isPolicyBefore1970 = false;
        for (i = 0; i < numOfBudgetRows; i++) {
            String myBill = "CCP" + i + "_";
            Budget tag = new Budget();
            tag.elementId = elementId;
            tag.groupId = groupId;
            long startDate = savedInstanceState.getLong(myBill + "startDate");
            tag.startDate = startDate;
            if (startDate < 0) isPolicyBefore1970 = true;
            tag.budgetType = savedInstanceState.getShort(myBill + "budgetType");
            tag.linkedElementID = savedInstanceState.getLong(myBill + "linkedElementID");
            tag.linkageFactor = savedInstanceState.getDouble(myBill + "linkageFactor");
            tag.budget = savedInstanceState.getDouble(myBill + "budget");
            tag.remark = savedInstanceState.getString(myBill + "remark");
            if (tag.remark == null) tag.remark = "";
            tag.legalStartDate = savedInstanceState.getLong(myBill + "l_startDate");
            addBudgetRow(tag, -1, numOfBudgetRows, isPolicyBefore1970);
        }
        if (i == 0)
            addDefaultBudget();

    }

    /**
     * Copies every field of b except elementId into the selected row's Budget, then re-sorts and
     * rebuilds all rows. After the rebuild the old button is no longer in the table, so the next
     * getCurrentBudget call selects row 0.
     */
    public void updateCurrentBudget(Budget b) {
        // Revalidates the selection first, falling back to row 0 when the selected button was
        // removed or rebuilt.
        getCurrentBudget();


        if (currentBudget != null) {
            currentBudget.budget = b.budget;
            currentBudget.budgetType = b.budgetType;
            currentBudget.groupId = b.groupId;
            currentBudget.linkageFactor = b.linkageFactor;
            currentBudget.linkedElementID = b.linkedElementID;
            currentBudget.remark = b.remark;
            currentBudget.startDate = b.startDate;
            currentBudget.legalStartDate = b.legalStartDate;
        } else {
            // Reached when getCurrentBudget yields null, for example when the table is missing or
            // empty.
            GeneralFunctions.logError2("Budget.updateCurrentBudget", "currentTag null. currentIndexSelected=" + currentIndex);
            if (currentButton != null) {
                try {
                    currentBudget = (Budget) currentButton.getTag();
                    currentBudget.budget = b.budget;
                    currentBudget.budgetType = b.budgetType;
                    currentBudget.groupId = b.groupId;
                    currentBudget.linkageFactor = b.linkageFactor;
                    currentBudget.linkedElementID = b.linkedElementID;
                    currentBudget.remark = b.remark;
                    currentBudget.startDate = b.startDate;
                    currentBudget.legalStartDate = b.legalStartDate;
                } catch (Throwable t) {
                    GeneralFunctions.logError2("Budget.updateCurrentBudget", t.toString());
                }
            } else
                GeneralFunctions.logError2("Budget.updateCurrentBudget", "currentButtonSelected null");

        }

        sortAndRefreshAll(false, 0l);
    }

    /**
     * Returns true as soon as any row holds a nonzero amount or a type above 1; rows left at the
     * newBudget defaults do not count.
     */
    public boolean hasBudgetValues() {
        boolean has = false;
        if (hostingTable != null) {
            int hwCount = hostingTable.getChildCount();
            int i = 0;
            while (i < hwCount && !has) {
                lastRow = (TableRow) hostingTable.getChildAt(i);
                if (lastRow != null) {
                    HWButton button = (HWButton) lastRow.getChildAt(0);
                    if (button != null) {
                        Budget b = (Budget) button.getTag();
                        if (b != null) {
                            if (b.budget != 0 || b.budgetType > 1) has = true;
                        }
                    }
                }
                i++;
            }
        }
        return has;
    }

    /**
     * Saves every row to the store under elementId's table and billCategory, and returns them as
     * XML inside budgets tags; an empty table gives only the two tags. With deleteExistingBudgets
     * the stored budgets are removed first, so the saved set replaces them. A row whose save
     * returns an id of 0 or less is logged and left out of the XML.
     */
    public String toXml(long billCategory, Boolean deleteExistingBudgets, Context context) {

        String billCategoryString = GeneralFunctions.getBudgetTableName(elementId);


        if (deleteExistingBudgets)
            budgetDb.deleteBudgets(billCategoryString, billCategory);

        lastRow = new TableRow(this.context);// just in order not to compare against null

        int budgetCount = hostingTable.getChildCount();
        long modifiedId;
        String xmlBudget = "<budgets>";

        for (int i = 0; i < budgetCount; i++) {
            lastRow = (TableRow) hostingTable.getChildAt(i);// row is tablerow
            int numOfElementsInLastEntry = lastRow.getChildCount();
            if (numOfElementsInLastEntry >= 2) {
                HWButton buttonWithSymbol = (HWButton) lastRow.getChildAt(0);
                Budget b = (Budget) buttonWithSymbol.getTag();
                try {
                    modifiedId = budgetDb.saveBudget(billCategoryString,
                            billCategory
                            , b.startDate
                            , b.budgetType
                            , b.linkedElementID
                            , b.budget
                            , b.linkageFactor
                            , b.remark
                            , b.legalStartDate

                    );
                    if (modifiedId <= 0)
                        GeneralFunctions.logError2("Budget.saveBudgets-1", Long.toString(modifiedId));
                    else {
                        long startingDateLong = b.startDate;
                        short type = b.budgetType;
                        long linkedElementID = b.linkedElementID;
                        double budget = b.budget;
                        double linkageFactor = b.linkageFactor;
                        String remark = b.remark;
                        long l_startDate = b.legalStartDate;

                        xmlBudget += BudgetStore.buildBudgetXml(context, elementId, startingDateLong,
                                type, linkedElementID, budget, linkageFactor, remark, l_startDate);
                    }
                } catch (Exception e) {
                    GeneralFunctions.logError2("Budget.saveBudgets-2", e.toString());
                }

            }
        }
        xmlBudget += "</budgets>";

        return xmlBudget;
    }

    /**
     * The budget of the selected row. When no row of the table is selected (none was clicked, or
     * the rows were rebuilt since), the first row is selected.
     */
    public Budget getCurrentBudget() {
        if (hostingTable == null || hostingTable.getChildCount() == 0)
            return null;
        if (currentButton == null || currentButton.getParent() == null || hostingTable.indexOfChild((View) currentButton.getParent()) < 0) {
            currentIndex = 0;
            // Relies on addBudgetRow's layout, where child 0 of each row is the button.
            currentButton = (HWButton) ((TableRow) hostingTable.getChildAt(0)).getChildAt(0);
            currentBudget = (Budget) currentButton.getTag();
        }
        return currentBudget;
    }
}
