package lorsalor.handwallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AbstractDatabaseAdapter;
import unnamed.ActionMenu;
import unnamed.ActionsItemListener;
import unnamed.AppGlobals;
import unnamed.CategoryDatabaseAdapter;
import unnamed.ChartEntry;
import unnamed.DailyAmount;
import unnamed.DataRecord;
import unnamed.DatabaseHelperHolder;
import unnamed.DateRange;
import unnamed.HandWalletDatabaseHelper;
import unnamed.PersonsAdapter;
import unnamed.ProjectsDatabaseAdapter;
import unnamed.Strings;

/**
 * The Analyst (home page 4): the totals of the categories (persons, projects: AppGlobals.periodId)
 * in the period (AppGlobals.periodStart to periodEnd, chosen by AppGlobals.timePolicy), as
 * AccountHelper builds them into AppGlobals.statisticsElements.
 * <p>
 * The charts (graph types 0 bars, 1 rows, 3 rings) show the children of the marked element, each
 * with the total of its sub-tree; at the top the expenses (998) stand beside the income (999).
 * A tap opens a menu (open the element, its actions, its totals per period, one level up), a
 * double tap opens the element. The periods view (graph type 2) shows the totals per period of the
 * selected element (AppGlobals.selectedId), or expenses against income, as a bar chart and a grid;
 * a tap on a grid row offers the actions of that period. The period button picks the range, the
 * button beside it steps to the next period.
 */
public class Analyst extends Activity {
	private static final int REQUEST_PERIOD = 1;
	private static final int[] PALETTE = { 0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFF00ACC1, 0xFF6D4C41, 0xFF546E7A };
	private static final int[] GRAPH_ICONS = { R.drawable.analyst_32bar, R.drawable.top_analyst, R.drawable.analyst_32dates, R.drawable.analyst_32pie };

	private HandWalletDatabaseHelper database;
	private Toast toast;
	private LinearLayout toolbarLayout;
	private Button periodButton;
	private TextView headerText;
	private EntriesView entriesView;
	private BarChartView barChart;
	private ListView categoryListView;
	private ActionMenu entryMenu;
	private ActionMenu emptyMenu;
	private ActionMenu rangeMenu;
	private ActionMenu downDialog;
	private int[] highlightedRows;
	private long selectedId;
	/** The period of the grid row tapped last; null for the whole period. */
	private DateRange accountData;
	/** Without a step of its own (AppGlobals.graphInterval), the date button moves to the block of this many months after the period. */
	private int selectedIndex = 12;

	/** The statistics by element id, with the totals of their sub-trees. */
	private HashMap<Long, DataRecord> records = new HashMap<Long, DataRecord>();
	private HashMap<Long, Double> totals = new HashMap<Long, Double>();

	private ArrayList primaryEntries = new ArrayList();
	private ArrayList secondaryEntries = new ArrayList();
	/** Where each entry is drawn: its rectangle in its chart, or for rings start angle, inner radius, end angle, outer radius. */
	private ArrayList primaryPoints = new ArrayList();
	private ArrayList secondaryPoints = new ArrayList();
	/** The rows of the rows chart (graph type 1), one per entry. */
	private ArrayList primaryRows = new ArrayList();
	private ArrayList secondaryRows = new ArrayList();
	private RectF primaryBounds = new RectF();
	private RectF secondaryBounds = new RectF();
	private RectF singleBounds = new RectF();
	private int primaryCellSize;
	private int secondaryCellSize;
	private int primaryScroll;
	private int secondaryScroll;
	private int flingOffset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GeneralFunctions.initGlobalsIfNeeded("Analyst.onCreate", this, getBaseContext());
		Strings.load(false, this);
		toast = GeneralFunctions.makeToast(this);
		database = DatabaseHelperHolder.getHelper(this);
		AppGlobals.categories = new CategoryDatabaseAdapter(this);
		AppGlobals.categories.openReadable();
		setContentView(R.layout.analyst);
		toolbarLayout = (LinearLayout) findViewById(R.id.analyst_toolbar);
		periodButton = (Button) findViewById(R.id.analyst_period);
		headerText = (TextView) findViewById(R.id.analyst_header);
		barChart = (BarChartView) findViewById(R.id.analyst_bar_chart);
		categoryListView = (ListView) findViewById(R.id.analyst_grid);
		entriesView = new EntriesView(this);
		((ViewGroup) findViewById(R.id.analyst_entries)).addView(entriesView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		periodButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Analyst.this, DateFromToActivity.class);
				intent.putExtra("timePolicy", (short) AppGlobals.timePolicy);
				intent.putExtra("startTime", AppGlobals.periodStart);
				intent.putExtra("endTime", AppGlobals.periodEnd);
				startActivityForResult(intent, REQUEST_PERIOD);
			}
		});
		findViewById(R.id.analyst_next).setOnClickListener(new AnalystDateButtonListener(this));
		findViewById(R.id.analyst_graph).setOnClickListener(new AnalystClickListener(this));
		final GestureDetector gestures = new GestureDetector(this, new AnalystGestureListener(this));
		View.OnTouchListener touch = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gestures.onTouchEvent(event);
				return true;
			}
		};
		entriesView.setOnTouchListener(touch);
		barChart.setOnTouchListener(touch);
		barChart.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				if (r - l != ol - or || b - t != ob - ot)
					configureChart();
			}
		});

		CoverFlow graphTypes = (CoverFlow) findViewById(R.id.analyst_graph_types);
		graphTypes.setAdapter(new GraphTypesAdapter());
		graphTypes.setSelection(AppGlobals.graphType);
		graphTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				quickActionGraphType(Analyst.this).onItemClick(null, position, position);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		GeneralFunctions.setWindowBackground(this);
		unnamed.ImageSizer.styleList(categoryListView);
		refresh();
	}

	/** The period's name, its statistics, the charts and the periods view again (after new actions, another period). */
	private void refresh() {
		periodButton.setText(AccountHelper.getPeriodDescription(database));
		loadStatistics();
		reloadContent(this);
		invokeApplyPeriod(this, AppGlobals.graphGrouping);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PERIOD || resultCode != RESULT_OK || data == null)
			return;
		AppGlobals.timePolicy = data.getShortExtra("timePolicy", (short) 9);
		AppGlobals.periodStart = data.getLongExtra("startTime", AppGlobals.periodStart);
		AppGlobals.periodEnd = data.getLongExtra("endTime", AppGlobals.periodEnd);
		AppGlobals.graphInterval = intervalOfPolicy(AppGlobals.timePolicy);
		AppGlobals.analystChanged = true;
		refresh();
	}

	/** The step of the date button for a period picked: a year for the year policies, a quarter for the quarters, a day for today, else a month. */
	private static int intervalOfPolicy(int timePolicy) {
		if (timePolicy == 3 || timePolicy == 4)
			return 4;
		if (timePolicy == 5 || timePolicy == 6)
			return 2;
		if (timePolicy == 21)
			return 5;
		return 1;
	}

	/** The statistics of the period, and the message of a missing exchange rate ("???") shown until they are found. */
	private void loadStatistics() {
		headerText.setText("???");
		headerText.setVisibility(View.VISIBLE);
		AppGlobals.analystItems = AccountHelper.buildActionChildListDefault(AppGlobals.periodId, this, headerText, null, null,
				AppGlobals.periodStart, AppGlobals.periodEnd);
		AppGlobals.graphDataDirty = false;
	}

	// ---- the statistics: totals of sub-trees and their daily amounts

	private void indexStatistics() {
		records.clear();
		totals.clear();
		List list = AppGlobals.statisticsElements;
		for (int i = 0; i < list.size(); i++) {
			DataRecord r = (DataRecord) list.get(i);
			records.put(r.id, r);
		}
		for (int i = 0; i < list.size(); i++) {
			DataRecord r = (DataRecord) list.get(i);
			long id = r.id;
			for (int depth = 0; depth < 100; depth++) {
				Double sum = totals.get(id);
				totals.put(id, (sum == null ? 0 : sum) + r.amount);
				DataRecord node = records.get(id);
				if (node == null || node.parentId == id)
					break;
				id = node.parentId;
			}
		}
	}

	private double totalOf(long id) {
		Double sum = totals.get(id);
		return sum == null ? 0 : sum;
	}

	private boolean isInTree(long id, long root) {
		for (int depth = 0; depth < 100; depth++) {
			if (id == root)
				return true;
			DataRecord node = records.get(id);
			if (node == null || node.parentId == id)
				return false;
			id = node.parentId;
		}
		return false;
	}

	/** The amounts per day of the element and all below it, by date. */
	private ArrayList dailyAmountsOf(long root) {
		ArrayList days = new ArrayList();
		for (DataRecord r : records.values()) {
			if (r.dailyAmounts == null || !isInTree(r.id, root))
				continue;
			for (int i = 0; i < r.dailyAmounts.size(); i++) {
				DailyAmount d = (DailyAmount) r.dailyAmounts.get(i);
				GeneralFunctions.addDailyAmounts(days, d.date % 100, d.date / 100 % 100, d.date / 10000, d.date % 100, d.date / 100 % 100, d.date / 10000, d.amount);
			}
		}
		return days;
	}

	private String nameOf(long id) {
		if (id == 0)
			return AppGlobals.periodId == 1 ? Strings.get(145) + "/" + Strings.get(146) : "";
		DataRecord r = records.get(id);
		if (r != null && r.name != null && r.name.length() > 0)
			return r.name;
		return GeneralFunctions.formatReportPeriod(database.getReadableDatabase(), AppGlobals.periodId, id);
	}

	private long parentOf(long id) {
		DataRecord r = records.get(id);
		return r == null || r.parentId == id ? 0 : r.parentId;
	}

	/** The children of parent with a total, largest first; with self, the parent's own amount as entry 0. */
	private ArrayList entriesOf(long parent, boolean self) {
		ArrayList list = new ArrayList();
		for (DataRecord r : records.values()) {
			if (r.parentId == parent && r.id != parent && totalOf(r.id) != 0)
				list.add(new ChartEntry(r.id, nameOf(r.id), totalOf(r.id), r.code != 0 ? r.code | 0xFF000000 : PALETTE[list.size() % PALETTE.length]));
		}
		java.util.Collections.sort(list, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				return Double.compare(Math.abs(((ChartEntry) b).value), Math.abs(((ChartEntry) a).value));
			}
		});
		DataRecord own = records.get(parent);
		if (self && own != null && own.amount != 0)
			list.add(new ChartEntry(0, nameOf(parent), own.amount, Color.GRAY));
		return list;
	}

	// ---- what the screen shows

	/** The charts of the marked element again from the statistics (made again first when marked dirty). */
	static void reloadContent(Analyst a) {
		boolean pending = AppGlobals.graphDataDirty;
		if (pending)
			a.loadStatistics();
		if (AppGlobals.analystChanged) {
			a.accountData = null;
			AppGlobals.analystChanged = false;
		}
		a.indexStatistics();
		AppGlobals.chartType = AppGlobals.graphType == 1 ? 2 : AppGlobals.graphType == 3 ? 3 : 1;
		AppGlobals.detailMode = AppGlobals.chartType != 2;
		boolean sideBySide = AppGlobals.markedId == 0 && AppGlobals.periodId == 1;
		if (sideBySide) {
			a.primaryEntries = a.entriesOf(998, true);
			a.secondaryEntries = a.entriesOf(999, true);
		} else {
			a.primaryEntries = a.entriesOf(AppGlobals.markedId, true);
			a.secondaryEntries = new ArrayList();
		}
		AppGlobals.screenMode = (short) (AppGlobals.graphType == 2 ? 3 : sideBySide ? 2 : 1);
		AppGlobals.analystListMode = AppGlobals.graphType == 2 ? 3 : a.primaryEntries.isEmpty() && a.secondaryEntries.isEmpty() ? 2 : 1;
		a.findViewById(R.id.analyst_entries).setVisibility(AppGlobals.graphType == 2 ? View.GONE : View.VISIBLE);
		a.findViewById(R.id.analyst_periods).setVisibility(AppGlobals.graphType == 2 ? View.VISIBLE : View.GONE);
		refreshChart(a);
		if (pending && AppGlobals.graphType == 2)
			invokeApplyPeriod(a, AppGlobals.graphGrouping);
	}

	/**
	 * The totals per period (grouping 1 day to 6 year, 0 the chart's own) of the selected element, or
	 * with multipleCategories expenses against income (persons, projects: all of them): the bar chart and the grid.
	 */
	static void invokeApplyPeriod(Analyst a, int grouping) {
		a.indexStatistics();
		boolean both = AppGlobals.multipleCategories && AppGlobals.periodId == 1;
		long shown = both ? 998 : AppGlobals.multipleCategories ? 0 : AppGlobals.selectedId;
		ArrayList values = a.dailyAmountsOf(shown);
		ArrayList compare = both ? a.dailyAmountsOf(999) : null;
		a.barChart.primaryInverted = a.totalOf(shown) < 0;
		a.barChart.secondaryInverted = both && a.totalOf(999) < 0;
		a.barChart.setData(values, compare, 1.0, 1.0, PALETTE[1], PALETTE[2], true);
		a.barChart.chartType = grouping;
		int[] from = dayOf(AppGlobals.periodStart);
		int[] to = dayOf(AppGlobals.periodEnd);
		a.barChart.settingA = from[0];
		a.barChart.settingB = from[1];
		a.barChart.settingC = from[2];
		a.barChart.settingD = to[0];
		a.barChart.settingE = to[1];
		a.barChart.settingF = to[2];
		a.configureChart();
		a.barChart.computeChart();
		if (a.toolbarLayout.getMeasuredWidth() == 0)
			a.toolbarLayout.measure(View.MeasureSpec.makeMeasureSpec(a.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		a.categoryListView.setAdapter(new AnalystGridAdapter(a, values, compare, false, a.barChart.chartType));
	}

	private static int[] dayOf(long millis) {
		return new int[] { GeneralFunctions.getDay(millis), GeneralFunctions.getMonth(millis), GeneralFunctions.getYear(millis) };
	}

	private void configureChart() {
		int marginBottom = (int) GeneralFunctions.dpToPx(this, 4);
		barChart.originX = GeneralFunctions.dpToPx(this, 40);
		barChart.configure(this, barChart.getWidth(), barChart.getHeight(), 0, 0, marginBottom, 0, 0, false);
		barChart.invalidate();
	}

	/** The totals of the entries again, as drawn. */
	static void callRefreshTotals(Analyst a) {
		a.categoryListView.invalidateViews();
		refreshChart(a);
	}

	static void refreshChart(Analyst a) {
		a.entriesView.layoutEntries(null);
		a.entriesView.invalidate();
		a.barChart.invalidate();
	}

	// ---- taps on the charts: the element, its menus

	/** The element opens: its children are charted; an element without children shows its actions. */
	static void openEntry(Analyst a, long id) {
		boolean hasChildren = false;
		for (DataRecord r : a.records.values())
			hasChildren |= r.parentId == id && r.id != id && a.totalOf(r.id) != 0;
		if (!hasChildren) {
			showDetail(a, id);
			return;
		}
		AppGlobals.markedId = id;
		a.primaryScroll = 0;
		a.secondaryScroll = 0;
		reloadContent(a);
	}

	/** The actions of the element and all below it, in the grid row's period (the whole period without one), in the actions list. */
	static void showDetail(Analyst a, long id) {
		String list = "";
		String name = a.nameOf(id);
		if (id > 0) {
			AbstractDatabaseAdapter tree = AppGlobals.periodId == 2 ? new PersonsAdapter(a) : AppGlobals.periodId == 3 ? new ProjectsDatabaseAdapter(a) : AppGlobals.categories;
			tree.setDatabase(a.database.getReadableDatabase());
			list = GeneralFunctions.buildCategoryListFromCursor(tree, AppGlobals.periodId, id);
		}
		if (AppGlobals.periodId == 2) {
			AppGlobals.filterPersonId = id;
			AppGlobals.filterPersonName = name;
			AppGlobals.filterPersonWithSub = false;
			AppGlobals.filterPersonExclude = false;
			AppGlobals.filterPersonIdList = list;
		} else if (AppGlobals.periodId == 3) {
			AppGlobals.filterProjectId = id;
			AppGlobals.filterProjectName = name;
			AppGlobals.filterProjectWithSub = false;
			AppGlobals.filterProjectExclude = false;
			AppGlobals.filterProjectIdList = list;
		} else {
			AppGlobals.filterCategoryId = id;
			AppGlobals.filterCategoryName = name;
			AppGlobals.filterCategoryWithSub = false;
			AppGlobals.filterCategoryExclude = false;
			AppGlobals.filterCategoryIdList = list;
		}
		AppGlobals.filterDateTimePolicy = 9;
		AppGlobals.filterDateStart = a.accountData != null ? a.accountData.start : AppGlobals.periodStart;
		AppGlobals.filterDateEnd = a.accountData != null ? a.accountData.end : AppGlobals.periodEnd;
		AppGlobals.filterDateExclude = false;
		AppGlobals.actionsChanged = true;
		if (a.getParent() instanceof HomeActivity)
			HomeActivity.showPage(1);
		else
			a.startActivity(new Intent(a, lorsalor.handwallet.info.ActionsActivity.class));
	}

	/** The number of entries under the element (charted now). */
	static long getEntryCountSince(Analyst a, long markedId) {
		return a.primaryEntries.size() + a.secondaryEntries.size();
	}

	/** The selected element's menu: open it, its actions, its totals per period (with entries to compare), one level up. */
	static void prepareEntryMenu(Analyst a, boolean hasRange, boolean selected) {
		a.entryMenu = a.newMenu(a.nameOf(a.selectedId));
		if (selected)
			a.entryMenu.addItem(1, a.nameOf(a.selectedId), 0);
		a.entryMenu.addItem(2, GeneralFunctions.pageName(1), 0);
		if (hasRange)
			a.entryMenu.addItem(3, GeneralFunctions.pageName(4), R.drawable.analyst_32dates);
		if (AppGlobals.markedId != 0)
			a.entryMenu.addItem(4, a.nameOf(a.parentOf(AppGlobals.markedId)), 0);
	}

	/** The marked element's own menu: its actions, one level up. */
	static void prepareEmptyMenu(Analyst a) {
		a.emptyMenu = a.newMenu(a.nameOf(AppGlobals.markedId));
		a.emptyMenu.addItem(2, GeneralFunctions.pageName(1), 0);
		if (AppGlobals.markedId != 0)
			a.emptyMenu.addItem(4, a.nameOf(a.parentOf(AppGlobals.markedId)), 0);
	}

	/** Nothing to chart: the period can be chosen again. */
	static void prepareRangeMenu(Analyst a) {
		a.rangeMenu = a.newMenu(a.periodButton.getText().toString());
		a.rangeMenu.addItem(5, Strings.get(345), R.drawable.analyst_32dates);
		if (AppGlobals.markedId != 0)
			a.rangeMenu.addItem(4, a.nameOf(a.parentOf(AppGlobals.markedId)), 0);
	}

	/** The grid row's menu: the actions of the element (expenses, income) in the row's period. */
	static void showSummaryActions(Analyst a) {
		a.indexStatistics();
		a.downDialog = a.newMenu(a.accountData == null ? a.periodButton.getText().toString()
				: GeneralFunctions.formatDate(a.accountData.start) + "-" + GeneralFunctions.formatDate(a.accountData.end));
		if (AppGlobals.multipleCategories && AppGlobals.periodId == 1) {
			a.downDialog.addItem(998, a.nameOf(998), 0);
			a.downDialog.addItem(999, a.nameOf(999), 0);
		} else {
			long id = AppGlobals.multipleCategories ? 0 : a.selectedId;
			a.downDialog.addItem((int) id, a.nameOf(id), 0);
		}
	}

	private ActionMenu newMenu(String title) {
		ActionMenu menu = new ActionMenu(this, 0);
		menu.setHeaderTitle(title);
		menu.setOnItemClickListener(new ActionsItemListener() {
			public void onItemClick(ActionMenu m, int position, int action) {
				onMenuItem(m, action);
			}
		});
		return menu;
	}

	private void onMenuItem(ActionMenu menu, int action) {
		if (menu == downDialog) {
			showDetail(this, action);
		} else if (action == 1) {
			openEntry(this, selectedId);
		} else if (action == 2) {
			showDetail(this, selectedId);
		} else if (action == 3) {
			AppGlobals.selectedId = selectedId == 0 ? AppGlobals.markedId : selectedId;
			AppGlobals.multipleCategories = false;
			accountData = null;
			quickActionGraphType(this).onItemClick(null, 2, 2);
		} else if (action == 4) {
			AppGlobals.markedId = parentOf(AppGlobals.markedId);
			reloadContent(this);
		} else if (action == 5) {
			periodButton.performClick();
		}
	}

	/** The graph types' menu (bars, rows, periods, rings), under the view. */
	static void callShowGraphTypeMenu(Analyst a, View v) {
		ActionMenu menu = new ActionMenu(a, 1);
		for (int type = 0; type < GRAPH_ICONS.length; type++)
			menu.addItem(type, "", GRAPH_ICONS[type]);
		menu.setOnItemClickListener(quickActionGraphType(a));
		menu.show(200, v);
	}

	static GraphTypeQuickActionListener quickActionGraphType(Analyst a) {
		return new GraphTypeQuickActionListener(a);
	}

	/** The range mode moves the period by days (a fling over the periods view). */
	static void scrollByDays(Analyst a, int days) {
		if (days == 0)
			return;
		AppGlobals.periodStart = GeneralFunctions.addDays(AppGlobals.periodStart, days);
		AppGlobals.periodEnd = GeneralFunctions.addDays(AppGlobals.periodEnd, days);
		AppGlobals.timePolicy = 9;
		a.periodButton.setText(AccountHelper.getPeriodDescription(a.database));
		a.loadStatistics();
		reloadContent(a);
		invokeApplyPeriod(a, AppGlobals.graphGrouping);
	}

	/** The entry at x, y (within the chart of those entries; rings: in the view), or -1. The size passed is the cell's or the view's. */
	static int findEntryIndex(Analyst a, float x, float y, List entries, List points, float width, float height, RectF bounds) {
		if (entries == null || points == null)
			return -1;
		for (int i = 0; i < points.size() && i < entries.size(); i++) {
			RectF p = (RectF) points.get(i);
			if (AppGlobals.chartType == 3) {
				double dx = x - bounds.centerX();
				double dy = y - bounds.centerY();
				double dist = Math.sqrt(dx * dx + dy * dy);
				double angle = ((Math.toDegrees(Math.atan2(dy, dx)) - p.left) % 360 + 360) % 360;
				if (dist >= p.top && dist <= p.bottom && angle < p.right - p.left)
					return i;
			} else if (p.contains(x, y))
				return i;
		}
		return -1;
	}

	/** The id of the row at y, or -1. */
	static long findIdAtY(Analyst a, float y, List rows) {
		List entries = rows == a.secondaryRows ? a.secondaryEntries : a.primaryEntries;
		for (int i = 0; i < rows.size() && i < entries.size(); i++) {
			RectF r = (RectF) rows.get(i);
			if (y >= r.top && y < r.bottom)
				return ((ChartEntry) entries.get(i)).id;
		}
		return -1;
	}

	// ---- accessors of the helpers (AnalystGridAdapter, the listeners)

	static Toast getToast(Analyst a) {
		return a.toast;
	}

	static HandWalletDatabaseHelper getDatabase(Analyst a) {
		return a.database;
	}

	static TextView getHeaderText(Analyst a) {
		return a.headerText;
	}

	/** The period button: it names the period. */
	static Button getPieChart(Analyst a) {
		return a.periodButton;
	}

	static Button getActionButton(Analyst a) {
		return a.periodButton;
	}

	static LinearLayout getToolbarLayout(Analyst a) {
		return a.toolbarLayout;
	}

	static BarChartView getBarChart(Analyst a) {
		return a.barChart;
	}

	static ListView getCategoryListView(Analyst a) {
		return a.categoryListView;
	}

	/** A grid row: a spacer and one cell per column. */
	static SafeLinearLayout getSafeLayout(Analyst a, int cells) {
		SafeLinearLayout row = new SafeLinearLayout(a);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.addView(new TextView(a));
		for (int i = 0; i < cells; i++) {
			TextView cell = new TextView(a);
			cell.setSingleLine(true);
			row.addView(cell);
		}
		return row;
	}

	static int[] getHighlightedRows(Analyst a) {
		return a.highlightedRows;
	}

	static void setHighlightedRows(Analyst a, int[] widths) {
		a.highlightedRows = widths;
	}

	static void setAccountData(Analyst a, DateRange range) {
		a.accountData = range;
	}

	static ActionMenu getDownDialog(Analyst a) {
		return a.downDialog;
	}

	static ActionMenu getEntryMenu(Analyst a) {
		return a.entryMenu;
	}

	static ActionMenu getEmptyMenu(Analyst a) {
		return a.emptyMenu;
	}

	static ActionMenu getRangeMenu(Analyst a) {
		return a.rangeMenu;
	}

	static long getSelectedId(Analyst a) {
		return a.selectedId;
	}

	static void setSelectedId(Analyst a, long id) {
		a.selectedId = id;
	}

	/** The date button's step (AnalystDateButtonListener): 1 a month, 2 a year, 3 a quarter, 4 a day, 5 a half year. */
	static int getCurrentIndex(Analyst a) {
		int[] steps = { 1, 3, 5, 2, 4 };
		return AppGlobals.graphInterval >= 1 && AppGlobals.graphInterval <= steps.length ? steps[AppGlobals.graphInterval - 1] : 0;
	}

	static int getSelectedIndex(Analyst a) {
		return a.selectedIndex;
	}

	/** The view the charts are drawn in now (the periods' bar chart in the periods view). */
	static View getAnchorView(Analyst a) {
		return AppGlobals.graphType == 2 ? a.barChart : a.entriesView;
	}

	static int getViewWidth(Analyst a) {
		return getAnchorView(a).getWidth();
	}

	static int getViewHeight(Analyst a) {
		return getAnchorView(a).getHeight();
	}

	static List getPrimaryEntries(Analyst a) {
		return a.primaryEntries;
	}

	static List getSecondaryEntries(Analyst a) {
		return a.secondaryEntries;
	}

	static List getPrimaryPoints(Analyst a) {
		return a.primaryPoints;
	}

	static List getSecondaryPoints(Analyst a) {
		return a.secondaryPoints;
	}

	static List getPrimaryRows(Analyst a) {
		return a.primaryRows;
	}

	static List getSecondaryRows(Analyst a) {
		return a.secondaryRows;
	}

	static RectF getPrimaryBounds(Analyst a) {
		return a.primaryBounds;
	}

	static RectF getSecondaryBounds(Analyst a) {
		return a.secondaryBounds;
	}

	static RectF getSingleBounds(Analyst a) {
		return a.singleBounds;
	}

	static int getPrimaryCellSize(Analyst a) {
		return a.primaryCellSize;
	}

	static int getSecondaryCellSize(Analyst a) {
		return a.secondaryCellSize;
	}

	static int getPrimaryScroll(Analyst a) {
		return a.primaryScroll;
	}

	static void setPrimaryScroll(Analyst a, int scroll) {
		a.primaryScroll = scroll;
	}

	static int getSecondaryScroll(Analyst a) {
		return a.secondaryScroll;
	}

	static void setSecondaryScroll(Analyst a, int scroll) {
		a.secondaryScroll = scroll;
	}

	static int getFlingOffset(Analyst a) {
		return a.flingOffset;
	}

	static void setFlingOffset(Analyst a, int offset) {
		a.flingOffset = offset;
	}

	/** The graph types beside the period: bars, rows, periods, rings; a tap picks one. */
	private class GraphTypesAdapter extends BaseAdapter {
		public int getCount() {
			return GRAPH_ICONS.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = new ImageView(Analyst.this);
			int size = (int) GeneralFunctions.dpToPx(Analyst.this, 40);
			image.setLayoutParams(new android.widget.Gallery.LayoutParams(size, size));
			image.setImageResource(GRAPH_ICONS[position]);
			return image;
		}
	}

	/**
	 * The charts of the entries: two side by side (expenses, income) or one, each entry as a bar in
	 * its cell (chart type 1), a row (2) or a slice of a ring (3: the first list inside, the second
	 * around it). The scrolls move the cells sideways, the rows up and down, the rings round.
	 */
	static class EntriesView extends View {
		private final Analyst analyst;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		EntriesView(Analyst analyst) {
			super(analyst);
			this.analyst = analyst;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			layoutEntries(canvas);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			layoutEntries(null);
		}

		/** Places the entries (and draws them on canvas, when one is given). */
		void layoutEntries(Canvas canvas) {
			Analyst a = analyst;
			int w = getWidth();
			int h = getHeight();
			boolean two = AppGlobals.screenMode == 2;
			boolean ring = AppGlobals.chartType == 3;
			float half = two && !ring ? w / 2f : w;
			a.singleBounds.set(0, 0, w, h);
			a.primaryBounds.set(0, 0, half, h);
			a.secondaryBounds.set(two && !ring ? half : 0, 0, w, h);
			paint.setTextSize(GeneralFunctions.toPixels(getContext(), AppGlobals.chartTextSize));
			paint.setTypeface(GeneralFunctions.graphTypeface());
			// The ring of the second list is drawn first: the first list's pie then covers its middle.
			a.secondaryCellSize = layout(canvas, a.secondaryEntries, a.secondaryPoints, a.secondaryRows, a.secondaryBounds, a.secondaryScroll, 0.7f, 1f);
			a.primaryCellSize = layout(canvas, a.primaryEntries, a.primaryPoints, a.primaryRows, a.primaryBounds, a.primaryScroll, 0,
					a.secondaryEntries.isEmpty() ? 1f : 0.7f);
		}

		/** Lays out and draws one list in its bounds; returns the cell size of the bars. Points are kept relative to the bounds (rings: to the centre). */
		private int layout(Canvas canvas, List entries, List points, List rows, RectF bounds, int scroll, float inner, float outer) {
			points.clear();
			rows.clear();
			int n = entries.size();
			if (n == 0)
				return 0;
			double max = 0;
			double sum = 0;
			for (int i = 0; i < n; i++) {
				max = Math.max(max, Math.abs(((ChartEntry) entries.get(i)).value));
				sum += Math.abs(((ChartEntry) entries.get(i)).value);
			}
			float bw = bounds.width();
			float bh = bounds.height();
			int cols = (int) Math.ceil(Math.sqrt(n));
			int cell = (int) Math.min(bw / cols, bh / ((n + cols - 1) / cols));
			float rowHeight = Math.max(bh / n, paint.getTextSize() * 2);
			float radius = Math.min(bounds.width(), bh) / 2;
			float angle = -90 + scroll;
			for (int i = 0; i < n; i++) {
				ChartEntry e = (ChartEntry) entries.get(i);
				float share = (float) (max == 0 ? 0 : Math.abs(e.value) / max);
				RectF p;
				paint.setColor(e.color);
				if (AppGlobals.chartType == 3) {
					float sweep = (float) (sum == 0 ? 0 : 360 * Math.abs(e.value) / sum);
					p = new RectF(angle, radius * inner, angle + sweep, radius * outer);
					float r = radius * outer;
					if (canvas != null)
						canvas.drawArc(new RectF(bounds.centerX() - r, bounds.centerY() - r, bounds.centerX() + r, bounds.centerY() + r), angle, sweep, true, paint);
					angle += sweep;
				} else if (AppGlobals.chartType == 2) {
					p = new RectF(0, i * rowHeight - scroll, bw, (i + 1) * rowHeight - scroll);
					if (canvas != null)
						canvas.drawRect(bounds.left, bounds.top + p.top, bounds.left + bw * share, bounds.top + p.bottom - 2, paint);
					rows.add(p);
				} else {
					float left = (i % cols) * cell - scroll;
					float top = (i / cols) * cell;
					p = new RectF(left, top, left + cell, top + cell);
					if (canvas != null)
						canvas.drawRect(bounds.left + left + cell * 0.2f, bounds.top + top + cell * (1 - share * 0.8f), bounds.left + left + cell * 0.8f, bounds.top + top + cell, paint);
				}
				points.add(p);
				paint.setColor(AppGlobals.textColor);
				float tx = AppGlobals.chartType == 3 ? bounds.left + 2 : bounds.left + Math.max(0, p.left) + 2;
				float ty = AppGlobals.chartType == 3 ? bounds.top + paint.getTextSize() * (i + 1) : bounds.top + p.top + paint.getTextSize();
				if (canvas != null)
					canvas.drawText(e.name + " " + GeneralFunctions.formatDecimal(2, e.value), tx + (AppGlobals.chartType == 3 && inner > 0 ? bounds.width() / 2 : 0), ty, paint);
			}
			return cell;
		}
	}
}
