/*
 * Shows one account's payments and balances for one month, keeping the shown account and month in
 * AppGlobals (currentAccountId, selectedYear, selectedMonth). onCreate opens every database
 * adapter once and resolves the account, then onResume starts the first load. The rows, listeners
 * and PaymentsLoadTask reach this activity's state through static accessors that take the
 * activity. Any change to data, account or month goes through clearPeriodBalances, which drops the
 * cached balances, and then loadPayments. loadPayments either starts a fresh load task or, while
 * one is still running, only raises AppGlobals.cancelled.
 */
package lorsalor.handwallet.info;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.R;

import unnamed.AccountsDatabaseAdapter;
import unnamed.ActionCategoriesAdapter;
import unnamed.ActionDatabaseAdapter;
import unnamed.ActionMenu;
import unnamed.ActionPersonsAdapter;
import unnamed.AppGlobals;
import unnamed.BalanceStore;
import unnamed.CategoryDatabaseAdapter;
import unnamed.ExpenseStore;
import unnamed.FinanceDataAdapter;
import unnamed.FinanceDatabaseAdapter;
import unnamed.ImageSizer;
import unnamed.PersonsAdapter;
import unnamed.ProjectsDatabaseAdapter;
import unnamed.Strings;
import unnamed.VendorsAdapter;

/**
 * The statement (home page 2): an account's payments of one month with its balances, day by day,
 * and the running balance (PaymentsLoadTask builds the rows, PaymentsAdapter shows them). The bar
 * steps the month back and forward and picks the account; a balance row's menu sets the balance
 * on its day. Extra "accountID" fixes the account.
 */
public class PaymentsActivity extends ListActivity {
	/**
	 * onActivityResult does not check this code: any returning screen drops the cached balances.
	 */
	static final int BALANCE_REQUEST = 1301;
	static final int ACTION_REQUEST = 1302;

	private PaymentsAdapter adapter;
	private PaymentsLoadTask loadTask;
	private unnamed.PaymentsAdapter paymentsDb;
	private BalanceStore balanceDb;
	private AccountsDatabaseAdapter accountsDb;
	private FinanceDataAdapter rateDb;
	private ActionDatabaseAdapter actionsDb;
	private VendorsAdapter vendorsDb;
	private FinanceDatabaseAdapter financesDb;
	private CategoryDatabaseAdapter categoriesDb;
	private ActionCategoriesAdapter actionCategoriesDb;
	private ActionPersonsAdapter actionPersonsDb;
	private PersonsAdapter personsDb;
	private ExpenseStore actionProjectsDb;
	private ProjectsDatabaseAdapter projectsDb;

	private boolean hasBalanceColumns = true;
	private int balanceTimeColumn;
	private int balanceColumn;
	private int remarksColumn;

	private TextView emptyView;
	private TextView emptySubView;
	private View progressView;
	private View detailsPanel;
	private TextView periodLabel;
	private Button accountButton;
	private Toast toast;
	private ActionMenu actionMenu;

	/**
	 * True only when the intent's "accountID" extra is positive.
	 */
	private boolean accountLocked;
	private boolean yearMode;
	/**
	 * Copied from AppGlobals.pColumns on every resume, so a column setting changed elsewhere
	 * applies when the screen returns.
	 */
	private int viewMode;
	private boolean warningShown;
	/**
	 * Parallel arrays filled by loadAccounts: position i in the account dialog is accountIds[i]
	 * and accountNames[i]. They start empty, so pickAccount's bounds check holds before any load.
	 */
	private long[] accountIds = new long[0];
	private String[] accountNames = new String[0];

	/**
	 * Starts at -1 until a payment is opened from its row.
	 */
	private long selectedId = -1;
	private long selectedTime;
	private short selectedKind;
	private short selectedSubType;
	private Button balanceCheckbox;
	private BalanceInfo balanceInfo;
	private PendingAction pendingAction;
	private LinearLayout highlightedRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppGlobals fields read below, such as the account ids and the selected month, are set up
		// first when needed.
		GeneralFunctions.initGlobalsIfNeeded("PaymentsActivity.onCreate", this, getBaseContext());
		setContentView(R.layout.payments);
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		// Every adapter stays open for the activity's life; the static getters further down hand
		// them to the rows and the load task.
		paymentsDb = new unnamed.PaymentsAdapter(this).open(false);
		balanceDb = new BalanceStore(this).open(false);
		accountsDb = new AccountsDatabaseAdapter(this).openReadable();
		rateDb = new FinanceDataAdapter(this).openDatabase(true, 60);
		actionsDb = new ActionDatabaseAdapter(this).openReadable();
		vendorsDb = new VendorsAdapter(this).open();
		financesDb = new FinanceDatabaseAdapter(this).open(true, 60);
		categoriesDb = new CategoryDatabaseAdapter(this).openReadable();
		actionCategoriesDb = new ActionCategoriesAdapter(this).useReadableDatabase();
		actionPersonsDb = new ActionPersonsAdapter(this).open();
		personsDb = new PersonsAdapter(this);
		personsDb.openReadable();
		actionProjectsDb = new ExpenseStore(this).open();
		projectsDb = new ProjectsDatabaseAdapter(this);
		projectsDb.openReadable();

		emptyView = (TextView) findViewById(R.id.payments_empty);
		emptySubView = (TextView) findViewById(R.id.payments_empty_sub);
		progressView = findViewById(R.id.payments_progress);
		detailsPanel = findViewById(R.id.payments_details);
		periodLabel = (TextView) findViewById(R.id.payments_month);
		periodLabel.setOnClickListener(new PaymentsMonthClickListener(this));
		HWButton minus = (HWButton) findViewById(R.id.payments_month_minus);
		minus.setIconResource(R.drawable.swipe_left);
		minus.setOnClickListener(new PaymentsMonthMinusClickListener(this));
		HWButton plus = (HWButton) findViewById(R.id.payments_month_plus);
		plus.setIconResource(R.drawable.swipe_right);
		plus.setOnClickListener(new PaymentsMonthPlusClickListener(this));
		accountButton = (Button) findViewById(R.id.payments_account);
		accountButton.setOnClickListener(new PaymentsAccountClickListener(this));
		Button balanceButton = (Button) findViewById(R.id.payments_balance);
		balanceButton.setText(Strings.get(883));
		balanceButton.setOnClickListener(new PaymentsBalanceClickListener(this));

		actionMenu = new ActionMenu(this, 0);
		actionMenu.addItem(1, Strings.get(883), 0);
		actionMenu.addItem(2, Strings.get(508), 0);
		actionMenu.setOnItemClickListener(new PaymentsBalanceMenuListener(this));

		// The account is chosen in this order: a positive extra (which also locks it), then the
		// current account, then the default, then the first sorted account. For example, extra 0,
		// current 0 and default 5 give 5. The result stays 0 only when there are no accounts at
		// all.
		long accountId = getIntent().getLongExtra("accountID", 0);
		accountLocked = accountId > 0;
		if (accountId <= 0)
			accountId = AppGlobals.currentAccountId > 0 ? AppGlobals.currentAccountId : AppGlobals.defaultAccountId;
		// Must run before the fallback below, which reads accountIds.
		loadAccounts(this);
		if (accountId <= 0 && accountIds.length > 0)
			accountId = accountIds[0];
		// Creates the account's payment and balance tables before onResume's load reads them.
		setAccount(accountId);
		// If either part of the month is unset, both are replaced by the current time's values.
		if (AppGlobals.selectedYear <= 0 || AppGlobals.selectedMonth <= 0) {
			AppGlobals.selectedYear = GeneralFunctions.getCurrentCalendarCode();
			AppGlobals.selectedMonth = GeneralFunctions.getCurrentTimeHashN();
		}
		// Only the labels are set here; the rows are built by onResume, which runs after onCreate.
		updatePeriodLabel(this);
		updateAccountView(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The display settings may have changed meanwhile: the style's background, the columns.
		GeneralFunctions.setWindowBackground(this);
		ImageSizer.styleList(getListView());
		viewMode = AppGlobals.pColumns;
		// Actions and balances may have changed meanwhile: the month balances are built again.
		GeneralFunctions.clearPeriodBalances();
		loadPayments(this);
	}

	/** A charge worked out again (its progress dialog has closed): the month is built anew. */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flag is cleared first, so one finished recalculation causes one reload and not one
		// on every later focus gain.
		if (hasFocus && AppGlobals.recalcFinished) {
			AppGlobals.recalcFinished = false;
			GeneralFunctions.clearPeriodBalances();
			loadPayments(this);
		}
	}

	@Override
	protected void onDestroy() {
		// A running load is only flagged to stop through AppGlobals.aborted; destroy does not wait
		// for it.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
			AppGlobals.aborted = true;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No reload happens here because onResume follows the delivered result and reloads the
		// month.
		GeneralFunctions.clearPeriodBalances();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 0 is the month picker. DatePicker months run from 0, so selectedMonth 3 is passed
		// as 2. The day is always 1.
		if (id == 0)
			return GeneralFunctions.createDatePickerDialog(this, new PaymentsMonthSetListener(this), AppGlobals.selectedYear,
					AppGlobals.selectedMonth - 1, 1);
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// showDialog reuses the dialog it created, so the shown month is set again on each
		// opening.
		if (id == 0)
			((DatePickerDialog) dialog).updateDate(AppGlobals.selectedYear, AppGlobals.selectedMonth - 1, 1);
	}

	/** Shows another account: its month balances are built anew. */
	void setAccount(long accountId) {
		// This does not reload. pickAccount calls loadPayments, and onCreate relies on onResume to
		// do it.
		AppGlobals.currentAccountId = accountId;
		AppGlobals.selectedPageOffset = 0;
		GeneralFunctions.clearPeriodBalances();
		// Table names derive from the id, so nothing is created for an id of 0 or less.
		if (accountId > 0) {
			paymentsDb.createPaymentTable(GeneralFunctions.paymentsTableName(accountId));
			balanceDb.createTable(GeneralFunctions.balancesKey(accountId));
		}
	}

	void openBalance(boolean withRow) {
		Intent intent = new Intent(this, PaymentsBalanceDetailsActivity.class);
		// With no row info, even a call from the row menu opens an empty form.
		if (withRow && balanceInfo != null) {
			intent.putExtra("_id", balanceInfo.id);
			intent.putExtra("date", balanceInfo.date);
			intent.putExtra("balance", balanceInfo.amount);
			intent.putExtra("calculatedBalance", balanceInfo.balance);
			intent.putExtra("balanceremark", balanceInfo.remarks);
		}
		startActivityForResult(intent, BALANCE_REQUEST);
	}

	void deleteBalance() {
		// A balance whose id is 0 or less has no stored row, so nothing is deleted and nothing is
		// reloaded.
		if (balanceInfo != null && balanceInfo.id > 0) {
			GeneralFunctions.safeDelete(balanceDb.getDatabase(), GeneralFunctions.balancesKey(AppGlobals.currentAccountId), "_id=?",
					new String[] { Long.toString(balanceInfo.id) });
			AppGlobals.balancesChanged = true;
			GeneralFunctions.clearPeriodBalances();
			loadPayments(this);
		}
	}

	/**
	 * month runs 1 to 12; PaymentsMonthSetListener adds 1 to the picker's 0-based month.
	 */
	void setMonth(int year, int month) {
		AppGlobals.selectedYear = year;
		AppGlobals.selectedMonth = month;
		AppGlobals.selectedPageOffset = 0;
		updatePeriodLabel(this);
		loadPayments(this);
	}

	// ---- the statement's state, for its rows, listeners and load task

	static void clearRows(PaymentsActivity a, Object rows) {
		// Drops the per-row references of the previous list, so nothing points at views that are
		// about to be rebuilt.
		a.pendingAction = null;
		a.balanceInfo = null;
		a.highlightedRow = null;
	}

	static void clearSelection(PaymentsActivity a, long id) {
		a.selectedId = id;
	}

	static void executeLoadTask(PaymentsActivity a) {
		// An AsyncTask runs only once, which is why loadPayments builds a new task for every load.
		// Nothing starts once the activity is finishing.
		if (!a.isFinishing())
			a.loadTask.execute();
	}

	static ActionMenu getActionMenu(PaymentsActivity a) {
		return a.actionMenu;
	}

	static PaymentsAdapter getAdapter(PaymentsActivity a) {
		return a.adapter;
	}

	static void setAdapter(PaymentsActivity a, PaymentsAdapter adapter) {
		a.adapter = adapter;
	}

	/** The amount column: a quarter of the screen's width. */
	static int getAmountWidth(PaymentsActivity a) {
		// For example, a screen 1080 pixels wide gives a column 270 pixels wide.
		return a.getResources().getDisplayMetrics().widthPixels / 4;
	}

	static int getBalanceColumn(PaymentsActivity a) {
		return a.balanceColumn;
	}

	static void setBalanceColumn(PaymentsActivity a, int column) {
		a.balanceColumn = column;
	}

	static int getBalanceTimeColumn(PaymentsActivity a) {
		return a.balanceTimeColumn;
	}

	static void setBalanceTimeColumn(PaymentsActivity a, int column) {
		a.balanceTimeColumn = column;
	}

	static int getRemarksColumn(PaymentsActivity a) {
		return a.remarksColumn;
	}

	static void setRemarksColumn(PaymentsActivity a, int column) {
		a.remarksColumn = column;
	}

	static boolean hasBalanceColumns(PaymentsActivity a) {
		return a.hasBalanceColumns;
	}

	static void setHasBalanceColumns(PaymentsActivity a, boolean has) {
		a.hasBalanceColumns = has;
	}

	static unnamed.PaymentsAdapter getPaymentsDb(PaymentsActivity a) {
		return a.paymentsDb;
	}

	static BalanceStore getBalanceDb(PaymentsActivity a) {
		return a.balanceDb;
	}

	static AccountsDatabaseAdapter getCategoryDb(PaymentsActivity a) {
		return a.accountsDb;
	}

	static FinanceDataAdapter getRateDb(PaymentsActivity a) {
		return a.rateDb;
	}

	static ActionDatabaseAdapter getHistory(PaymentsActivity a) {
		return a.actionsDb;
	}

	static VendorsAdapter getCurrencyNames(PaymentsActivity a) {
		return a.vendorsDb;
	}

	static FinanceDatabaseAdapter getCurrencies(PaymentsActivity a) {
		return a.financesDb;
	}

	static CategoryDatabaseAdapter getCategories(PaymentsActivity a) {
		return a.categoriesDb;
	}

	static ActionCategoriesAdapter getFilterStart(PaymentsActivity a) {
		return a.actionCategoriesDb;
	}

	static CategoryDatabaseAdapter getFilterEnd(PaymentsActivity a) {
		return a.categoriesDb;
	}

	static ActionPersonsAdapter getDepositStart(PaymentsActivity a) {
		return a.actionPersonsDb;
	}

	static PersonsAdapter getDepositEnd(PaymentsActivity a) {
		return a.personsDb;
	}

	static ExpenseStore getFeeStart(PaymentsActivity a) {
		return a.actionProjectsDb;
	}

	static ProjectsDatabaseAdapter getFeeEnd(PaymentsActivity a) {
		return a.projectsDb;
	}

	static Toast getBusyToast(PaymentsActivity a) {
		return a.toast;
	}

	static Toast getToastContext(PaymentsActivity a) {
		return a.toast;
	}

	static View getDetailsPanel(PaymentsActivity a) {
		return a.detailsPanel;
	}

	static void hideDetailsPanel(PaymentsActivity a) {
		a.detailsPanel.setVisibility(View.GONE);
	}

	static TextView getEmptyView(PaymentsActivity a) {
		return a.emptyView;
	}

	static TextView getEmptySubView(PaymentsActivity a) {
		return a.emptySubView;
	}

	static View getProgressView(PaymentsActivity a) {
		return a.progressView;
	}

	static PaymentsLoadTask getLoadTask(PaymentsActivity a) {
		return a.loadTask;
	}

	static void setLoadTask(PaymentsActivity a, PaymentsLoadTask task) {
		a.loadTask = task;
	}

	/** The records the user marked (AppGlobals.selectedIdList, ",id,id,"). */
	static int getPendingCount(PaymentsActivity a) {
		// ",12,7," splits into "", "12" and "7" because Java drops trailing empty parts; skipping
		// empties gives 2, and an empty list gives 0.
		int count = 0;
		for (String id : AppGlobals.selectedIdList.split(","))
			if (id.length() > 0)
				count++;
		return count;
	}

	static long getSelectedId(PaymentsActivity a) {
		return a.selectedId;
	}

	static long getSelectedTime(PaymentsActivity a) {
		return a.selectedTime;
	}

	/** 2 puts the amount above the texts instead of in its own column. */
	static int getViewMode(PaymentsActivity a) {
		return a.viewMode;
	}

	/** The payment just opened stands out until the list is built again. */
	static void highlightRow(PaymentsActivity a, LinearLayout row) {
		a.highlightedRow = row;
		row.setBackgroundColor(AppGlobals.highlightColor);
	}

	static boolean isAccountLocked(PaymentsActivity a) {
		return a.accountLocked;
	}

	/** Whether the actions' filter holds anything, so rows are matched against it. */
	static boolean isFiltering(PaymentsActivity a) {
		return AppGlobals.filterVendorId > 0 || AppGlobals.filterCurrencyId > 0 || AppGlobals.filterPayTypeId > 0
				|| AppGlobals.filterDateStart != AppGlobals.unsetTime || AppGlobals.filterDateEnd != AppGlobals.unsetTime;
	}

	/** A month beyond the last year the app keeps is not shown: the step is taken back. */
	static boolean isFuture(PaymentsActivity a) {
		// A maxYear of 0 or less means no limit. For selectedYear maxYear+1 and month 1, the step
		// back gives month 12 of maxYear.
		if (AppGlobals.maxYear > 0 && AppGlobals.selectedYear > AppGlobals.maxYear) {
			shiftMonth(a, -1L);
			return true;
		}
		return false;
	}

	static boolean isYearMode(PaymentsActivity a) {
		return a.yearMode;
	}

	/** The accounts to pick from, by name. */
	static void loadAccounts(PaymentsActivity a) {
		ArrayList<Long> ids = new ArrayList<Long>();
		ArrayList<String> names = new ArrayList<String>();
		// The cursor's sort order becomes the dialog's order, and ids and names are added in pairs
		// so the indexes match. A null cursor leaves both arrays empty.
		Cursor c = a.accountsDb.fetchAllSorted();
		if (c != null) {
			int idColumn = c.getColumnIndex("_id");
			int nameColumn = c.getColumnIndex("accountName");
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				ids.add(c.getLong(idColumn));
				names.add(c.getString(nameColumn));
			}
			c.close();
		}
		a.accountIds = new long[ids.size()];
		for (int i = 0; i < a.accountIds.length; i++)
			a.accountIds[i] = ids.get(i);
		a.accountNames = names.toArray(new String[0]);
	}

	static void showAccountSelector(PaymentsActivity a) {
		// The tapped item's index reaches pickAccount as which.
		new AlertDialog.Builder(a).setItems(a.accountNames, new PaymentsAccountPickListener(a)).show();
	}

	void pickAccount(int which) {
		// An index outside accountIds changes nothing, and the list is not reloaded.
		if (which >= 0 && which < accountIds.length) {
			setAccount(accountIds[which]);
			updateAccountView(this);
			loadPayments(this);
		}
	}

	static void updateAccountView(PaymentsActivity a) {
		// With no account the button shows empty text.
		a.accountButton.setText(AppGlobals.currentAccountId > 0 ? a.accountsDb.findAccountName(AppGlobals.currentAccountId) : "");
	}

	/** Builds the shown month's rows again; a load still running is told to start over. */
	static void loadPayments(PaymentsActivity a) {
		// The loader reads the account's currency (secondary) and the shown one (primary) here; the actions list clears them.
		AppGlobals.secondaryAccountId = AppGlobals.primaryAccountId = AppGlobals.currentAccountId > 0 ? a.accountsDb.findAccountCurrencyID(AppGlobals.currentAccountId) : 0;
		// The spinner is shown before the running-task check, so it stays visible while a running
		// load starts over.
		a.progressView.setVisibility(View.VISIBLE);
		// No new task is made in this case, so the field flags below are read only when a fresh
		// task is created.
		if (a.loadTask != null && a.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			AppGlobals.cancelled = true;
			return;
		}
		// onDestroy sets aborted to stop a running task; it is cleared here before a new task
		// starts.
		AppGlobals.aborted = false;
		// The fields the statement's rows show (options: fields of the screens, statement)
		AppGlobals.payFilterEnabled = GeneralFunctions.isFieldShown(2, 0, 2);
		AppGlobals.showCategory = GeneralFunctions.isFieldShown(2, 0, 3);
		AppGlobals.depositFilterEnabled = GeneralFunctions.isFieldShown(2, 0, 4);
		AppGlobals.feeFilterEnabled = GeneralFunctions.isFieldShown(2, 0, 5);
		// The application context is passed along with the activity.
		a.loadTask = new PaymentsLoadTask(a, a.getApplicationContext());
		executeLoadTask(a);
	}

	static void refreshList(PaymentsActivity a) {
		if (a.adapter != null)
			a.adapter.notifyDataSetChanged();
	}

	static void refreshMonth(PaymentsActivity a) {
		AppGlobals.selectedPageOffset = 0;
		loadPayments(a);
	}

	static void refreshMonthBar(PaymentsActivity a) {
		updatePeriodLabel(a);
	}

	static void updatePeriodLabel(PaymentsActivity a) {
		// Locale.US keeps the digits ASCII and pads the month, so 3 becomes "03".
		a.periodLabel.setText(GeneralFunctions.formatMonthYear(String.format(java.util.Locale.US, "%02d", AppGlobals.selectedMonth),
				Integer.toString(AppGlobals.selectedYear)));
	}

	static void updateView(PaymentsActivity a) {
		updateAccountView(a);
		refreshList(a);
	}

	static void setBalanceCheckbox(PaymentsActivity a, Button checkbox) {
		a.balanceCheckbox = checkbox;
	}

	static void setBalanceInfo(PaymentsActivity a, BalanceInfo info) {
		a.balanceInfo = info;
	}

	static BalanceInfo getBalanceInfo(PaymentsActivity a) {
		return a.balanceInfo;
	}

	static void setPendingAction(PaymentsActivity a, PendingAction action) {
		a.pendingAction = action;
	}

	static PendingAction getPendingAction(PaymentsActivity a) {
		return a.pendingAction;
	}

	static void setSelectedRow(PaymentsActivity a, short kind, short subType) {
		a.selectedKind = kind;
		a.selectedSubType = subType;
	}

	/** Remembers the payment opened from its row, to mark it when the list comes back. */
	static void selectPayment(PaymentsActivity a, long id) {
		a.selectedId = id;
		a.selectedTime = GeneralFunctions.getCurrentTimeMillis();
	}

	/** Steps the shown month by months (negative: back). */
	static void shiftMonth(PaymentsActivity a, long months) {
		// The year and month become one month count, which is shifted and split again. For year Y
		// and month 1 with -1, index = Y*12 + 0 - 1, which gives year Y-1 and month 12. For month
		// 12 with +1, it gives year Y+1 and month 1.
		int index = AppGlobals.selectedYear * 12 + AppGlobals.selectedMonth - 1 + (int) months;
		AppGlobals.selectedYear = index / 12;
		AppGlobals.selectedMonth = index % 12 + 1;
		AppGlobals.selectedPageOffset = 0;
	}

	/** Steps the shown month the other way (months back: negative goes forward). */
	static void shiftYearMonth(PaymentsActivity a, long monthsBack) {
		// For example, monthsBack 1 shifts by -1, one month earlier.
		shiftMonth(a, -monthsBack);
	}

	/** Notes once a screen that amounts stay unknown while their exchange rates have not come (kind 2). */
	static void showWarning(PaymentsActivity a, short kind) {
		// warningShown belongs to this activity instance. After the first call, later calls do
		// nothing whatever their kind, and the kind is only written to the log.
		if (!a.warningShown) {
			a.warningShown = true;
			GeneralFunctions.logInfo("PaymentsActivity.showWarning", "kind=" + kind);
		}
	}
}
