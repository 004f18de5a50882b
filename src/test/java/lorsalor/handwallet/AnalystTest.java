/*
 * Robolectric tests that record a few actions, set the Analyst's period and chart globals, open
 * the activity and check the totals in grid rows, bar heights and category chart entries, then
 * check how a period pick, grouping, the next button, chart taps, the font size setting and linked
 * budgets change them. Every test starts from the state actionsInTwoMonths builds. Rows are read
 * by calling the grid adapter's getView, so the checks depend on the row layout's child order.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorsalor.handwallet.info.RecordedActions;
import unnamed.AppGlobals;
import unnamed.ChartEntry;

/** The Analyst's totals: per period in the grid and the bar chart, per category in the charts. */
@RunWith(RobolectricTestRunner.class)
public class AnalystTest {
	private final Application context = RuntimeEnvironment.getApplication();

	/** Expenses in category 7 and its sub-category 34, income in category 3, in January and February 2024. */
	@Before
	public void actionsInTwoMonths() {
		// The Analyst reads static AppGlobals, which outlive a single test, so shared state is
		// reset before the actions are recorded and the globals set.
		unnamed.DataReset.reset();
		AppGlobals.licenseType = 0;
		long bank = RecordedActions.newBank(context);
		// 998 is the expense root and 999 the income root: January holds 10 expense and 100
		// income, February 20 + 5 = 25 expense and 50 income.
		RecordedActions.record(998, bank, "10", 7, 2024, 1, 10);
		RecordedActions.record(998, bank, "20", 7, 2024, 2, 10);
		RecordedActions.record(998, bank, "5", 34, 2024, 2, 20);
		RecordedActions.record(999, bank, "100", 3, 2024, 1, 15);
		RecordedActions.record(999, bank, "50", 3, 2024, 2, 15);
		AppGlobals.timePolicy = 9;
		// dateToMillis takes a zero-based month, so 0 is January and 1 February; the period is 1
		// January to 29 February 2024.
		AppGlobals.periodStart = GeneralFunctions.dateToMillis(1, 0, 2024);
		// 86399000 ms is one day less a second, moving the end to 23:59:59 of 29 February so that
		// day's actions fall inside.
		AppGlobals.periodEnd = GeneralFunctions.dateToMillis(29, 1, 2024) + 86399000L;
		AppGlobals.periodId = 1;
		AppGlobals.markedId = 0;
		AppGlobals.selectedId = 998;
		AppGlobals.multipleCategories = true;
		AppGlobals.graphType = 2;
		AppGlobals.graphGrouping = 0;
	}

	private static Analyst open() {
		// setup runs the activity through create, start and resume; idling the main looper then
		// runs the work it posted before any assertion reads the views.
		Analyst a = Robolectric.buildActivity(Analyst.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** The texts of a grid row: its label, then its cells. */
	private static String[] row(Analyst a, int index) {
		ListView grid = (ListView) a.findViewById(R.id.analyst_grid);
		ViewGroup row = (ViewGroup) grid.getAdapter().getView(index, null, grid);
		// Child 2 of a row wraps a group whose children are the cells; cell 0 is skipped, so
		// texts[j] holds cell j for j from 1 to 4.
		ViewGroup cells = (ViewGroup) ((ViewGroup) row.getChildAt(2)).getChildAt(0);
		String[] texts = new String[5];
		texts[0] = ((TextView) row.getChildAt(0)).getText().toString();
		for (int j = 1; j < texts.length; j++)
			texts[j] = ((TextView) cells.getChildAt(j)).getText().toString();
		return texts;
	}

	private static String n(double value) {
		// Expected values go through the app's own formatter, so the comparison holds whatever
		// decimal separator the locale uses.
		return GeneralFunctions.formatDecimal(2, value);
	}

	@Test
	public void gridAndChartShowTheMonthsTotalsAndFollowTheRange() {
		Analyst a = open();
		ListView grid = (ListView) a.findViewById(R.id.analyst_grid);
		// Row 0 is the header, then one row per month.
		assertEquals(3, grid.getAdapter().getCount());
		// Income minus expense gives the third cell: 100 − 10 = 90 in January, 50 − 25 = 25 in
		// February.
		assertArrayEquals(new String[] { "01" + AppGlobals.dateSeparator + "2024", n(10), n(100), n(90), n(10) }, row(a, 1));
		assertArrayEquals(new String[] { "02" + AppGlobals.dateSeparator + "2024", n(25), n(50), n(25), n(50) }, row(a, 2));
		BarChartView chart = (BarChartView) a.findViewById(R.id.analyst_bar_chart);
		// Primary bars carry the monthly expenses, secondary bars the incomes.
		assertArrayEquals(new double[] { 10, 25 }, chart.primaryHeights, 0.001);
		assertArrayEquals(new double[] { 100, 50 }, chart.secondaryHeights, 0.001);

		a.findViewById(R.id.analyst_period).performClick();
		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(DateFromToActivity.class.getName(), picker.getComponent().getClassName());
		// The picker's result narrows the period to 1–29 February.
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("timePolicy", (short) 9)
				.putExtra("startTime", GeneralFunctions.dateToMillis(1, 1, 2024))
				.putExtra("endTime", GeneralFunctions.dateToMillis(29, 1, 2024) + 86399000L));
		assertEquals(chart, Analyst.getBarChart(a));
		// With a month-long period there is one row per day: 29 rows after the header.
		assertEquals(29, grid.getAdapter().getCount() - 1);
		// Row 10 is 10 February (expense 20), row 20 is 20 February (expense 5), and row 15 holds
		// February's income of 50.
		assertEquals(n(20), row(a, 10)[1]);
		assertEquals(n(5), row(a, 20)[1]);
		assertEquals(n(50), row(a, 15)[2]);
	}

	@Test
	public void groupingStepsFromMonthsToQuartersAndTheNextButtonMovesOn() {
		Analyst a = open();
		ListView grid = (ListView) a.findViewById(R.id.analyst_grid);
		((ViewGroup) grid.getAdapter().getView(0, null, grid)).getChildAt(0).performClick();
		// Clicking the header label steps grouping from months (0) to quarters (4), leaving the
		// header and one quarter row.
		assertEquals(4, AppGlobals.graphGrouping);
		assertEquals(2, grid.getAdapter().getCount());
		// The quarter sums both months: 10 + 25 = 35 expense, 100 + 50 = 150 income, 150 − 35 =
		// 115.
		assertArrayEquals(new String[] { "2024 Q1", n(35), n(150), n(115), n(23) }, row(a, 1));

		a.findViewById(R.id.analyst_next).performClick();
		// Next shifts the start one month to 1 February, so January's 10 drops out and the
		// quarter's expense is 25.
		assertEquals(GeneralFunctions.dateToMillis(1, 1, 2024), AppGlobals.periodStart);
		assertEquals(n(25), row(a, 1)[1]);
	}

	@Test
	public void categoriesCountTheirSubCategoriesAndOpenIntoThem() {
		// Type 0 makes the Analyst build the per-category entries instead of the period bars.
		AppGlobals.graphType = 0;
		Analyst a = open();
		ChartEntry expense = (ChartEntry) Analyst.getPrimaryEntries(a).get(0);
		ChartEntry income = (ChartEntry) Analyst.getSecondaryEntries(a).get(0);
		assertEquals(7, expense.id);
		// Category 7 counts its sub-category 34 and is negative as an expense: −(10 + 20 + 5) =
		// −35; income 3 holds 100 + 50 = 150.
		assertEquals(-35, expense.value, 0.001);
		assertEquals(3, income.id);
		assertEquals(150, income.value, 0.001);

		View chart = Analyst.getAnchorView(a);
		RectF cell = (RectF) Analyst.getPrimaryPoints(a).get(0);
		long time = SystemClock.uptimeMillis();
		// Two taps 50 ms apart at the centre of 7's cell make a double tap, which opens the
		// actions list filtered to 7 and its sub-categories up to the period's end.
		for (int i = 0; i < 2; i++) {
			chart.dispatchTouchEvent(MotionEvent.obtain(time + i * 50, time + i * 50, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
			chart.dispatchTouchEvent(MotionEvent.obtain(time + i * 50, time + i * 50 + 10, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
		}
		Intent actions = shadowOf(a).getNextStartedActivity();
		assertEquals(lorsalor.handwallet.info.ActionsActivity.class.getName(), actions.getComponent().getClassName());
		assertTrue(AppGlobals.filterCategoryIdList.startsWith("7,") && AppGlobals.filterCategoryIdList.contains(",34,"));
		assertEquals(AppGlobals.periodEnd, AppGlobals.filterDateEnd);

		chart.dispatchTouchEvent(MotionEvent.obtain(time + 1000, time + 1000, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(time + 1000, time + 1010, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
		// After a lone tap, idling one second lets the double-tap wait run out, so the popup menu
		// appears.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		ViewGroup menu = (ViewGroup) shadowOf(context).getLatestPopupWindow().getContentView();
		// The menu's second item opens into category 7: its entries become 34 with −5 and, under
		// id 0, the 30 booked on 7 itself.
		menu.getChildAt(1).performClick();
		assertEquals(7, AppGlobals.markedId);
		assertEquals(2, Analyst.getPrimaryEntries(a).size());
		assertEquals(34, ((ChartEntry) Analyst.getPrimaryEntries(a).get(0)).id);
		assertEquals(-5, ((ChartEntry) Analyst.getPrimaryEntries(a).get(0)).value, 0.001);
		assertEquals(0, ((ChartEntry) Analyst.getPrimaryEntries(a).get(1)).id);
		assertEquals(-30, ((ChartEntry) Analyst.getPrimaryEntries(a).get(1)).value, 0.001);
	}

	/** Income without a category (booked on the root 999): the bars, rows and rings count it as the grid does. */
	@Test
	public void incomeWithoutACategoryCountsInEveryChart() {
		// 40 more income on 1 February with no category, so the February row's income is 50 + 40 =
		// 90.
		RecordedActions.record(999, RecordedActions.newBank(context), "40", 0, 2024, 2, 1);
		Analyst a = open();
		assertEquals(n(90), row(a, 2)[2]);
		android.widget.AdapterView strip = (android.widget.AdapterView) a.findViewById(R.id.analyst_graph_types);
		// Chart types 0, 1 and 3 are picked through the strip; each must total the income as 150 +
		// 40 = 190.
		for (int type : new int[] { 0, 1, 3 }) {
			strip.performItemClick(null, type, type);
			double income = 0;
			for (Object e : Analyst.getSecondaryEntries(a))
				income += ((ChartEntry) e).value;
			assertEquals(190, income, 0.001);
		}
	}

	// Options: the font size slider of the display settings sizes the texts of the grid.
	@Test
	public void fontSizeSizesTheGrid() {
		ListView rows = Robolectric.buildActivity(PreferencesDisplay.class).setup().get().getListView();
		// Row 3 of the display settings holds the font size slider; onStopTrackingTouch is called
		// directly to store the new value.
		android.widget.SeekBar bar = rows.getAdapter().getView(3, null, rows).findViewById(android.R.id.progress);
		bar.setProgress(100);
		((android.widget.SeekBar.OnSeekBarChangeListener) rows.getAdapter().getItem(3)).onStopTrackingTouch(bar);
		ListView grid = (ListView) open().findViewById(R.id.analyst_grid);
		ViewGroup row = (ViewGroup) grid.getAdapter().getView(1, null, grid);
		// Progress 100 is expected to give labels 1.5 times the base text size.
		assertEquals(AppGlobals.baseTextSize * 1.5f, ((TextView) row.getChildAt(0)).getTextSize(), 0.01f);
	}

	/** A budget of a category from 1 January 2024: type 1 with period 1 is daily, type 6 links to the category linked. */
	private void budget(long id, int type, long linked, double amount) {
		long start = GeneralFunctions.dateToMillis(1, 0, 2024);
		// The budget starts on 1 January 2024 with the type, linked category and amount given; the
		// other arguments stay fixed for all budgets here.
		new unnamed.BudgetStore(context).open(false).createBudget("categories_budget", id, start, (short) type, linked, amount, 1, "",
				GeneralFunctions.millisToDateNum(start));
	}

	private static double budgetOf(long id) {
		// Rebuilds the statistics for the current period before reading a category's budget from
		// them.
		AccountHelper.buildActionChildListDefault(1, RuntimeEnvironment.getApplication(), null, null, null, AppGlobals.periodStart, AppGlobals.periodEnd);
		for (Object e : AppGlobals.statisticsElements)
			if (((unnamed.DataRecord) e).id == id)
				return ((unnamed.DataRecord) e).budget;
		// −1 marks a category absent from the statistics, which no expected budget equals.
		return -1;
	}

	/** 7 links to 34, which links to 3's 2 a day: 7 gets 3's budget over the 60 days. */
	@Test
	public void aLinkReachedThroughALinkFollowsItsLinkedCategory() {
		// 3's budget is 2 a day; 1 January to 29 February 2024 is 31 + 29 = 60 days, so 120.
		budget(3, 1, 1, 2);
		budget(7, 6, 34, 0);
		budget(34, 6, 3, 0);
		assertEquals(120, budgetOf(7), 0.001);
	}

	/** 6 links to 7, and 7 and 34 link to each other: the loop is cut. */
	@Test
	public void linksThatLoopEnd() {
		budget(6, 6, 7, 0);
		budget(7, 6, 34, 0);
		budget(34, 6, 7, 0);
		// 6 follows 7, which leads back through 34 to 7; the loop ends with a budget of 0 instead
		// of running on.
		assertEquals(0, budgetOf(6), 0.001);
	}
}
