/*
 * Edits one category. onCreate reads the intent's id and parent and loads the stored row when the
 * id is positive. A saved instance state then overrides the parent, sign and user icon, after
 * which the buttons are wired and the budget table starts. The parent comes from a tree picker
 * (request 2) through setParent, and the icon from a web search (request 4); both arrive in
 * onActivityResult. save checks the name, updates or adds the row, stores or deletes its budgets,
 * uploads the record and hands it back through DataActivity.returnSaved. The static accessors and
 * getActionListener serve the separate click listener classes that drive the icon's action menu.
 */
package lorsalor.handwallet.info;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import lorsalor.handwallet.CategoriesActivity;
import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.DataActivity;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.R;
import lorsalor.handwallet.SelectIconFromWebActivity;
import unnamed.ActionMenu;
import unnamed.ActionsItemListener;
import unnamed.AppGlobals;
import unnamed.Budget;
import unnamed.BudgetManager;
import unnamed.CategoryDatabaseAdapter;
import unnamed.Strings;

/**
 * The details of a category ("_id"; none or 0 for a new one under "fatherID"): its name,
 * description and parent, and its budgets (BudgetManager's rows; the amount and period fields
 * set the selected row, a fixed budget). A sub-category takes its sign from its parent (sign 1);
 * a parent that lies under the category itself is refused (the old parent stays). Save stores the category and its
 * budgets and sends them to the cloud sync. The icon's menu opens the sub-categories, adds one,
 * deletes the category (AccessChecks: built-in and used categories stay), or picks its icon from
 * a web image search (SelectIconFromWebActivity's "userIcon").
 */
public class CategoryDetailsActivity extends Activity {

	/** Budget periods of a fixed budget (its linkedElementID): 0 monthly, 1 daily, 2 weekly, 3 quarterly, 4 yearly. */
	private static final String[] PERIODS = { "Monthly", "Daily", "Weekly", "Quarterly", "Yearly" };

	private Toast toast;
	private CategoryDatabaseAdapter categories;
	/**
	 * Stays null until load finds a stored row. setParent, showIcon, save, getPanelButtons and
	 * openSubcategories all read null as a new category.
	 */
	private Long categoryId;
	private long fatherId;
	/**
	 * These are the defaults for a new category: sign 3 at the top level. Under a parent, onCreate
	 * or setParent switches a new category to sign 1.
	 */
	private short sign = 3, status = 1, isOpen = 1;
	private long sortOrder, graphColor;
	private byte[] userIcon;
	private EditText nameEdit, descriptionEdit, amountEdit;
	private Button parentButton;
	private Spinner periodSpinner;
	private BudgetManager budgets = new BudgetManager();
	private ActionMenu actionMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		toast = GeneralFunctions.makeToast(this);
		setContentView(R.layout.category_details);
		GeneralFunctions.openDatabases(this);
		categories = AppGlobals.categoriesAdapter;
		// An id of 0 (or a missing extra) means a new category.
		long id = getIntent().getLongExtra("_id", 0L);
		fatherId = getIntent().getLongExtra("fatherID", 0L);
		nameEdit = (EditText) findViewById(R.id.category_name);
		descriptionEdit = (EditText) findViewById(R.id.category_description);
		amountEdit = (EditText) findViewById(R.id.category_budget_amount);
		parentButton = (Button) findViewById(R.id.category_parent);
		periodSpinner = (Spinner) findViewById(R.id.category_budget_period);
		periodSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, PERIODS));
		// If load finds no row for a positive id, categoryId stays null, so the screen then acts
		// as a new category.
		if (id > 0)
			load(id);
		else if (fatherId > 0)
			sign = 1;
		// This runs after load, so a recreated screen keeps the unsaved parent, sign and icon
		// instead of the stored ones.
		if (savedInstanceState != null) {
			fatherId = savedInstanceState.getLong("categoryFatherID", fatherId);
			sign = savedInstanceState.getShort("categorySign", sign);
			userIcon = savedInstanceState.getByteArray("categoryUserIcon");
		}
		((TextView) findViewById(R.id.category_title)).setText(Strings.get(443));
		showIcon();
		findViewById(R.id.category_icon).setOnClickListener(new CategoryDetailsClickListener(this));
		findViewById(R.id.category_subcategories).setOnClickListener(new CategoryDetailsClickListener2(this));
		findViewById(R.id.category_budget_apply).setOnClickListener(new CategoryDetailsClickListener3(this));
		parentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 2 is the one onActivityResult reads back as the new parent.
				GeneralFunctions.openTreePicker(CategoryDetailsActivity.this, 1, fatherId, 2);
			}
		});
		refreshParent();
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		GeneralFunctions.setupDialogButtons(confirm, cancel, null);
		confirm.setOnClickListener(new CategoryDetailsSaveClickListener(this));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TableLayout table = (TableLayout) findViewById(R.id.category_budgets);
		int width = getResources().getDisplayMetrics().widthPixels;
		// Restored state wins. Otherwise the budget table starts from an existing category's
		// stored budgets or from an empty new budget.
		if (savedInstanceState != null)
			budgets.restoreBudgets(savedInstanceState, this, width, table, this, 1, id);
		else if (categoryId != null)
			budgets.startBudgetForExistingElement(this, width, table, this, 1, id);
		else
			budgets.startNewBudget(this, width, table, this, 1);
	}

	private void load(long id) {
		Cursor c = categories.fetchElement(id);
		if (c == null)
			return;
		// An empty cursor leaves every field at its default. Columns 1 to 9 are read by position,
		// but the name comes from findCategoryName rather than the cursor.
		if (!c.isAfterLast()) {
			categoryId = id;
			sortOrder = c.getLong(1);
			fatherId = c.getLong(2);
			sign = c.getShort(3);
			status = c.getShort(4);
			isOpen = c.getShort(5);
			nameEdit.setText(categories.findCategoryName(id));
			descriptionEdit.setText(c.getString(7));
			graphColor = c.getLong(8);
			userIcon = c.getBlob(9);
		}
		c.close();
	}

	/** The icon: the category's own picture, else the built-in one of its id. */
	private void showIcon() {
		ImageView icon = (ImageView) findViewById(R.id.category_icon);
		// An empty byte array counts as no picture, just like null.
		if (userIcon != null && userIcon.length > 0)
			icon.setImageBitmap(BitmapFactory.decodeByteArray(userIcon, 0, userIcon.length));
		else
			icon.setImageResource(categoryId != null ? CategoryDatabaseAdapter.getCategoryIcon(categoryId.intValue()) : R.drawable.reminder);
	}

	private void refreshParent() {
		parentButton.setText(fatherId > 0 ? categories.findCategoryName(fatherId) : "-");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		budgets.saveBudgets(outState);
		outState.putLong("categoryFatherID", fatherId);
		outState.putShort("categorySign", sign);
		outState.putByteArray("categoryUserIcon", userIcon);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A refused parent returns false, which is ignored here, so the old parent simply stays.
		if (requestCode == 2 && resultCode == RESULT_OK && data != null)
			setParent(this, data.getLongExtra("nodeID", 0L));
		else if (requestCode == 4 && resultCode == RESULT_OK && data != null && data.getByteArrayExtra("userIcon") != null) {
			userIcon = data.getByteArrayExtra("userIcon");
			showIcon();
		}
	}

	/** A parent lying under the category (or the category itself) would close a loop: refused. */
	static boolean setParent(CategoryDetailsActivity a, long parentId) {
		// Only a saved category can close a loop, and a parentId of 0 (top level) is always
		// accepted.
		if (a.categoryId != null && parentId > 0 && a.categories.findChildSign(a.categoryId, parentId) == 1)
			return false;
		a.fatherId = parentId;
		// Only a new category takes sign 1 from a parent; an existing category keeps its stored
		// sign when it moves.
		if (parentId > 0 && a.categoryId == null)
			a.sign = 1;
		a.refreshParent();
		return true;
	}

	/** The amount and period fields set the selected budget row (the first when none is). */
	public void onButtonClicked() {
		Budget current = budgets.getCurrentBudget();
		// With no current budget row the fields are not applied at all.
		if (current == null)
			return;
		// Changes go into a copy, and the manager's row changes only through updateCurrentBudget.
		Budget b = new Budget();
		b.copyFrom(current);
		b.budgetType = 1;
		// The amount is trimmed, and 0 is passed as the fallback for text that cannot be read as a
		// number.
		b.budget = GeneralFunctions.parseDoubleOr(amountEdit.getText().toString().trim(), 0d);
		// The spinner position indexes PERIODS directly, so picking "Weekly" (position 2) stores
		// linkedElementID 2.
		b.linkedElementID = periodSpinner.getSelectedItemPosition();
		b.linkageFactor = 1d;
		budgets.updateCurrentBudget(b);
	}

	public void save() {
		String name = nameEdit.getText().toString().trim();
		String oldName = categoryId == null ? null : categories.findCategoryName(categoryId);
		// The duplicate check is skipped when the name is unchanged, so re-saving "Food" as "Food"
		// passes. Renaming to "Rent" while another "Rent" exists is refused.
		if (name.length() == 0 || (!name.equals(oldName) && categories.hasCategoryName(name))) {
			nameEdit.requestFocus();
			return;
		}
		String description = descriptionEdit.getText().toString();
		long id;
		if (categoryId != null) {
			id = categoryId;
			categories.updateCategory(id, sortOrder, fatherId, sign, status, isOpen, name, description, graphColor, userIcon);
			GeneralFunctions.removeFromHistory(id);
		} else {
			id = categories.addCategory(sortOrder, fatherId, sign, status, isOpen, name, description, graphColor, userIcon);
			// A failed add stops before the budgets and the upload, and the screen stays open.
			if (id <= 0)
				return;
		}
		String budgetsXml = "";
		// With no budget values, an empty XML is uploaded and the stored budgets of this id are
		// deleted.
		if (budgets.hasBudgetValues())
			budgetsXml = budgets.toXml(id, true, this);
		else
			AppGlobals.vendorBudgets.deleteBudgets(GeneralFunctions.getBudgetTableName(1), id);
		unnamed.EntityRef ref = CloudSync.lookupRecordInfo(this, id, "categories");
		// The record goes out with action 2 for an update or 1 for a new category, along with the
		// usrtc and xid found for the id.
		CloudSync.uploadIfTriggered(this, CategoryDatabaseAdapter.toXml(this, categoryId != null ? 2 : 1, 0L, sortOrder, fatherId, sign, status, isOpen,
				name, description, graphColor, userIcon, budgetsXml, ref.usrtc, ref.xid, AppGlobals.pid));
		AppGlobals.categoriesChanged = true;
		AppGlobals.categoriesReloadNeeded = true;
		// The saved id and name are handed back before the screen closes.
		DataActivity.returnSaved(this, id, name);
		finish();
	}

	static Long getCategoryId(CategoryDetailsActivity a) {
		return a.categoryId;
	}

	static ActionMenu getActionMenu(CategoryDetailsActivity a) {
		return a.actionMenu;
	}

	static void setActionMenu(CategoryDetailsActivity a, ActionMenu menu) {
		a.actionMenu = menu;
	}

	/** The icon menu's items (ids 1..4): the sub-categories, a new sub-category, delete (these once it is saved), an icon from the web. */
	static String[] getPanelButtons(CategoryDetailsActivity a) {
		// A new category gets null for items 1 to 3, so only the icon item is offered.
		if (a.categoryId == null)
			return new String[] { null, null, null, "Icon" };
		return new String[] { Strings.get(443), Strings.get(464), Strings.get(463), "Icon" };
	}

	static ActionsItemListener getActionListener(final CategoryDetailsActivity a) {
		return new ActionsItemListener() {
			@Override
			public void onItemClick(ActionMenu menu, int position, int actionId) {
				if (actionId == 1) {
					openSubcategories(a);
				} else if (actionId == 2) {
					// Request code 3 has no branch in onActivityResult, so its result is not read
					// here.
					a.startActivityForResult(DataActivity.detailsIntent(a, 1, 0L, a.categoryId), 3);
				} else if (actionId == 3 && DataActivity.deleteElement(a, 1, a.categoryId, a.toast)) {
					a.setResult(RESULT_OK);
					a.finish();
				} else if (actionId == 4) {
					Intent i = new Intent(a, SelectIconFromWebActivity.class);
					// The search starts from the name field's current text, even if that text is
					// unsaved.
					i.putExtra("searchText", a.nameEdit.getText().toString().trim());
					a.startActivityForResult(i, 4);
				}
			}
		};
	}

	/** The categories list showing what lies under this category. */
	static void openSubcategories(CategoryDetailsActivity a) {
		// A new category has nothing stored under it, so the list is not opened.
		if (a.categoryId == null)
			return;
		Intent i = new Intent(a, CategoriesActivity.class);
		i.putExtra("whatToShow", 1);
		i.putExtra("fatherID", a.categoryId.longValue());
		a.startActivity(i);
	}
}
