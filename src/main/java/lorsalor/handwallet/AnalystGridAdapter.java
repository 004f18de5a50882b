/*
 * Builds the table that sits beside the analyst bar chart: row 0 is a header with a grouping
 * button and column titles, and each later row shows one chart bar. Each bar row has a period
 * label plus up to six numbers from the bar's primary and optional secondary height: amount,
 * compare amount, difference, percent, daily average and 7-day average. The constructor works out
 * the grouping mode, builds every period label by stepping from AppGlobals.periodStart, and sizes
 * the label column. getView then creates or reuses rows, and bindCell and bindTitles fill the
 * fields. Field column widths live in the int array stored through Analyst.setHighlightedRows and
 * only grow; a wider field triggers notifyDataSetChanged so earlier rows rebind. All rows share
 * one horizontal offset, scrollX, which getView and refreshScroll apply to each row's scroll view;
 * a tapped row is turned into a date range by getRange.
 */
package lorsalor.handwallet;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.AlternateCalendar;
import unnamed.AppGlobals;
import unnamed.DateRange;
import unnamed.ImageSizer;
import unnamed.OnRectChanged;
import unnamed.RowBackground;
import unnamed.ScrollCompat;
import unnamed.Strings;

/**
 * Each row is a horizontal LinearLayout of label, spacer and a horizontal scroll view wrapping the
 * field layout; the constructor picks the child order from the layout direction.
 */
class AnalystGridAdapter extends BaseAdapter {

    /**
     * Owning activity, used both as the Context for new views and as the argument to every static
     * Analyst accessor.
     */
    final Analyst analyst;

    /**
     * Number of value fields per row, which is also the length of the shared column width array.
     */
    private int visibleCells = 6;

    // calculated values
    private int maxLabelWidth = 0;
    /**
     * Toolbar width without its padding, taken once in the constructor.
     */
    private int contentWidth = 0;
    /**
     * Width left for each row's scroll view after the label column, its padding and the spacer.
     */
    private int cellWidth = 0;
    /**
     * Pixels added to each measured column width, both in the label column and in every field
     * column.
     */
    final int cellPadding = 12;

    // horizontal scroll position shared by all rows
    private int scrollX = 0;

    // callback for list scroll event
    private OnRectChanged cellListener = null;

    // labels for chart items, loaded once
    private String[] labels = null;

    // sum of items, loaded once
    private double total = 0;

    /**
     * When set, the difference column is value plus compare instead of compare minus value.
     */
    private boolean reversed = false;
    // 1 day, 2 week, 3 month, 4 quarter, 5 half year, 6 year
    private int mode = 0;
    /**
     * Days in the period of each bar, filled by the label builders for month, quarter, half year
     * and year; left null in day mode, where nothing reads it.
     */
    private int[] modeValues = null; // days per period
    /**
     * Position of the scroll view among the row's children (0 in RTL, 2 otherwise), used when a
     * recycled row or a visible row is searched.
     */
    private int scrollChildIndex = 0;
    private int firstField = 1;
    private int secondField = 2;
    /**
     * Read as dp to size the spacer between the label column and the scroll view.
     */
    private float textSize = 8.0f;
    /**
     * Pixel width of the spacer view, converted from textSize.
     */
    private int spacerWidth = 0;
    /**
     * Extra room added to the header button title width so the button's own padding does not clip
     * it.
     */
    private int extraWidth = 0;
    private boolean rtl = false;

    private List valuesA;
    /**
     * Null means a single series: compare and difference fields stay empty, percentages use the
     * total, and averages use the value.
     */
    private List valuesB;


    /**
     * groupingMode 0 means inherit the current chart's grouping. The constructor reads the
     * toolbar's measured width, so it must run after the toolbar has been laid out; before that
     * getMeasuredWidth returns 0.
     */
    public AnalystGridAdapter(Analyst analystRef, List valuesA, List valuesB, boolean reverseChart, int groupingMode) {

        super();

        this.analyst = analystRef;

        rtl = GeneralFunctions.isRtlLanguage(analystRef);

        // In RTL the scroll view is added first and stays at child 0 with the label last at 2;
        // otherwise the label and the spacer are inserted in front, pushing the scroll view to 2
        // and leaving the label at 0.
        if (rtl) {
            scrollChildIndex = 0;
            secondField = 2;
        }
        else {
            scrollChildIndex = 2;
            secondField = 0;
        }

        // 8 dp in pixels; on a density of 2.625 this gives 21 px.
        spacerWidth = (int) GeneralFunctions.dpToPx(analystRef, textSize);
        extraWidth = (int) GeneralFunctions.dpToPx(analystRef, 20.0f);

        // text measuring helpers
        textBounds = new Rect();
        // Off-screen TextView with the app font and scaling, kept only so its Paint measures text
        // the same way the real fields draw it.
        measureView = new TextView(analystRef);
        try {
            GeneralFunctions.applyFontToTextView(measureView);
        }
        catch(Throwable ignored) { }
        ImageSizer.scaleView(measureView);
        paint = measureView.getPaint();

        this.valuesA = valuesA;
        this.valuesB = valuesB;

        reversed = reverseChart;

        this.mode = groupingMode;
        // Without an explicit grouping, the chart's chartType is used, and month grouping (3) when
        // no chart exists yet.
        if (this.mode == 0) {
            if (Analyst.getBarChart(analystRef) != null) {
                this.mode = Analyst.getBarChart(analystRef).chartType;
            }
            else {
                this.mode = 3;
            }
        }

        // A fresh width array, one slot per field column, starting at 0; bindTitles and bindCell
        // raise each slot to the widest text seen.
        Analyst.setHighlightedRows(analystRef, new int[visibleCells]);
        // Listener passed to every row's scroll view in getView.
        cellListener = new GridCellListener(this, analystRef);

        // build row labels and measure the widest one

        labels = new String[getCount()]; // all items
        // Sized with getCount(), which is one more than the bar count, so index bar-1 is always
        // inside.
        if (this.mode != 1) {
            modeValues = new int[getCount()]; // days per period
        }
        buildLabels();

        // The header button shows the mode title, so the label column must also fit that title
        // plus extraWidth, not only the period labels.
        String s = getModeTitle();
        paint.getTextBounds(s, 0, s.length(), textBounds);
        int w = textBounds.width() + extraWidth;
        if (maxLabelWidth < w) {
            maxLabelWidth = w;
        }

        // Example: measured width 1080 with 16 px padding on each side gives 1048.
        contentWidth = Analyst.getToolbarLayout(analystRef).getMeasuredWidth() - Analyst.getToolbarLayout(analystRef).getPaddingLeft() - Analyst.getToolbarLayout(analystRef).getPaddingRight();
        // Continuing the example with maxLabelWidth 200, cellPadding 12 and spacer 21: 1048 - 200
        // - 12 - 21 = 815 px for the scroll view.
        cellWidth = contentWidth - maxLabelWidth - cellPadding - spacerWidth;

        // init total
        total = 0;
        // Sum of all primary heights, used as the denominator of the single-series percent column;
        // it stays 0 without a chart.
        if (Analyst.getBarChart(analystRef) != null) {
            if (Analyst.getBarChart(analystRef).primaryHeights != null) {
                for (int i = 0; i < Analyst.getBarChart(analystRef).primaryHeights.length; i++) {
                    total += Analyst.getBarChart(analystRef).primaryHeights[i];
                }
            }
        }

    }

    /**
     * Stores the offset that getView and refreshScroll apply to every row's scroll view.
     */
    static void setScrollX(AnalystGridAdapter info, int scrollX) {
        info.scrollX = scrollX;
    }

    /**
     * Static entry point used by click listeners to reach the private tap handler.
     */
    static void dispatchCellClick(AnalystGridAdapter info, View view) {
        info.onCellTap(view);
    }

    /** The grid and the bar chart move to the next grouping, after the year back to the day. */
    static void nextMode(AnalystGridAdapter info) {
        // mode % 6 + 1 steps 1 to 2, 3 to 4 and 6 to 1; the result is also stored in
        // AppGlobals.graphGrouping before the period is applied again.
        AppGlobals.graphGrouping = info.mode % 6 + 1;
        Analyst.invokeApplyPeriod(info.analyst, AppGlobals.graphGrouping);
    }

    /**
     * textBounds and paint are reused by every measurement, so the adapter is meant to be used
     * from one thread.
     */
    private Rect textBounds = null; // cache
    private TextView measureView = null;
    private Paint paint = null;

    /**
     * Builds the header row's title button; styling failures are swallowed and the button is
     * returned partly styled, since it only affects looks.
     */
    private Button makeHeaderButton() {

        Button btn = new Button(analyst);

        try {
            GeneralFunctions.applyFontToTextView(btn);
        }
        catch(Throwable ignored) { }
        try {
            ImageSizer.scaleView(btn);
            btn.setBackgroundResource(AppGlobals.buttonBackground);
            btn.setTextColor(AppGlobals.buttonTextColor);
            // Text is pushed to the right only when the language is RTL and AppGlobals.alignMode
            // is 1.
            if (GeneralFunctions.isRtlLanguage(analyst)) {
                if (AppGlobals.alignMode == 1) {
                    btn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            }
            // A new listener per button, holding this adapter.
            btn.setOnClickListener(new HeaderClickListener(this));
            btn.setText(getModeTitle());
        } catch (Throwable e) {
            // UI only
        }
        return btn;
    }

    /**
     * Builds a 1 px wide empty button styled like the header button; getView adds it invisibly to
     * the header row's field layout.
     */
    private Button makeSpacerButton() {

        Button btn = new Button(analyst);

        try {
            GeneralFunctions.applyFontToTextView(btn);
        }
        catch(Throwable ignored) { }
        try {
            ImageSizer.scaleView(btn);
            btn.setBackgroundResource(AppGlobals.buttonBackground);
            btn.setTextColor(AppGlobals.buttonTextColor);
            if (GeneralFunctions.isRtlLanguage(analyst)) {
                if (AppGlobals.alignMode == 1) {
                    btn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            }
            // LinearLayout params because the button goes into the row's field layout, which is a
            // LinearLayout.
            ViewGroup.LayoutParams ll = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.WRAP_CONTENT);
            btn.setLayoutParams(ll);
            btn.setText("");
        } catch (Throwable e) {
            // UI only
        }

        return btn;
    }

    /**
     * Day mode always uses the regular calendar labels, even when AppGlobals.calendarMode is 1.
     */
    private void buildLabels() {

        // choose calendar: alternate calendar for periods longer than a day, else regular calendar
        if (AppGlobals.calendarMode == 1 && mode != 1) {
            buildWeekLabels();
        }
        else {
            buildMonthLabels();
        }
    }

    /**
     * Walks from AppGlobals.periodStart one period per bar, writing labels[i], modeValues[i] and
     * raising maxLabelWidth. Without a chart or heights the labels stay null and getItem reports
     * them as empty strings.
     */
    private void buildMonthLabels() {

        if (Analyst.getBarChart(analyst) == null) {
            return;
        }
        if (Analyst.getBarChart(analyst).primaryHeights == null) {
            return;
        }

        // month is 1-based here, as the 1 to 12 wrap below shows.
        int year = GeneralFunctions.getYearFromDate(AppGlobals.periodStart);
        int month = GeneralFunctions.getMonthOfTimestamp(AppGlobals.periodStart);
        int day = GeneralFunctions.getDayOfMonthFromMillis(AppGlobals.periodStart);
        int daysInMonth = GeneralFunctions.getDaysInMonth(month, year);

        int j = 0;
        for (int i = 0; i < Analyst.getBarChart(analyst).primaryHeights.length; i++) {

            String s = "";
            if (mode == 1) {
                s = GeneralFunctions.getFormattedValue(day, month, year, AppGlobals.dayLabelFormat);
            } else if (mode == 2) {
                // Week bars are numbered 1, 2, 3 in order rather than dated.
                s = j + 1 + "";
            } else if (mode == 4) {
                // Quarter from the current month, e.g. month 5 gives (4 / 3) + 1 = 2, so the label
                // ends in " Q2".
                int qt = (((month - 1) / 3) + 1);
                s = year + " Q" + qt;
                modeValues[i] = GeneralFunctions.daysInQuarter(qt, year);
            } else if (mode == 5) {
                // Half from the month, e.g. month 7 gives (6 / 6) + 1 = 2, so " H2".
                int qt = (((month - 1) / 6) + 1);
                s = year + " H" + qt;
                modeValues[i] = GeneralFunctions.sumCalendarDays(qt, year);
            } else if (mode == 6) {
                s = year + "";
                modeValues[i] = GeneralFunctions.daysInYear(year);
            } else {
                // Month label, zero padded: month 3 becomes "03" followed by the date separator
                // and the year.
                s = Integer.toString(month);
                if (s == null) {
                    s = "";
                }
                if (s.length() == 1) {
                    s = "0" + s;
                }
                s = s + AppGlobals.dateSeparator + year;
                // The month's length is the day count used by the average columns.
                modeValues[i] = daysInMonth;
            }
            // Each label is measured so that the label column fits the widest one.
            paint.getTextBounds(s, 0, s.length(), textBounds);

            if (maxLabelWidth < textBounds.width()) {
                maxLabelWidth = textBounds.width();
            }
            labels[i] = s;

            // calc values for next iteration
            if (mode == 1) {
                // Day step rolls over to day 1 of the next month, and after month 12 to month 1 of
                // the next year.
                day++;
                if (day > daysInMonth) {
                    day = 1;
                    month += 1;
                    if (month > 12) {
                        month -= 12;
                        year++;
                    }
                    daysInMonth = GeneralFunctions.getDaysInMonth(month, year);
                }
            }
            else if (mode == 2) {
                // Week step keeps the weekday: day 28 in a 30-day month gives 35 - 30 = 5 of the
                // next month.
                day += 7;
                if (day > daysInMonth) {
                    day -= daysInMonth;
                    month += 1;
                    if (month > 12) {
                        month -= 12;
                        year++;
                    }
                    daysInMonth = GeneralFunctions.getDaysInMonth(month, year);
                }
            }
            else if (mode == 4) {
                // Quarter step adds three months without aligning to the quarter start; the
                // quarter number is still right because it is taken from the month, e.g. 11
                // becomes 2 of the next year.
                month += 3;
                if (month > 12) {
                    month -= 12;
                    year++;
                }
            }
            else if (mode == 5) {
                month += 6;
                if (month > 12) {
                    month -= 12;
                    year++;
                }
            }
            else if (mode == 6) {
                year++;
            }
            else {
                month += 1;
                if (month >= 13) {
                    month -= 12;
                    year++;
                }
                // Month length is refreshed only for the modes that later read it (day, week,
                // month).
                daysInMonth = GeneralFunctions.getDaysInMonth(month, year);
            }

            j++;
        }

    }

    /**
     * Same walk as buildMonthLabels but with months and years of AlternateCalendar and month
     * lengths from getHebrewMonthDays; period lengths for quarter, half and year come from
     * alternateDays.
     */
    private void buildWeekLabels() {

        if (Analyst.getBarChart(analyst) == null) {
            return;
        }
        if (Analyst.getBarChart(analyst).primaryHeights == null) {
            return;
        }

        // periodStart is converted into this calendar's year, month and day before the walk.
        AlternateCalendar cal = new AlternateCalendar();


        cal.setMillis(AppGlobals.periodStart);
        int year = cal.getYear();
        int month = cal.getMonth();
        int day = cal.getDay();
        int daysInMonth = GeneralFunctions.getHebrewMonthDays(month, year);

        int j = 0;
        for (int i = 0; i < Analyst.getBarChart(analyst).primaryHeights.length; i++) {

            String s = "";
            if (mode == 1) {
                // no label in day mode
            } else if (mode == 2) {
                s = j + 1 + "";
            } else if (mode == 4) {
                int qt = (((month - 1) / 3) + 1);
                s = year + " Q" + qt;
                // Quarter 2 covers months (2 - 1) * 3 + 1 = 4 through 6.
                modeValues[i] = alternateDays((qt - 1) * 3 + 1, 3, year);
            } else if (mode == 5) {
                int qt = (((month - 1) / 6) + 1);
                s = year + " H" + qt;
                modeValues[i] = alternateDays((qt - 1) * 6 + 1, 6, year);
            } else if (mode == 6) {
                s = year + "";
                modeValues[i] = alternateDays(1, 12, year);
            } else {
                s = Integer.toString(month);
                if (s == null) {
                    s = "";
                }
                if (s.length() == 1) {
                    s = "0" + s;
                }
                s = s + AppGlobals.dateSeparator + year;
                modeValues[i] = daysInMonth;
            }
            paint.getTextBounds(s, 0, s.length(), textBounds);

            if (maxLabelWidth < textBounds.width()) {
                maxLabelWidth = textBounds.width();
            }
            labels[i] = s;

            // calc values for next iteration
            if (mode == 1) {
                day++;
                if (day > daysInMonth) {
                    day = 1;
                    month += 1;
                    if (month > 12) {
                        month -= 12;
                        year++;
                    }
                    daysInMonth = GeneralFunctions.getHebrewMonthDays(month, year);
                }
            }
            else if (mode == 2) {
                day += 7;
                if (day > daysInMonth) {
                    day -= daysInMonth;
                    month += 1;
                    if (month > 12) {
                        month -= 12;
                        year++;
                    }
                    daysInMonth = GeneralFunctions.getHebrewMonthDays(month, year);
                }
            }
            else if (mode == 4) {
                month += 3;
                if (month > 12) {
                    month -= 12;
                    year++;
                }
            }
            else if (mode == 5) {
                month += 6;
                if (month > 12) {
                    month -= 12;
                    year++;
                }
            }
            else if (mode == 6) {
                year++;
            }
            else {
                month += 1;
                if (month >= 13) {
                    month -= 12;
                    year++;
                }
                daysInMonth = GeneralFunctions.getHebrewMonthDays(month, year);
            }

            j++;
        }


    }

    /**
     * Sums the lengths of count months starting at firstMonth, all within one year, e.g. (1, 12,
     * year) for a whole year.
     */
    private int alternateDays(int firstMonth, int count, int year) {
        int days = 0;
        for (int m = firstMonth; m < firstMonth + count; m++) {
            days += GeneralFunctions.getHebrewMonthDays(m, year);
        }
        return days;
    }

    /**
     * Fills the six value fields of one bar row; index is the list position, so bar data sits at
     * index - 1. Each field is handled in its own try block, so one failing field is logged and
     * the rest are still drawn.
     */
    private void bindCell(int index, LinearLayout cell, ChartItem item) {

        double value = item.value;
        double valueCompare = item.compare;
        double diff;
        // Example with value 40 and compare 100: normally diff is 60, with reversed it is 140.
        if (reversed) {
            diff = value + valueCompare;
        }
        else {
            diff = valueCompare - value;
        }

        // Averages use the difference when there is a second series, otherwise the bar's own
        // value.
        double sum = value;
        if (valuesB != null) {
            sum = diff;
        }

        int days = 30;

        for (int j = 0; j < visibleCells; j++) { // cell field index in the row

            try {

                // Week bars always count 7 days; month to year bars take their day count from
                // modeValues. In day mode both average fields stay empty, so days is not used.
                if (mode == 2) {
                    days = 7;
                }
                else if (mode == 3 || mode == 4 || mode == 5 || mode == 6) {
                    days = modeValues[index - 1];
                }

                TextView field = null;
                try {
                    // Fields start at child 1 of the cell layout; a missing child is skipped.
                    field = (TextView) cell.getChildAt(j + 1);
                }
                catch(Throwable ignored) { }
                if (field == null) {
                    continue;
                }

                // apply font
                try {
                    GeneralFunctions.applyFontToTextView(field);
                }
                catch(Throwable ignored) { }
                ImageSizer.scaleView(field);

                // calculate content
                String fieldText = "";
                if (j == 0) {
                    // Amounts are rounded to whole numbers before being formatted.
                    fieldText = GeneralFunctions.formatDecimal(2, Math.round(value));
                }
                else if (j == 1) {
                    if (valuesB != null) {
                        fieldText = GeneralFunctions.formatDecimal(2, Math.round(valueCompare));
                    }
                    else {
                        fieldText =	"";
                    }
                }
                else if (j == 2) {
                    if (valuesB != null) {
                        fieldText = GeneralFunctions.formatDecimal(2, Math.round(diff));
                    }
                    else {
                        fieldText =	"";
                    }
                }
                else if (j == 3) {
                    // Single series: value 25 of total 200 is 12.5, shown rounded as 13 when there
                    // are 31 rows or fewer, and unrounded when there are more. With a second
                    // series it is value * 100 / compare, rounded; a zero total or compare shows
                    // "-".
                    if (valuesB == null) {
                            if (total == 0) {
                                fieldText = "-";
                            }
                            else {
                                int totalItems = getCount();
                                if (totalItems > 31) {
                                    double real = value * 100.0 / total;
                                    fieldText = GeneralFunctions.formatDecimal(2, real);
                                }
                                else {
                                    fieldText = GeneralFunctions.formatDecimal(2, Math.round(value * 100.0 / total));
                                }
                            }
                    }
                    else {
                        if (valueCompare != 0) {
                            fieldText = GeneralFunctions.formatDecimal(2, Math.round(value * 100.0 / valueCompare));
                        }
                        else {
                            fieldText =	"-";
                        }
                    }
                }
                else if (j == 4) {
                    if (mode != 1) {
                        // avg for one day
                        if (days < 1) {
                            fieldText = "";
                        }
                        else {
                            // Daily average, e.g. 620 over a 31-day month gives 20.
                            double avg = sum / days;
                            fieldText = GeneralFunctions.formatDecimal(2, Math.round(avg));
                        }
                    }
                }
                else if (j == 5) {
                    if (mode != 1 && mode != 2) {
                        // Seven-day average, e.g. 7 * 620 / 31 = 140; it is empty for day and week
                        // bars.
                        double avg = 7 * sum / days;
                        // avg for 7 days
                        if (days < 1) {
                            fieldText =	"";
                        }
                        else {
                            fieldText = GeneralFunctions.formatDecimal(2, Math.round(avg));
                        }
                    }
                }

                // widen the column if needed
                if (Analyst.getHighlightedRows(analyst) == null) {
                    continue;
                }
                if (j >= Analyst.getHighlightedRows(analyst).length) {
                    continue;
                }

                // Column width is the text width plus 1 px, measured with the shared paint.
                int extraPadding = 1;
                int fldWidth = extraPadding + (int) paint.measureText(fieldText);

                // The shared width only grows; rows already on screen were drawn narrower, so the
                // whole list is rebound to line the columns up.
                if (fldWidth > Analyst.getHighlightedRows(analyst)[j]) {
                    Analyst.getHighlightedRows(analyst)[j] = fldWidth;
                    notifyDataSetChanged(); // column got wider, refresh the rows
                }

                field.setWidth(Analyst.getHighlightedRows(analyst)[j] + cellPadding);
                field.setText(fieldText);
                // Left padding right-aligns the text: column 80, padding 12 and text 50 give a 92
                // px field with 42 px on the left.
                field.setPadding(Analyst.getHighlightedRows(analyst)[j] + cellPadding - fldWidth, 0, 0, 0);

            } catch (Throwable e) {
                // Logged with the name of the drawing step; the loop moves on to the next field.
                String err = e.toString();
                GeneralFunctions.logError2("Analyst.drawChangeRaw", err);
            }

        }

    }

    /**
     * Fills the header row's six fields with column titles and raises the shared column widths to
     * fit them.
     */
    private void bindTitles(LinearLayout cell) {

        // Titles depend on AppGlobals.periodId: 0 and 1 are category reports, 2 is a location
        // report, and any other value leaves both names empty.
        String header1 = "";
        String header2 = "";

        //*** draw titles
        if ((AppGlobals.periodId == 0) || (AppGlobals.periodId == 1)) { // categories report
            if (! AppGlobals.multipleCategories) {
                // show single category name, single category by its Id
                header1 = AppGlobals.categories.getName(AppGlobals.selectedId);
            }
            else {
                // multiple categories
                header1 = Strings.get(145);
                header2 = Strings.get(146);
            }
        } else if (AppGlobals.periodId == 2) { // locations report
            // Location reports use two fixed strings for the two series.
            header1 = Strings.get(681);
            header2 = Strings.get(1030);
        }

        // Fields are children j + 1, matching bindCell.
        for (int j = 0; j < visibleCells; j++) {

            //*** TEXT
            TextView field = null;
            try {
                field = (TextView) cell.getChildAt(j + 1);
            }
            catch(Throwable ignored) { }
            if (field == null) {
                continue;
            }

            // apply font
            try {
                // If scaling fails the field is skipped entirely, so it is left without a title.
                ImageSizer.scaleView(field);
            }
            catch(Throwable e) {
                GeneralFunctions.logError2("Analyst.drawChangeTitles", e.toString());
                continue;
            }
            try {
                GeneralFunctions.applyFontToTextView(field);
            }
            catch(Throwable ignored) { }

            try {
                // calculate content
                String fieldText = "";
                if (j == 0) {
                    // The first two titles are the series names prefixed with a capital sigma.
                    fieldText = "\u03A3 " + header1;
                }
                else if (j == 1) {
                    if (valuesB != null) {
                        fieldText = "\u03A3 " + header2;
                    }
                    else {
                        fieldText =	"";
                    }
                }
                else if (j == 2) {
                    if (valuesB != null) {
                        fieldText = Strings.get(879);
                    }
                    else {
                        fieldText =	"";
                    }
                }
                else if (j == 3) {
                    // The percent title is shown for both single and compared series.
                    fieldText = "%";
                }
                else if (j == 4) {
                    // Average titles follow the same mode rules as bindCell: daily average is
                    // hidden in day mode, and the 7-day average in day and week mode.
                    if (mode != 1) {
                        if (valuesB == null) {
                            fieldText = Strings.get(2060) ;
                        }
                        else {
                            fieldText = Strings.get(879) + " " + Strings.get(2060);
                        }
                    }
                    else {
                        fieldText = "";
                    }
                }
                else if (j == 5) {
                    if (mode != 1 && mode != 2) {
                        if (valuesB == null) {
                            fieldText = Strings.get(2061);
                        }
                        else {
                            fieldText = Strings.get(879) + " " + Strings.get(2061);
                        }
                    }
                    else {
                        fieldText = "";
                    }
                }
                paint.getTextBounds(fieldText, 0, fieldText.length(), textBounds);

                double pw = paint.measureText(fieldText);
                int extraPadding = 1;
                int fldWidth = extraPadding + (int) pw;

                if (Analyst.getHighlightedRows(analyst) != null) {
                    // Titles only raise the column width; the header is bound in getView, so no
                    // notifyDataSetChanged is made here.
                    if (Analyst.getHighlightedRows(analyst)[j] <= fldWidth) {
                        Analyst.getHighlightedRows(analyst)[j] = fldWidth;
                    }

                    field.setWidth(Analyst.getHighlightedRows(analyst)[j] + cellPadding);
                }

                field.setText(fieldText);
                // Same right alignment as in bindCell: spare column width becomes left padding.
                field.setPadding(Analyst.getHighlightedRows(analyst)[j] + cellPadding - fldWidth, 0, 0, 0);
            }
            catch(Throwable e) {
                GeneralFunctions.logError2("Analyst.drawChangeTitles", e.toString());
            }

        }
    }

    /**
     * Title of the grouping button; mode 3 and any unlisted value use the month title.
     */
    private String getModeTitle() {

        String title;
        if (mode == 1) {
            title = Strings.get(3651);
        } else if (mode == 2) {
            title = Strings.get(3652);
        } else if (mode == 4) {
            title = Strings.get(3653);
        } else if (mode == 5) {
            title = Strings.get(3654);
        } else if (mode == 6) {
            title = Strings.get(3655);
        } else {
            title = Strings.get(1702);
        }

        return title;
    }

    /**
     * Converts a 0-based bar index into its time span; the alternate calendar is used only for
     * quarter, half year and year bars when AppGlobals.calendarMode is 1.
     */
    private DateRange getRange(int index) {

        // choose calendar: alternate calendar for periods longer than a week, else regular calendar
        if ((AppGlobals.calendarMode == 1) && (mode != 1) && (mode != 2)) {
            return getWeekRange(index);
        }
        return getMonthRange(index);
    }

    /**
     * Repeats the label walk from AppGlobals.periodStart up to the bar at index and computes its
     * start and end. It reads the bar chart without a null check, so the chart and its
     * primaryHeights must exist; for an index past the last bar the range is returned unset.
     */
    private DateRange getMonthRange(int index) {

        DateRange range = new DateRange();

        int year = GeneralFunctions.getYearFromDate(AppGlobals.periodStart);
        int month = GeneralFunctions.getMonthOfTimestamp(AppGlobals.periodStart);
        int day = GeneralFunctions.getDayOfMonthFromMillis(AppGlobals.periodStart);
        int daysInMonth = GeneralFunctions.getDaysInMonth(month, year);

        // i and j advance together, so j == index is reached at bar i == index.
        int j = 0; // item counter
        boolean found = false;
        // for each bar in chart
        for (int i = 0; i < Analyst.getBarChart(analyst).primaryHeights.length; i++) {
            // After the match the remaining bars are only skipped, not stepped.
            if (found) { // range already computed, skip the rest
                continue;
            }
            if (j == index) { // found!
                found = true;

                if (mode == 1) {
                    // month is 1-based in the walk, while dateToMillis takes it 0-based, hence
                    // month - 1.
                    range.start = GeneralFunctions.dateToMillis(day, month - 1, year);
                    // End is one second before the next period starts, so consecutive ranges do
                    // not share an instant.
                    range.end = GeneralFunctions.dateToMillis(day + 1, month - 1, year) - 1000;
                } else if (mode == 2) {
                    range.start = GeneralFunctions.dateToMillis(day, month - 1, year);
                    range.end = GeneralFunctions.dateToMillis(day + 7, month - 1, year) - 1000;
                } else if (mode == 4) { // calendar year quarters
                    // For month 5: qt0 = (4 / 3) * 3 = 3 and qt1 = 6, the 0-based first month of
                    // this quarter and of the next one.
                    int qt0 = (((month - 1) / 3) + 0) * 3; // current quarter, zero based
                    int qt1 = (((month - 1) / 3) + 1) * 3; // next quarter, zero based
                    // The first bar starts at the real period start day, which may fall inside the
                    // quarter; later bars start on the 1st of the quarter.
                    if (i == 0) {
                        range.start = GeneralFunctions.dateToMillis(day, month - 1, year);
                    } else {
                        range.start = GeneralFunctions.dateToMillis(1, qt0, year);
                    }
                    range.end = GeneralFunctions.dateToMillis(1, qt1, year) - 1000;
                } else if (mode == 5) { // calendar year halfs
                    int qt0 = (((month - 1) / 6) + 0) * 6; // current half, zero based
                    int qt1 = (((month - 1) / 6) + 1) * 6; // next half, zero based
                    if (i == 0) {
                        range.start = GeneralFunctions.dateToMillis(day, month - 1, year);
                    } else {
                        range.start = GeneralFunctions.dateToMillis(1, qt0, year);
                    }
                    range.end = GeneralFunctions.dateToMillis(1, qt1, year) - 1000;
                } else if (mode == 6) {
                    if (i == 0) {
                        range.start = GeneralFunctions.dateToMillis(day, month - 1, year);
                    } else {
                        range.start = GeneralFunctions.dateToMillis(1, 0, year);
                    }
                    // A year bar ends one second before 0-based month 0 of the following year.
                    range.end = GeneralFunctions.dateToMillis(1, 0, year + 1) - 1000;
                } else {
                    if (i == 0) {
                        range.start = GeneralFunctions.dateToMillis(day, month - 1, year);
                    } else {
                        range.start = GeneralFunctions.dateToMillis(1, month - 1, year);
                    }
                    // With month 1-based, passing month as the 0-based value is the month after
                    // this one.
                    range.end = GeneralFunctions.dateToMillis(1, month, year) - 1000;
                }
            }

            // calc values for next iteration
            if (mode == 1) {
                day++;
                if (day > daysInMonth) {
                    day = 1;
                    month += 1;
                    if (month > 12) {
                        month -= 12;
                        year++;
                    }
                    daysInMonth = GeneralFunctions.getDaysInMonth(month, year);
                }
            }
            else if (mode == 2) {
                day += 7;
                if (day > daysInMonth) {
                    day -= daysInMonth;
                    month += 1;
                    if (month > 12) {
                        month -= 12;
                        year++;
                    }
                    daysInMonth = GeneralFunctions.getDaysInMonth(month, year);
                }
            }
            else if (mode == 4) {
                month += 3;
                if (month > 12) {
                    month -= 12;
                    year++;
                }
            }
            else if (mode == 5) {
                month += 6;
                if (month > 12) {
                    month -= 12;
                    year++;
                }
            }
            else if (mode == 6) {
                year++;
            }
            else {
                month += 1;
                if (month >= 13) {
                    month -= 12;
                    year++;
                }
                daysInMonth = GeneralFunctions.getDaysInMonth(month, year);
            }

            j++;
        }

        return range;
    }

    /**
     * Alternate calendar version of getMonthRange for quarter, half year, year and month bars; the
     * first bar starts at AppGlobals.periodStart itself, and later bars on day 1 of their period
     * in that calendar.
     */
    private DateRange getWeekRange(int index) {

        DateRange range = new DateRange();

        int year = GeneralFunctions.getYearFromDate(AppGlobals.periodStart);
        int month = GeneralFunctions.getMonthOfTimestamp(AppGlobals.periodStart);
        int day = GeneralFunctions.getDayOfMonthFromMillis(AppGlobals.periodStart);
        // periodStart is split with the regular calendar functions and then converted, giving
        // yearH and monthH in the alternate calendar.
        AlternateCalendar cal = new AlternateCalendar(year, month, day); // now
        int yearH = cal.getYear();
        int monthH = cal.getMonth();
        GeneralFunctions.getHebrewMonthDays(monthH, yearH); // days in current month

        int j = 0; // item counter
        boolean found = false;
        // for each bar in chart
        for (int i = 0; i < Analyst.getBarChart(analyst).primaryHeights.length; i++) {
            if (found) { // range already computed, skip the rest
                continue;
            }
            if (j == index) { // found!
                found = true;

                // qt0 and qt1 are 0-based, while calendar.set takes 1-based months, hence the + 1.
                if (mode == 4) { // Hebrew calendar year quarters
                    int qt0 = (((monthH - 1) / 3) + 0) * 3; // current quarter, zero based
                    int qt1 = (((monthH - 1) / 3) + 1) * 3; // next quarter, zero based
                    if (i == 0) {
                        range.start = AppGlobals.periodStart;
                    } else {
                        AlternateCalendar calendar = new AlternateCalendar();
                        calendar.set(yearH, qt0 + 1, 1);
                        range.start = calendar.getMillis();
                    }
                    // The fourth quarter has qt1 12, so its end is month 1 of the next year rather
                    // than a thirteenth month.
                    if (qt1 == 12) {
                        AlternateCalendar calendar = new AlternateCalendar();
                        calendar.set(yearH + 1, 1, 1);
                        range.end = calendar.getMillis() - 1000;
                    }
                    else {
                        AlternateCalendar calendar = new AlternateCalendar();
                        calendar.set(yearH, qt1 + 1, 1);
                        range.end = calendar.getMillis() - 1000;
                    }
                } else if (mode == 5) { // Hebrew calendar year halfs
                    int qt0 = (((monthH - 1) / 6) + 0) * 6; // current half, zero based
                    int qt1 = (((monthH - 1) / 6) + 1) * 6; // next half, zero based
                    if (i == 0) {
                        range.start = AppGlobals.periodStart;
                    } else {
                        AlternateCalendar calendar = new AlternateCalendar();
                        calendar.set(yearH, qt0 + 1, 1);
                        range.start = calendar.getMillis();
                    }
                    // First half (qt1 6) ends before month 7 of the same year, the second before
                    // month 1 of the next year.
                    if (qt1 == 6) {
                        AlternateCalendar calendar = new AlternateCalendar();
                        calendar.set(yearH, 7, 1);
                        range.end = calendar.getMillis() - 1000;
                    }
                    else {
                        AlternateCalendar calendar = new AlternateCalendar();
                        calendar.set(yearH + 1, 1, 1);
                        range.end = calendar.getMillis() - 1000;
                    }
                } else if (mode == 6) {
                    if (i == 0) {
                        range.start = AppGlobals.periodStart;
                    } else {
                        AlternateCalendar calendar = new AlternateCalendar();
                        calendar.set(yearH, 1, 1);
                        range.start = calendar.getMillis();
                    }
                    AlternateCalendar calendar = new AlternateCalendar();
                    calendar.set(yearH + 1, 1, 1);
                    range.end = calendar.getMillis() - 1000;
                } else {
                    if (i == 0) {
                        range.start = AppGlobals.periodStart;
                    } else {
                        AlternateCalendar calendar = new AlternateCalendar();
                        // Month bars start on day 1 of monthH and end before the next month, which
                        // after month 12 is month 1 of the next year.
                        calendar.set(yearH, monthH, 1);
                        range.start = calendar.getMillis();
                    }
                    if (monthH == 12) {
                        AlternateCalendar calendar = new AlternateCalendar();
                        calendar.set(yearH + 1, 1, 1);
                        range.end = calendar.getMillis() - 1000;
                    }
                    else {
                        AlternateCalendar calendar = new AlternateCalendar();
                        calendar.set(yearH, monthH + 1, 1);
                        range.end = calendar.getMillis() - 1000;
                    }
                }
            }

            // calc values for next iteration
            if (mode == 4) {
                // Only monthH and yearH are stepped, since every range here starts on day 1 of a
                // month except the first.
                monthH += 3;
                if (monthH > 12) {
                    monthH -= 12;
                    yearH++;
                }
            }
            else if (mode == 5) {
                monthH += 6;
                if (monthH > 12) {
                    monthH -= 12;
                    yearH++;
                }
            }
            else if (mode == 6) {
                yearH++;
            }
            else {
                monthH += 1;
                if (monthH >= 13) {
                    monthH -= 12;
                    yearH++;
                }
                GeneralFunctions.getHebrewMonthDays(monthH, yearH);
            }

            j++;
        }

        return range;
    }

    /**
     * The tapped view's tag holds its list position: 0 for the header, otherwise the bar number
     * plus one. A tag that is not an Integer ends the tap without effect.
     */
    private void onCellTap(View view) {

        int day = 0;

        try {
            day = (Integer) view.getTag();
        }
        catch (Throwable e) {
            return;
        }

        final Analyst activity = analyst;

        try {

            // A header tap clears the selected range; a bar tap stores that bar's date range.
            if (day <= 0) {
                // header row: clear the selection
                Analyst.setAccountData(activity, null);
            }
            else if (day >= 1) {
                // getRange takes a 0-based bar index, so the header's shift of one is removed.
                Analyst.setAccountData(activity, getRange(day - 1)); // labels are shifted
            }
            Analyst.setSelectedId(analyst, AppGlobals.selectedId);
            Analyst.showSummaryActions(analyst);
            // After the range is stored the summary actions are prepared and the dialog opens at
            // item 5, next to the tapped view.
            Analyst.getDownDialog(analyst).setSelection(5);
            Analyst.getDownDialog(analyst).show(50, view);

        } catch (Throwable e) {

            return; // do not process uninitialized screen

        }

    }

    /**
     * One row per bar plus the header; without a chart or heights only the header is left.
     */
    @Override
    public int getCount() {

        if (Analyst.getBarChart(analyst) == null) {
            return 1;
        }
        if (Analyst.getBarChart(analyst).primaryHeights == null) {
            return 1;
        }

        return Analyst.getBarChart(analyst).primaryHeights.length + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Header and bar rows are built differently, so they get separate view types and a recycled
     * view always matches its row kind.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) { // top always has index = 0
            return 0;
        }

        return 1;
    }

    /**
     * Builds or reuses a row, applies the shared scroll offset, then binds either the titles
     * (position 0) or one bar's data.
     */
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        LinearLayout returnObj = null;
        MyHorizontalScrollView scrollView = null;
        SafeLinearLayout layout = null;
        TextView hdr = null;
        ChartItem item = getItem(index);

        // create new or reuse existing
        if (convertView == null) { // create new

            // Outer row container; its children are the label, the spacer and the scroll view in
            // the order set up in the constructor.
            LinearLayout lay = new LinearLayout(analyst);
            lay.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lay.setOrientation(LinearLayout.HORIZONTAL);
            returnObj = lay;

            MyHorizontalScrollView scroll = new MyHorizontalScrollView(analyst);
            try {
                // The scroll view gets the width computed in the constructor, so all rows scroll
                // through the same window.
                scroll.setLayoutParams(new FrameLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            catch(Throwable ignored) { }
            scroll.setHorizontalScrollBarEnabled(false);

            scrollView = scroll;
            // Each row's scroll view reports scrolling through the shared listener.
            scrollView.scrollListener = cellListener;

            // Field layout obtained from the activity, sized by visibleCells; fields are read from
            // it at child j + 1.
            SafeLinearLayout lay2 = Analyst.getSafeLayout(analyst, visibleCells);

            layout = lay2;

            scroll.addView(lay2);
            lay.addView(scroll); // main cell

            // add spacer
            TextView spacer1 = new TextView(analyst);
            spacer1.setWidth(spacerWidth);
            // In RTL the spacer goes after the scroll view, otherwise it is inserted in front.
            if (rtl) {
                lay.addView(spacer1);
            }
            else {
                lay.addView(spacer1, 0);
            }

            // The header row gets the grouping button in the label slot, and bar rows get a plain
            // TextView of the same width.
            if (index == 0) {

                Button btn = makeHeaderButton();
                btn.setWidth(maxLabelWidth + cellPadding);

                if (rtl) {
                    lay.addView(btn);
                }
                else {
                    lay.addView(btn, 0);
                }

                // Invisible 1 px button added only to the header's field layout after its fields.
                Button spacer2 = makeSpacerButton();
                spacer2.setWidth(1);
                spacer2.setVisibility(View.INVISIBLE);
                lay2.addView(spacer2);

            }
            else {

                TextView itemLabel = new TextView(analyst);
                itemLabel.setWidth(maxLabelWidth + cellPadding);
                hdr = itemLabel;

                if (rtl) {
                    lay.addView(itemLabel);
                }
                else {
                    lay.addView(itemLabel, 0);
                }

            }
        }
        else { // reuse

            // Reused rows are searched by the child positions fixed in the constructor, so the
            // order set when creating the row must not change.
            returnObj = (LinearLayout) convertView;

            scrollView = (MyHorizontalScrollView) returnObj.getChildAt(scrollChildIndex);
            layout = (SafeLinearLayout) scrollView.getChildAt(0);

            if (index == 0) {
                // The view type keeps header views on position 0, so this child is the header
                // button.
                hdr = (Button) returnObj.getChildAt(secondField); // header button
            }
            else {
                hdr = (TextView) returnObj.getChildAt(secondField); // single label
            }

        }

        // sync horizontal scroll position
        if (Build.VERSION.SDK_INT >= 14) {
            // The shared offset is applied on every bind, so a recycled row does not keep the
            // offset it had before.
            ScrollCompat.setScrollX(scrollView, scrollX);
        }
        else {
            try {
                scrollView.scrollTo(scrollX, 0);
            }
            catch(Throwable ignored) { }
        }

        if (index == 0) {

            try {
                bindTitles(layout);

                layout.rowType = 3; // something that differs from 0
            }
            catch(Throwable ignored) { }

        }
        else {

            // populate the row
            hdr.setText(item.label);

            try {
                GeneralFunctions.applyFontToTextView(hdr);
            }
            catch(Throwable ignored) { }
            ImageSizer.scaleView(hdr);

            try {
                // Binding may widen a column and call notifyDataSetChanged, which rebinds the
                // visible rows.
                bindCell(index, layout, item);

                layout.rowType = 4; // differs from 0 and from top (3)
            }
            catch(Throwable ignored) { }

            //*** Row background
            try {
                layout.setBackgroundDrawable(
                        new RowBackground(analyst, RowBackground.defaultStyle, 0));
            }
            catch(Throwable ignored) { }

            // The tag is the list position that onCellTap reads when the field area is tapped.
            layout.setTag(index); // use as selected row index
            layout.setOnClickListener(new ActionPanelClickDelegate(this));

        }

        //*** make cell background
        try {
            returnObj.setBackgroundDrawable(new RowBackground(analyst, RowBackground.defaultStyle, 0));
        }
        catch(Throwable ignored) { }
        // The outer row carries the same position tag with its own click listener, so taps outside
        // the field area also select the row.
        returnObj.setTag(index); // use as selected row index
        returnObj.setOnClickListener(new AnalystGridClickListener(this));

        return returnObj;
    }

    /**
     * Must match the two values getItemViewType returns.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Builds a new ChartItem on each call from the chart's heights and the cached labels, shifting
     * by one for the header; position 0 or any missing data gives an item with zeros and an empty
     * label.
     */
    @Override
    public ChartItem getItem(int index) {

        ChartItem record = new ChartItem(analyst);

        // Position 0 is the header and has no data.
        if (index <= 0) {
            return record; // empty
        }

        if (Analyst.getBarChart(analyst) == null) {
            record.value = 0;
        }
        else if (Analyst.getBarChart(analyst).primaryHeights == null) {
            record.value = 0;
        }
        else if ((index >= 1) && (index < Analyst.getBarChart(analyst).primaryHeights.length + 1)) {
            // Position p shows bar p - 1; compare and label use the same shift.
            record.value = Analyst.getBarChart(analyst).primaryHeights[index - 1];
        }
        else {
            record.value = 0;
        }
        if (Analyst.getBarChart(analyst) == null) {
            record.compare = 0;
        }
        else if (Analyst.getBarChart(analyst).secondaryHeights == null) {
            record.compare = 0;
        }
        else if ((index >= 1) && (index < Analyst.getBarChart(analyst).secondaryHeights.length + 1)) {
            record.compare = Analyst.getBarChart(analyst).secondaryHeights[index - 1];
        }
        else {
            record.compare = 0;
        }

        // row 0 is the header, so labels are shifted by one
        if (labels == null) {
            record.label = "";
        }
        else if ((index >= 1) && (index < labels.length + 1)) {
            record.label = labels[index - 1]; // shift original index
        }
        else {
            record.label = ""; // out of index
        }

        return record;
    }

    /**
     * Applies the shared scroll offset to every row currently attached to the category list, so
     * all visible rows line up after one row scrolls. Each child must be a row built by getView,
     * since it is cast to LinearLayout.
     */
    public void refreshScroll() {

        if (Analyst.getCategoryListView(analyst) == null) {
            return;
        }

        for (int j = 0; j < Analyst.getCategoryListView(analyst).getChildCount(); j++) {
            View v2 = null; // list item

            v2 = Analyst.getCategoryListView(analyst).getChildAt(j);

            LinearLayout linearLayout = (LinearLayout) v2;
            // The scroll view sits at the same child index as in getView.
            MyHorizontalScrollView scrollView = (MyHorizontalScrollView) linearLayout.getChildAt(scrollChildIndex);

            // sync horizontal scroll position
            if (Build.VERSION.SDK_INT >= 14) {
                ScrollCompat.setScrollX(scrollView, scrollX);
            }
            else {
                try {
                    scrollView.scrollTo(scrollX, 0);
                }
                catch(Throwable ignored) { }
            }
        }

    }

}
