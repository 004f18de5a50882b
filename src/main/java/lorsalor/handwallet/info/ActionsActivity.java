package lorsalor.handwallet.info;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;

import lorsalor.handwallet.ComboBox;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.R;
import unnamed.AccountsDatabaseAdapter;
import unnamed.ActionCategoriesAdapter;
import unnamed.ActionDatabaseAdapter;
import unnamed.ActionMenu;
import unnamed.ActionPersonsAdapter;
import unnamed.ActionRowTag;
import unnamed.AppGlobals;
import unnamed.AndroidCompat2;
import unnamed.CalcTotals;
import unnamed.CategoryDatabaseAdapter;
import unnamed.ExpenseStore;
import unnamed.FilterHW;
import unnamed.FinalAmount;
import unnamed.FinanceDatabaseAdapter;
import unnamed.ImageSizer;
import unnamed.PaymentsAdapter;
import unnamed.PersonalAdapter;
import unnamed.PersonsAdapter;
import unnamed.ProjectsDatabaseAdapter;
import unnamed.Strings;
import unnamed.SyncStats;
import unnamed.VendorsAdapter;

/**
 * The list of recorded actions (home page 1): the actions that pass the actions filter (the
 * AppGlobals.filter* values, read through FilterHW.resetFromDefaults) and the search text, newest
 * first, each row drawn by ActionRowAdapter. Above the list stand the filter's description and
 * the total of the listed amounts. The filter button opens the filter menu (ComboBox 1029); the
 * menu and the pickers it starts report back through FilterHW.handleActivityResult, and the
 * changed filter is stored back into the globals. A tap on a row opens the action, a long press
 * offers open, copy and delete; the new-action button offers an expense, an income or a transfer.
 */
public class ActionsActivity extends ListActivity implements View.OnClickListener, View.OnLongClickListener {

	private Toast toast;
	private FilterHW filter = new FilterHW();
	private ActionDatabaseAdapter actionsDb;
	private Cursor cursor;
	private ActionRowAdapter rowAdapter;
	private EditText searchEdit;
	private TextView filterText;
	private TextView totalText;
	private LinearLayout downPanel;
	private TextView quickActionTrack;
	private ProgressDialog loadingDialog;

	private ActionCategoriesAdapter actionCategories;
	private CategoryDatabaseAdapter categories;
	private ActionPersonsAdapter actionPersons;
	private PersonsAdapter persons;
	private ExpenseStore actionProjects;
	private ProjectsDatabaseAdapter projects;
	private AccountsDatabaseAdapter accounts;
	private VendorsAdapter vendors;
	private PersonalAdapter personalFields;
	private FinanceDatabaseAdapter finances;
	private PaymentsAdapter payments;

	private int viewMode = 1;
	private int dateWidth, amountWidth, labelWidth;
	private boolean selectionMode;
	private final HashSet<Long> selectedRows = new HashSet<Long>();
	private ActionRowTag selectedRow = new ActionRowTag(0, -1);
	private long selectedActionId;
	private boolean infoMessageShown;
	private boolean dirty;
	private double listTotal;
	private boolean totalsRunning;
	/** The number of period totals asked for when the last computation started: a row asked for later starts another. */
	private int totalsAsked;
	private int listCount;
	/** When the list was last built: display settings changed since then build it again. */
	private long listTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		toast = GeneralFunctions.makeToast(this);
		setContentView(R.layout.actions);
		searchEdit = (EditText) findViewById(R.id.actions_search);
		filterText = (TextView) findViewById(R.id.actions_filter_text);
		totalText = (TextView) findViewById(R.id.actions_total);
		downPanel = (LinearLayout) findViewById(R.id.actions_down_panel);
		quickActionTrack = (TextView) findViewById(R.id.actions_new);
		findViewById(R.id.actions_clear).setOnClickListener(new ActionsClearTextClickListener(this));
		findViewById(R.id.actions_filter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFilterMenu();
			}
		});
		quickActionTrack.setTag(0);
		quickActionTrack.setOnClickListener(new ActionsNewActionMenuClickListener(this));
		totalText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSigmaMenu(v);
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshList(ActionsActivity.this);
			}
		});

		int width = getResources().getDisplayMetrics().widthPixels;
		dateWidth = width / 4;
		amountWidth = width / 4;
		labelWidth = width - dateWidth - amountWidth;
		// The columns of the display settings (0 the default) are the list's first view mode.
		viewMode = AppGlobals.aColumns > 0 ? AppGlobals.aColumns : 1;

		GeneralFunctions.openDatabases(this);
		actionsDb = new ActionDatabaseAdapter(this);
		actionsDb.openWritable();
		actionCategories = new ActionCategoriesAdapter(this);
		actionCategories.open();
		categories = new CategoryDatabaseAdapter(this);
		categories.openReadable();
		actionPersons = new ActionPersonsAdapter(this);
		actionPersons.open();
		persons = new PersonsAdapter(this);
		persons.open();
		actionProjects = new ExpenseStore(this);
		actionProjects.open();
		projects = new ProjectsDatabaseAdapter(this);
		projects.open();
		accounts = new AccountsDatabaseAdapter(this);
		accounts.open();
		vendors = new VendorsAdapter(this);
		vendors.open();
		personalFields = new PersonalAdapter(this);
		personalFields.open();
		finances = new FinanceDatabaseAdapter(this);
		finances.open(false, 60);

		refreshList(this);
		GeneralFunctions.updateDownPanelButtons(this, 4, downPanel, false, AppGlobals.currentAccountId, false, -1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The statement's currencies stand in these while it shows; here they are the chosen category and person, none.
		AppGlobals.primaryAccountId = AppGlobals.secondaryAccountId = 0;
		// The display settings may have changed meanwhile: the style's background, the columns, the rows.
		GeneralFunctions.setWindowBackground(this);
		ImageSizer.styleList(getListView());
		if (AppGlobals.aViewChanged) {
			AppGlobals.aViewChanged = false;
			viewMode = AppGlobals.aColumns > 0 ? AppGlobals.aColumns : 1;
		}
		// rates fetched by the background sync (DataSyncTask) change the converted amounts and the period totals
		if (AppGlobals.actionsChanged || dirty || AppGlobals.aListChanged || AppGlobals.ratesChangedFlagSecond || AppGlobals.settingsChangedTime >= listTime) {
			AppGlobals.actionsChanged = false;
			AppGlobals.aListChanged = false;
			AppGlobals.ratesChangedFlagSecond = false;
			dirty = false;
			refreshList(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (cursor != null)
			cursor.close();
		super.onDestroy();
	}

	// ---- the list

	/** Reads the global filter, queries the actions it lets through and shows them with their total. */
	static void refreshList(ActionsActivity a) {
		a.filter.resetFromDefaults();
		a.filter.extraLabel = a.searchEdit.getText().toString().trim();
		a.listTime = GeneralFunctions.getCurrentTimeMillis();
		Cursor old = a.cursor;
		a.cursor = a.actionsDb.fetchFiltered(true, a.filter);
		if (a.rowAdapter == null) {
			a.rowAdapter = new ActionRowAdapter(a, a, a.cursor);
			a.setListAdapter(a.rowAdapter);
		} else
			a.rowAdapter.changeCursor(a.cursor);
		if (old != null && old != a.cursor && !old.isClosed())
			old.close();
		String description = a.filter.describe(a, 1);
		a.filterText.setText(description);
		onAccountChanged(a);
	}

	/** The total of the listed amounts as their rows show them: each converted into the list's currency. */
	private static void showTotal(ActionsActivity a) {
		a.listTotal = 0;
		a.listCount = 0;
		if (a.cursor != null) {
			int position = a.cursor.getPosition();
			FinalAmount calculator = ActionRowAdapter.getCalculator(a.rowAdapter);
			long baseCurrencyId = getIconProvider(a).findAccountCurrencyID(AppGlobals.currentAccountId);
			for (boolean more = a.cursor.moveToFirst(); more; more = a.cursor.moveToNext()) {
				try {
					calculator.calcActionFinalAmount(30, a.cursor.getLong(1), a.cursor.getDouble(2), a.cursor.getDouble(2), a.cursor.getLong(4), baseCurrencyId, a.cursor.getLong(12), a.cursor.getLong(0), a.cursor.getLong(5), null, (short) 0);
				} catch (Throwable th) { }
				a.listTotal += calculator.feeAmount;
				a.listCount++;
			}
			a.cursor.moveToPosition(position);
		}
		a.totalText.setText("\u03a3 " + formatValue(a, a.listTotal) + " (" + a.listCount + ")");
	}

	static void refreshActions(ActionsActivity a) {
		refreshList(a);
	}

	static void updateList(ActionsActivity a) {
		GeneralFunctions.updateDownPanelButtons(a, 4, a.downPanel, false, AppGlobals.currentAccountId, false, a.selectedRow.position);
		refreshList(a);
	}

	static void markDirty(ActionsActivity a, int reason) {
		a.dirty = true;
		GeneralFunctions.logInfo("ActionsActivity.markDirty", "reason=" + reason);
	}

	/** The base currency of the list changed: the list's total and the period totals are computed again. */
	static void onAccountChanged(ActionsActivity a) {
		showTotal(a);
		a.totalsAsked = 0;
		CalcTotals.resetTotals();
	}

	static void refreshSelection(ActionsActivity a) {
		a.getListView().invalidateViews();
	}

	/** The total of the listed amounts, and the number of listed actions. */
	static double getListTotal(ActionsActivity a) {
		return a.listTotal;
	}

	static int getListCount(ActionsActivity a) {
		return a.listCount;
	}

	/**
	 * Fills a period-total row: the total of the actions of the period, in the currency of the list,
	 * once CalcTotals has computed it; until then a computation is started and false returned.
	 */
	static boolean fillTotalsLayout(ActionsActivity a, LinearLayout totalRow, HorizontalScrollView totalScroll, long primaryId,
			long currencyId, long start, long end, int source) {
		SyncStats total = CalcTotals.findOrAddTotal(currencyId, start, end, "ActionsActivity.fillTotalsLayout");
		totalRow.removeAllViews();
		TextView text = new TextView(a);
		text.setTextColor(AppGlobals.headerTextColor);
		if (total == null) {
			text.setText("\u03a3 ...");
			totalRow.addView(text);
			computeTotals(a);
			return false;
		}
		text.setText(GeneralFunctions.formatDate(start) + "-" + GeneralFunctions.formatDate(end) + ": \u03a3 " + formatValue(a, total.paused));
		totalRow.addView(text);
		return true;
	}

	/** Only the actions of the period are listed (a tap on its totals row). */
	static void showPeriod(ActionsActivity a, long start, long end) {
		a.filter.resetFromDefaults();
		a.filter.dateTimePolicy = 9;
		a.filter.dateStart = start;
		a.filter.dateEnd = end;
		storeFilter(a.filter);
		refreshList(a);
	}

	// ---- the down panel: a tap on a button picks the category, person, project or payee to list
	// (items 22-25 of ComboBox 1124) or opens the filter; a long press offers its menu

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		if (!(tag instanceof ActionRowTag))
			return;
		int type = ((ActionRowTag) tag).type;
		if (type >= 22 && type <= 25) {
			storeFilter(filter);
			Intent menuChoice = new Intent();
			menuChoice.putExtra("selectedID", (long) (type - 20));
			filter.handleActivityResult(1401, RESULT_OK, menuChoice, this, true);
		} else
			openFilterMenu();
	}

	@Override
	public boolean onLongClick(View view) {
		Object tag = view.getTag();
		if (!(tag instanceof ActionRowTag))
			return false;
		selectedRow = (ActionRowTag) tag;
		ActionMenu menu = new ActionMenu(this, 0);
		menu.addItem(1, Strings.get(606), 0);
		menu.addItem(2, Strings.get(2414), 0);
		menu.addItem(3, Strings.get(622), 0);
		menu.addItem(4, Strings.get(2827), 0);
		menu.setOnItemClickListener(new ActionsItemClickListener(this, 1, ((Button) view).getText().toString()));
		menu.show(250, view);
		return true;
	}

	/** One computation of the waiting period totals at a time; the rows show them when it is done. */
	private static void computeTotals(final ActionsActivity a) {
		if (a.totalsRunning || a.totalsAsked == CalcTotals.pending.size())
			return;
		a.totalsRunning = true;
		a.totalsAsked = CalcTotals.pending.size();
		AndroidCompat2.executeOnPool(new CalcTotals(a, false, null) {
			@Override
			protected void onPostExecute(Object result) {
				a.totalsRunning = false;
				if (!a.isFinishing())
					refreshSelection(a);
			}
		});
	}

	// ---- the filter

	private void openFilterMenu() {
		storeFilter(filter);
		Intent i = new Intent(this, ComboBox.class);
		i.putExtra("comboBoxType", 1029);
		i.putExtra("textBefore", Strings.get(343));
		i.putExtra("IDBefore", -1L);
		startActivityForResult(i, 1401);
	}

	/** The filter becomes the actions filter of the app (AppGlobals.filter*), which the menus show. */
	static void storeFilter(FilterHW f) {
		AppGlobals.filterAccountId = f.accountId;
		AppGlobals.filterAccountName = f.accountName;
		AppGlobals.filterAccountExclude = f.accountExclude;
		AppGlobals.filterCategoryId = f.categoryId;
		AppGlobals.filterCategoryWithSub = f.categoryWithSub;
		AppGlobals.filterCategoryExclude = f.categoryExclude;
		AppGlobals.filterCategoryIdList = f.categoryIdList;
		AppGlobals.filterCategoryName = f.categoryName;
		AppGlobals.filterPersonId = f.personId;
		AppGlobals.filterPersonWithSub = f.personWithSub;
		AppGlobals.filterPersonExclude = f.personExclude;
		AppGlobals.filterPersonIdList = f.personIdList;
		AppGlobals.filterPersonName = f.personName;
		AppGlobals.filterProjectId = f.projectId;
		AppGlobals.filterProjectWithSub = f.projectWithSub;
		AppGlobals.filterProjectExclude = f.projectExclude;
		AppGlobals.filterProjectIdList = f.projectIdList;
		AppGlobals.filterProjectName = f.projectName;
		AppGlobals.filterVendorId = f.vendorId;
		AppGlobals.filterVendorWithSub = f.vendorWithSub;
		AppGlobals.filterVendorExclude = f.vendorExclude;
		AppGlobals.filterVendorIdList = f.vendorIdList;
		AppGlobals.filterVendorName = f.vendorName;
		AppGlobals.filterPayTypeId = f.payTypeId;
		AppGlobals.filterPayTypeExclude = f.payTypeExclude;
		AppGlobals.filterCurrencyId = f.currencyId;
		AppGlobals.filterCurrencyExclude = f.currencyExclude;
		AppGlobals.filterCurrencyName = f.currencyName;
		AppGlobals.filterDateTimePolicy = f.dateTimePolicy;
		AppGlobals.filterDateStart = f.dateStart;
		AppGlobals.filterDateEnd = f.dateEnd;
		AppGlobals.filterDateExclude = f.dateExclude;
		AppGlobals.filterReceiptPolicy = f.receiptPolicy;
		AppGlobals.filterReceiptStart = f.receiptStart;
		AppGlobals.filterReceiptEnd = f.receiptEnd;
		AppGlobals.filterReceiptExclude = f.receiptExclude;
		AppGlobals.filterClearingPolicy = f.clearingPolicy;
		AppGlobals.filterClearStart = f.clearStart;
		AppGlobals.filterClearEnd = f.clearEnd;
		AppGlobals.filterClearExclude = f.clearExclude;
		AppGlobals.filterDescription = f.description;
		AppGlobals.filterReference = f.reference;
		AppGlobals.filterInternalNote = f.internalNote;
		AppGlobals.filterDocumentNumber = f.documentNumber;
		AppGlobals.filterCheckNumber = f.checkNumber;
		AppGlobals.filterDescriptionCompare = f.descriptionCompare;
		AppGlobals.filterReferenceCompare = f.referenceCompare;
		AppGlobals.filterInternalNoteCompare = f.internalNoteCompare;
		AppGlobals.filterDocumentCompare = f.documentCompare;
		AppGlobals.filterCheckCompare = f.checkCompare;
		AppGlobals.filterExtraText0 = f.extraText0;
		AppGlobals.filterExtraNumber0 = f.extraNumber0;
		AppGlobals.filterExtraText1 = f.extraText1;
		AppGlobals.filterExtraText2 = f.extraText2;
		AppGlobals.filterExtraNumber1 = f.extraNumber1;
		AppGlobals.filterExtraNumber2 = f.extraNumber2;
		AppGlobals.filterCountryId = f.countryId;
		AppGlobals.filterStateId = f.stateId;
		AppGlobals.filterCityName = f.cityName;
		AppGlobals.filterAddressName = f.addressName;
		AppGlobals.filterCityCompare = f.cityCompare;
		AppGlobals.filterAddressCompare = f.addressCompare;
		AppGlobals.filterLocationFlag = f.locationFlag;
		AppGlobals.filterSortOrder = f.sortOrder;
		AppGlobals.filterSortLabel = f.sortLabel;
		AppGlobals.filterExtraText3 = f.extraText3;
		AppGlobals.filterDuplicateOnly = f.duplicateOnly;
		AppGlobals.filterMarkedOnly = f.markedOnly;
		AppGlobals.filterProfileId = f.profileId;
		AppGlobals.filterExtraText4 = f.extraText4;
		AppGlobals.filterExtraPolicy = f.extraPolicy;
		AppGlobals.filterExtraCount = f.extraCount;
		AppGlobals.filterExtraLabel = f.extraLabel;
		AppGlobals.filterHeader = f.rangeFrom;
		AppGlobals.filterHeaderSuffix = f.rangeTo;
		AppGlobals.filterHeaderMode = f.rangeType;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode >= 1401 && requestCode <= 1419) {
			// The menu toggles its flags in the globals while it is open: read them first.
			if (requestCode == 1401)
				filter.resetFromDefaults();
			if (filter.handleActivityResult(requestCode, resultCode, data, this, true) == 1) {
				storeFilter(filter);
				refreshList(this);
			}
			return;
		}
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == 1124 || requestCode == 1221) {
			// A button chosen for the panel is added at its end.
			long id = data.getLongExtra("selectedID", 0);
			if (id > 0) {
				if (requestCode == 1221)
					AppGlobals.itemListSecondary = joinWith(AppGlobals.itemListSecondary, id);
				else
					AppGlobals.itemListPrimary = joinWith(AppGlobals.itemListPrimary, id);
				updateList(this);
				return;
			}
		}
		refreshList(this);
	}

	private static String joinWith(String list, long id) {
		ArrayList items = GeneralFunctions.parseItemList(list);
		items.add(new ActionRowTag((int) id, items.size()));
		return GeneralFunctions.joinEntries(items);
	}

	// ---- rows: open, menu, selection

	static void setSelectedActionId(ActionsActivity a, long actionId) {
		a.selectedActionId = actionId;
	}

	static long getSelectedActionId(ActionsActivity a) {
		return a.selectedActionId;
	}

	static void setInfoMessageShown(ActionsActivity a, boolean shown) {
		a.infoMessageShown = shown;
	}

	/** Opens the action in its editor (request 3, as the other lists do). */
	static void openAction(ActionsActivity a, long actionId) {
		Intent i = new Intent(a, ActionDetailsActivity.class);
		i.putExtra("_id", actionId);
		AppGlobals.startNewAction = false;
		AppGlobals.editAction = true;
		a.startActivityForResult(i, 3);
	}

	/** A tap on a row: the action opens. */
	static void showRowMenu(ActionsActivity a, int source, View view, long rowId) {
		setSelectedActionId(a, rowId);
		openAction(a, rowId);
	}

	/** A long press on a row: copy or delete the action. */
	static void showRowMenu(final ActionsActivity a, View view, final long rowId) {
		setSelectedActionId(a, rowId);
		ActionMenu menu = new ActionMenu(a, 0);
		menu.addItem(2, Strings.get(606), 0);
		menu.addItem(3, Strings.get(479), 0);
		menu.setOnItemClickListener(new unnamed.ActionsItemListener() {
			@Override
			public void onItemClick(ActionMenu m, int position, int actionId) {
				if (actionId == 2)
					copyAction(a, rowId);
				else if (actionId == 3)
					deleteAction(a, rowId);
			}
		});
		menu.show(250, view);
	}

	/** Opens the editor on a new action filled from the given one. */
	static void copyAction(ActionsActivity a, long actionId) {
		Intent i = new Intent(a, ActionDetailsActivity.class);
		i.putExtra("_id", actionId);
		i.putExtra("copy", true);
		AppGlobals.startNewAction = true;
		AppGlobals.editAction = false;
		a.startActivityForResult(i, 3);
	}

	static void deleteAction(ActionsActivity a, long actionId) {
		if (ActionDetailsActivity.deleteActionById(a, actionId))
			GeneralFunctions.logInfo("ActionsActivity.deleteAction", "id=" + actionId);
		refreshList(a);
	}

	static boolean isSelectionMode(ActionsActivity a) {
		return a.selectionMode;
	}

	static void setSelectionMode(ActionsActivity a, boolean on) {
		a.selectionMode = on;
		a.selectedRows.clear();
		AppGlobals.selectedIdList = ",";
		refreshSelection(a);
	}

	/** Marks or unmarks a row; the marked ids are kept in AppGlobals.selectedIdList (",3,8,"). */
	static void toggleRowSelection(ActionsActivity a, View view, long rowId) {
		if (!a.selectedRows.remove(rowId))
			a.selectedRows.add(rowId);
		StringBuilder ids = new StringBuilder(",");
		for (Long id : a.selectedRows)
			ids.append(id).append(',');
		AppGlobals.selectedIdList = ids.toString();
		view.setSelected(a.selectedRows.contains(rowId));
		refreshSelection(a);
	}

	static ActionRowTag getSelectedRow(ActionsActivity a) {
		return a.selectedRow;
	}

	// ---- new actions, the sigma menu

	/**
	 * The new-action menu: an expense, an income or a transfer (ComboBox 1147's choices); without
	 * the quick menu (behaviour settings, quickMenuNew) the action screen opens on a new expense.
	 */
	static void showNewActionMenu(final ActionsActivity a, boolean atRow, boolean fromPanel, boolean fromButton) {
		if (!AppGlobals.quickMenuNew) {
			addAction(a, 41, 0, 0, 0);
			return;
		}
		ActionMenu menu = new ActionMenu(a, 0);
		menu.addItem(41, Strings.get(145), 0);
		menu.addItem(42, Strings.get(146), 0);
		menu.addItem(47, Strings.get(142), 0);
		menu.setOnItemClickListener(new unnamed.ActionsItemListener() {
			@Override
			public void onItemClick(ActionMenu m, int position, int actionId) {
				addAction(a, actionId, 0, 0, 0);
			}
		});
		menu.show(250, a.quickActionTrack);
	}

	/** The menu of the total: new expense or income, only this category, its details, settings. */
	private void showSigmaMenu(View anchor) {
		ActionMenu menu = new ActionMenu(this, 0);
		menu.addItem(41, Strings.get(145), 0);
		menu.addItem(42, Strings.get(146), 0);
		if (AppGlobals.currentCategoryId > 0) {
			menu.addItem(43, Strings.get(443), 0);
			menu.addItem(46, Strings.get(443) + "...", 0);
		}
		menu.addItem(45, Strings.get(508), 0);
		menu.setOnItemClickListener(new ActionsActivitySigmaListener(this, AppGlobals.selectedPrimaryId, AppGlobals.selectedSecondaryId));
		menu.show(250, anchor);
	}

	/**
	 * Starts the editor on a new action: 41 an expense, 42 an income, 47 a transfer (as ComboBox
	 * 1147 does it: the root category 998, 999 or none), in the given category when there is one.
	 */
	static void addAction(ActionsActivity a, int actionId, long primaryId, long secondaryId, long categoryId) {
		if (actionId == 41)
			AppGlobals.selectedId1 = 998;
		else if (actionId == 42)
			AppGlobals.selectedId1 = 999;
		else
			AppGlobals.selectedId1 = 0;
		if (categoryId > 0)
			AppGlobals.selectedCategoryID = categoryId;
		AppGlobals.startNewAction = true;
		AppGlobals.editAction = false;
		a.startActivityForResult(new Intent(a, ActionDetailsActivity.class), 7);
	}

	/** Only the actions of the category chosen in AppGlobals.categoryFilterId are listed. */
	static void showActions(ActionsActivity a, boolean keepSearch, boolean keepDates, boolean keepOthers) {
		a.filter.resetFromDefaults();
		if (!keepOthers)
			a.filter.reset();
		a.filter.categoryId = AppGlobals.categoryFilterId;
		a.filter.categoryWithSub = false;
		a.filter.categoryName = a.categories.getName(AppGlobals.categoryFilterId);
		a.filter.categoryIdList = GeneralFunctions.buildCategoryListFromCursor(a.categories, 1, AppGlobals.categoryFilterId);
		storeFilter(a.filter);
		if (!keepSearch)
			a.searchEdit.setText("");
		refreshList(a);
	}

	/** The licence message: shown once, as a toast (the rates of the list need a licence). */
	static void showLicenseMessage(ActionsActivity a, short reason) {
		if (a.infoMessageShown)
			return;
		a.infoMessageShown = true;
		GeneralFunctions.showSafeToast(1943, a.toast);
	}

	// ---- the title row of the list

	static boolean isHeaderVisible(ActionsActivity a) {
		return true;
	}

	static boolean isEditable(ActionsActivity a) {
		return !a.selectionMode;
	}

	/** The title buttons: the view mode, the sort and the filter's description. */
	static void setupTitleButtons(ActionsActivity a, boolean compact, LinearLayout layout, Button label, Button list, Button menu) {
		label.setText(Strings.get(342));
		list.setText(a.filter.hasCriteria(false) ? a.filter.describe(a, 3) : "");
		menu.setText(Strings.get(1765));
	}

	/** The title buttons take the font size and the title height (shared or the actions list's own; 50 keeps 34 dp). */
	static void applyTitleStyle(ActionsActivity a, Button label, Button list, Button menu) {
		float size = AppGlobals.baseTextSize * (AppGlobals.fontSize + 50) / 100;
		int height = (int) (34 * a.getResources().getDisplayMetrics().density
				* ((AppGlobals.titlesSameHeight ? AppGlobals.titleHeight : AppGlobals.titleHeightAC) + 50) / 100);
		for (Button button : new Button[] { label, list, menu }) {
			button.setTextSize(size);
			button.setMinHeight(height);
			button.setMinimumHeight(height);
		}
	}

	static void styleTitleButton(ActionsActivity a, Button button) {
		button.setSelected(a.viewMode != 1);
	}

	/** The next view mode (1 to 5, ActionRowAdapter draws each). */
	static void nextViewMode(ActionsActivity a) {
		a.viewMode = a.viewMode % 5 + 1;
		refreshSelection(a);
	}

	// ---- what the rows read

	static int getViewMode(ActionsActivity a) {
		return a.viewMode;
	}

	static int getDateWidth(ActionsActivity a) {
		return a.dateWidth;
	}

	static int getAmountWidth(ActionsActivity a) {
		return a.amountWidth;
	}

	static int getLabelWidth(ActionsActivity a) {
		return a.labelWidth;
	}

	/** An amount with the accuracy of the currency format for the actions list: 3, 2, 1 or 0 decimals, or thousands. */
	static String formatValue(ActionsActivity a, double value) {
		int accuracy = GeneralFunctions.getCurrencyAccuracyAction(1, a, AppGlobals.currencyId);
		if (accuracy == 4)
			return GeneralFunctions.formatDecimal(0, Math.round(value / 1000) * 1000.0);
		return GeneralFunctions.formatDecimal(accuracy == 5 ? 3 : accuracy == 2 ? 1 : accuracy == 3 ? 0 : 2, value);
	}

	/** With the search text set, its matches in the row's text are shown in bold. */
	static String buildDetailText(ActionsActivity a, String summary, android.content.Context context, long actionId, long date) {
		String search = a.searchEdit.getText().toString().trim();
		summary = android.text.TextUtils.htmlEncode(summary);
		if (search.length() == 0)
			return summary;
		search = android.text.TextUtils.htmlEncode(search);
		return summary.replace(search, "<b>" + search + "</b>");
	}

	static ActionCategoriesAdapter getPrimaryAdapter(ActionsActivity a) {
		return a.actionCategories;
	}

	static CategoryDatabaseAdapter getPrimaryRateAdapter(ActionsActivity a) {
		return a.categories;
	}

	static ActionPersonsAdapter getSecondaryAdapter(ActionsActivity a) {
		return a.actionPersons;
	}

	static PersonsAdapter getSecondaryRateAdapter(ActionsActivity a) {
		return a.persons;
	}

	static ExpenseStore getTertiaryAdapter(ActionsActivity a) {
		return a.actionProjects;
	}

	static ProjectsDatabaseAdapter getTertiaryRateAdapter(ActionsActivity a) {
		return a.projects;
	}

	static AccountsDatabaseAdapter getIconProvider(ActionsActivity a) {
		return a.accounts;
	}

	static VendorsAdapter getLinkNames(ActionsActivity a) {
		return a.vendors;
	}

	static PersonalAdapter getFieldProvider(ActionsActivity a) {
		return a.personalFields;
	}

	static FinanceDatabaseAdapter getNameProviderArg(ActionsActivity a) {
		return a.finances;
	}

	static PaymentsAdapter getPaymentsAdapter(ActionsActivity a) {
		return a.payments;
	}

	static void setPaymentsAdapter(ActionsActivity a, PaymentsAdapter payments) {
		a.payments = payments;
	}

	static LinearLayout getDownPanel(ActionsActivity a) {
		return a.downPanel;
	}

	static TextView getQuickActionTrack(ActionsActivity a) {
		return a.quickActionTrack;
	}

	static EditText getSearchEdit(ActionsActivity a) {
		return a.searchEdit;
	}

	static ProgressDialog getLoadingDialog(ActionsActivity a) {
		return a.loadingDialog;
	}

	static Toast getToast(ActionsActivity a) {
		return a.toast;
	}

	static Toast getToastContext(ActionsActivity a) {
		return a.toast;
	}
}
