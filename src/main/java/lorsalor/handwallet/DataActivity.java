package lorsalor.handwallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lorsalor.handwallet.info.CategoryDetailsActivity;
import lorsalor.handwallet.info.PersonDetailsActivity;
import lorsalor.handwallet.info.ProjectDetailsActivity;
import lorsalor.handwallet.info.VendorDetailsActivity;
import unnamed.AccessChecks;
import unnamed.ActionMenu;
import unnamed.ActionRowTag;
import unnamed.ActionsItemListener;
import unnamed.AppGlobals;
import unnamed.Strings;

/**
 * The lists of categories, persons, payees and projects (home pages 7, 8, 10 and 9). whatToShow
 * is the list shown: 1 categories, 2 persons, 5 payees, 6 projects (the down panel's page
 * buttons 8, 2, 3 and 40); a plain DataActivity shows the persons, its subclasses switch to their
 * own list on every resume. Each element stands under its parent, indented; an intent's
 * "fatherID" shows only what lies below that element. A tap opens the element's details screen,
 * a long press offers open, a new sub-element, hide or show, and delete (refused, with the
 * app's message, while actions use the element: AccessChecks). The down panel adds an element,
 * switches lists, sets the order (options), the filter (active or hidden elements), exports the
 * list and opens the texts' translation.
 */
public class DataActivity extends ListActivity {

	/** The list shown: 1 categories, 2 persons, 5 payees, 6 projects. */
	public int whatToShow = 2;

	/** The panel's buttons, by their ActionRowTag type (DownPanelClickListener). */
	private static final int[] PANEL = { 1, 8, 2, 3, 40, 4, 21, 20, 41 };

	private Toast toast;
	private long rootId;
	private boolean showActive = true;
	private boolean showHidden = true;
	private final ArrayList<Long> ids = new ArrayList<Long>();
	private final ArrayList<String> rows = new ArrayList<String>();
	private final ArrayList<Boolean> hidden = new ArrayList<Boolean>();
	private long selectedId;
	private ActionMenu rowMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		toast = GeneralFunctions.makeToast(this);
		setContentView(R.layout.data);
		GeneralFunctions.openDatabases(this);
		whatToShow = getIntent().getIntExtra("whatToShow", whatToShow);
		rootId = getIntent().getLongExtra("fatherID", 0L);
		LinearLayout panel = (LinearLayout) findViewById(R.id.data_down_panel);
		DownPanelClickListener listener = new DownPanelClickListener(this);
		for (int i = 0; i < PANEL.length; i++) {
			Button button = new Button(this);
			button.setTag(new ActionRowTag(PANEL[i], i));
			button.setOnClickListener(listener);
			panel.addView(button);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		GeneralFunctions.openDatabases(this);
		refreshData(this);
	}

	public void categoriesPressed(View view) {
		show(1);
	}

	public void projectsPressed(View view) {
		show(6);
	}

	public void vendorsPressed(View view) {
		show(5);
	}

	private void show(int page) {
		whatToShow = page;
		refreshData(this);
	}

	/** A page button of the down panel: the whole list of that page. */
	static void showPage(DataActivity a, int page) {
		a.rootId = 0L;
		a.show(page);
	}

	static Toast getToast(DataActivity a) {
		return a.toast;
	}

	/** The title, the panel's labels and the rows, read again from the database. */
	static void refreshData(DataActivity a) {
		((TextView) a.findViewById(R.id.data_title)).setText(Strings.get(titleOf(a.whatToShow))
				+ (a.rootId > 0 ? ": " + nameOf(a.whatToShow, a.rootId) : ""));
		LinearLayout panel = (LinearLayout) a.findViewById(R.id.data_down_panel);
		for (int i = 0; i < panel.getChildCount(); i++) {
			Button button = (Button) panel.getChildAt(i);
			int type = ((ActionRowTag) button.getTag()).type;
			button.setText(panelLabel(type));
			button.setSelected(type == pageButton(a.whatToShow));
		}
		a.ids.clear();
		a.rows.clear();
		a.hidden.clear();
		a.addChildren(a.rootId, 0);
		a.setListAdapter(new RowAdapter(a));
	}

	private void addChildren(long fatherId, int depth) {
		Cursor c = fetchChildren(whatToShow, fatherId);
		if (c == null)
			return;
		ArrayList<long[]> children = new ArrayList<long[]>();
		try {
			if (c.moveToFirst()) {
				do {
					children.add(new long[] { c.getLong(0), c.getLong(3) });
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}
		StringBuilder indent = new StringBuilder();
		for (int i = 0; i < depth; i++)
			indent.append("    ");
		for (long[] child : children) {
			if (ids.contains(child[0]) || child[0] == fatherId)
				continue;
			boolean isHidden = child[1] == 2;
			if (isHidden ? showHidden : showActive) {
				ids.add(child[0]);
				rows.add(indent + nameOf(whatToShow, child[0]));
				hidden.add(isHidden);
			}
			addChildren(child[0], depth + 1);
		}
	}

	/** The elements under fatherId: _id, sortOrder, father, status, isOpen, name, description. */
	private static Cursor fetchChildren(int page, long fatherId) {
		switch (page) {
		case 1:
			return AppGlobals.categoriesAdapter.fetchChildElementsSorted(fatherId);
		case 5:
			return AppGlobals.vendorsAdapter.fetchDataActivityByFatherId(fatherId);
		case 6:
			return AppGlobals.projectsAdapter.fetchForDataByFatherId(fatherId);
		default:
			return AppGlobals.personsAdapter.fetchChildrenForData(fatherId);
		}
	}

	static String nameOf(int page, long id) {
		String name;
		switch (page) {
		case 1:
			name = AppGlobals.categoriesAdapter.findCategoryName(id);
			break;
		case 5:
			name = AppGlobals.vendorsAdapter.getName(id);
			break;
		case 6:
			name = AppGlobals.projectsAdapter.getName(id);
			break;
		default:
			name = AppGlobals.personsAdapter.getName(id);
			break;
		}
		return name == null ? "" : name;
	}

	private static int titleOf(int page) {
		return page == 1 ? 443 : page == 5 ? 446 : page == 6 ? 445 : 444;
	}

	private static int pageButton(int page) {
		return page == 1 ? 8 : page == 5 ? 3 : page == 6 ? 40 : 2;
	}

	private static String panelLabel(int type) {
		switch (type) {
		case 1:
			return "+";
		case 8:
			return Strings.get(443);
		case 2:
			return Strings.get(444);
		case 3:
			return Strings.get(446);
		case 40:
			return Strings.get(445);
		case 4:
			return "Options";
		case 21:
			return "Filter";
		case 20:
			return "Export";
		default:
			return "Language";
		}
	}

	/** The details screen of the list's elements, for the element id (0: a new one under fatherId). */
	public static Intent detailsIntent(Activity a, int page, long id, long fatherId) {
		Class<?> screen = page == 1 ? CategoryDetailsActivity.class : page == 5 ? VendorDetailsActivity.class
				: page == 6 ? ProjectDetailsActivity.class : PersonDetailsActivity.class;
		Intent i = new Intent(a, screen);
		i.putExtra("_id", id);
		i.putExtra("fatherID", fatherId);
		return i;
	}

	/** A details screen's result after a save: the element's id ("mRowId") and name ("selectedValue"). */
	public static void returnSaved(Activity a, long id, String name) {
		Intent result = new Intent();
		result.putExtra("mRowId", id);
		result.putExtra("selectedValue", name);
		a.setResult(RESULT_OK, result);
	}

	static void addNew(DataActivity a) {
		a.startActivityForResult(detailsIntent(a, a.whatToShow, 0L, a.rootId), 1);
	}

	@Override
	protected void onListItemClick(android.widget.ListView l, View v, int position, long id) {
		openRow(position);
	}

	private void openRow(int position) {
		if (position >= 0 && position < ids.size())
			startActivityForResult(detailsIntent(this, whatToShow, ids.get(position), 0L), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		refreshData(this);
	}

	/** The long-press menu of the row whose view is v (its tag is the row's position). */
	static void showPopupMenu(final DataActivity a, int source, View v, int x, int y) {
		final int position = (Integer) v.getTag();
		if (position < 0 || position >= a.ids.size())
			return;
		a.selectedId = a.ids.get(position);
		GeneralFunctions.logInfo("DataActivity.showPopupMenu", "source=" + source + ", id=" + a.selectedId);
		a.rowMenu = new ActionMenu(a, 0);
		a.rowMenu.setHeaderTitle(a.rows.get(position).trim());
		a.rowMenu.addItem(1, Strings.get(453), R.drawable.menu_edit);
		a.rowMenu.addItem(2, Strings.get(464), R.drawable.menu_add_line);
		a.rowMenu.addItem(4, a.hidden.get(position) ? "Show" : "Hide", 0);
		a.rowMenu.addItem(3, Strings.get(463), R.drawable.menu_delete);
		a.rowMenu.setOnItemClickListener(new ActionsItemListener() {
			@Override
			public void onItemClick(ActionMenu menu, int pos, int actionId) {
				if (actionId == 1)
					a.openRow(position);
				else if (actionId == 2)
					a.startActivityForResult(detailsIntent(a, a.whatToShow, 0L, a.selectedId), 1);
				else if (actionId == 3)
					confirmDelete(a, a.selectedId);
				else if (actionId == 4)
					setHidden(a, a.selectedId, !a.hidden.get(position));
			}
		});
		if (x < 0 || y < 0)
			a.rowMenu.show(250, v);
		else
			a.rowMenu.showAt(v, x, y);
	}

	private static void setHidden(DataActivity a, long id, boolean hide) {
		short status = hide ? (short) 2 : (short) 1;
		switch (a.whatToShow) {
		case 1:
			AppGlobals.categoriesAdapter.updateStatus(id, status);
			AppGlobals.categoriesChanged = true;
			break;
		case 5:
			AppGlobals.vendorsAdapter.updateStatus(id, status);
			AppGlobals.vendorsChanged = true;
			break;
		case 6:
			AppGlobals.projectsAdapter.updateStatus(id, status);
			AppGlobals.projectsChanged = true;
			break;
		default:
			AppGlobals.personsAdapter.updateStatus(id, status);
			AppGlobals.personsChanged = true;
			break;
		}
		refreshData(a);
	}

	private static void confirmDelete(final DataActivity a, final long id) {
		new AlertDialog.Builder(a).setTitle(nameOf(a.whatToShow, id)).setMessage(Strings.get(463) + "?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (deleteElement(a, a.whatToShow, id, a.toast))
							refreshData(a);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Deletes the element unless actions use it (or it is a built-in category): the checks and
	 * messages of AccessChecks, and the deletion goes to the cloud sync. True when it was deleted.
	 */
	public static boolean deleteElement(Activity a, int page, long id, Toast toast) {
		boolean deleted;
		switch (page) {
		case 1:
			deleted = AccessChecks.trySaveTransaction(a, AppGlobals.categoriesAdapter, id, toast);
			AppGlobals.categoriesChanged |= deleted;
			AppGlobals.categoriesReloadNeeded |= deleted;
			break;
		case 5:
			deleted = AccessChecks.trySaveImport(a, AppGlobals.vendorsAdapter, id, toast);
			AppGlobals.vendorsChanged |= deleted;
			AppGlobals.vendorListChanged |= deleted;
			break;
		case 6:
			deleted = AccessChecks.trySaveTag(a, AppGlobals.projectsAdapter, id, toast);
			AppGlobals.projectsChanged |= deleted;
			break;
		default:
			deleted = AccessChecks.trySaveAttachment(a, AppGlobals.personsAdapter, id, toast);
			AppGlobals.personsChanged |= deleted;
			break;
		}
		if (deleted)
			GeneralFunctions.safeDelete(AppGlobals.vendorBudgets.getDatabase(), GeneralFunctions.getBudgetTableName(elementType(page)),
					"elementID=?", new String[] { Long.toString(id) });
		return deleted;
	}

	/** The budget tables' element type of a page: 1 categories, 2 persons, 3 projects, 4 payees. */
	static int elementType(int page) {
		return page == 1 ? 1 : page == 5 ? 4 : page == 6 ? 3 : 2;
	}

	// ---- options and filters: a dialog of ActionItems; its OK applies them

	/** The order of the categories. */
	static void showListOptions(DataActivity a) {
		showChoices(a, "Options", sortItems(AppGlobals.categorySortMode), true);
	}

	/** The order of the persons and projects (one setting), or of the payees. */
	static void showOptions(DataActivity a) {
		showChoices(a, "Options", sortItems(a.whatToShow == 5 ? AppGlobals.elementsOrder : AppGlobals.sortMode), true);
	}

	/** Which elements the list shows: the active ones, the hidden ones (status 2). */
	static void showFilters(DataActivity a) {
		ActionItem[] items = { new ActionItem(1, "Active", a.showActive), new ActionItem(2, "Hidden", a.showHidden) };
		showChoices(a, "Filter", items, false);
	}

	private static ActionItem[] sortItems(int mode) {
		return new ActionItem[] { new ActionItem(1, "Name", mode != 2 && mode != 3), new ActionItem(2, "Most used", mode == 2),
				new ActionItem(3, "Last used", mode == 3) };
	}

	private static void showChoices(DataActivity a, String title, final ActionItem[] items, boolean single) {
		String[] titles = new String[items.length];
		boolean[] checked = new boolean[items.length];
		int selected = 0;
		for (int i = 0; i < items.length; i++) {
			titles[i] = items[i].title;
			checked[i] = items[i].checked;
			if (items[i].checked)
				selected = i;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(a).setTitle(title).setNegativeButton(android.R.string.cancel, null);
		if (single) {
			builder.setSingleChoiceItems(titles, selected, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					for (int i = 0; i < items.length; i++)
						items[i].checked = i == which;
				}
			});
			builder.setPositiveButton(android.R.string.ok, new DataActivityDialogListener(a, items, 0, items.length - 1));
		} else {
			builder.setMultiChoiceItems(titles, checked, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					items[which].checked = isChecked;
				}
			});
			builder.setPositiveButton(android.R.string.ok, new DataDialogListener(a, items));
		}
		builder.show();
	}

	/**
	 * Applies the dialog's items: with single, the checked one of items first..last is the order
	 * of the list shown; else each item switches a filter. True when something changed.
	 */
	static boolean applyChanges(DataActivity a, ActionItem[] items, boolean single, int first, int last) {
		if (single) {
			for (int i = first; i <= last && i < items.length; i++) {
				if (!items[i].checked)
					continue;
				int mode = items[i].id;
				int old;
				if (a.whatToShow == 1) {
					old = AppGlobals.categorySortMode;
					AppGlobals.categorySortMode = mode;
				} else if (a.whatToShow == 5) {
					old = AppGlobals.elementsOrder;
					AppGlobals.elementsOrder = mode;
				} else {
					old = AppGlobals.sortMode;
					AppGlobals.sortMode = mode;
				}
				return old != mode;
			}
			return false;
		}
		boolean active = a.showActive, shown = a.showHidden;
		for (ActionItem item : items) {
			if (item.id == 1)
				a.showActive = item.checked;
			else if (item.id == 2)
				a.showHidden = item.checked;
		}
		return active != a.showActive || shown != a.showHidden;
	}

	static boolean applyValues(DataActivity a, ActionItem[] items, boolean single, int first, int last) {
		return applyChanges(a, items, single, first, last);
	}

	/** The rows: indented names, hidden elements grey; a long press opens the row's menu. */
	private static class RowAdapter extends ArrayAdapter<String> {
		private final DataActivity activity;

		RowAdapter(DataActivity activity) {
			super(activity, android.R.layout.simple_list_item_1, activity.rows);
			this.activity = activity;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView row = (TextView) super.getView(position, convertView, parent);
			row.setTag(position);
			row.setTextColor(activity.hidden.get(position) ? Color.GRAY : Color.BLACK);
			row.setOnLongClickListener(new DataLongClickListener(activity));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.openRow(position);
				}
			});
			return row;
		}

		@Override
		public long getItemId(int position) {
			return activity.ids.get(position);
		}
	}
}
