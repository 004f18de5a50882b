/*
 * Drives CategoryDetailsActivity to save budgets, pick parents and delete categories, then checks
 * the categories and categories_budget tables. Each test starts from a reset database. Categories
 * are made through the screen itself by newCategory, which reads the new id from the result extra
 * mRowId. Deleting goes through the icon's popup menu, and refusals are checked by their toast
 * text and by the rows that remain.
 */
package lorsalor.handwallet.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lorsalor.handwallet.R;
import unnamed.AccountsDatabaseAdapter;
import unnamed.ActionRowTag;
import unnamed.AppGlobals;
import unnamed.DatabaseHelperHolder;
import unnamed.Strings;

/** A category's budget and parent, and deleting categories and payees that actions use. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailsActivityTest {
	private final Application context = RuntimeEnvironment.getApplication();

	@Before
	public void freshData() {
		unnamed.DataReset.reset();
	}

	private long count(String table, String where) {
		return DatabaseUtils.queryNumEntries(DatabaseHelperHolder.getHelper(context).getWritableDatabase(), table, where);
	}

	/**
	 * An id of 0 opens an empty form for a new category under fatherId; a real id opens that
	 * category for editing.
	 */
	private CategoryDetailsActivity open(long id, long fatherId) {
		return Robolectric.buildActivity(CategoryDetailsActivity.class,
				new Intent(context, CategoryDetailsActivity.class).putExtra("_id", id).putExtra("fatherID", fatherId)).setup().get();
	}

	/** A new category of that name under the parent, saved on its screen; its id. */
	private long newCategory(String name, long fatherId) {
		CategoryDetailsActivity a = open(0, fatherId);
		((EditText) a.findViewById(R.id.category_name)).setText(name);
		a.findViewById(R.id.details_button_confirm).performClick();
		return shadowOf(a).getResultIntent().getLongExtra("mRowId", 0);
	}

	/**
	 * The apply button adds a budget row from the amount and the period spinner's position.
	 */
	private void setBudget(CategoryDetailsActivity a, String amount, int period) {
		((EditText) a.findViewById(R.id.category_budget_amount)).setText(amount);
		((Spinner) a.findViewById(R.id.category_budget_period)).setSelection(period);
		a.findViewById(R.id.category_budget_apply).performClick();
	}

	@Test
	public void monthlyBudgetIsStoredAndChangedInPlace() {
		CategoryDetailsActivity a = open(0, 998);
		((EditText) a.findViewById(R.id.category_name)).setText("Eating out");
		setBudget(a, "300", 0);
		a.findViewById(R.id.details_button_confirm).performClick();
		long id = shadowOf(a).getResultIntent().getLongExtra("mRowId", 0);
		// Period position 0 is stored as budgetType 1 with linkedElementID 0.
		assertEquals(1, count("categories_budget", "elementID=" + id + " and budgetType=1 and budget=300 and linkedElementID=0"));

		CategoryDetailsActivity edit = open(id, 0);
		TableLayout rows = (TableLayout) edit.findViewById(R.id.category_budgets);
		assertEquals(1, rows.getChildCount());
		// Applying position 2 on the existing category replaces its row: one row remains, with
		// budget 70 and linkedElementID 2.
		setBudget(edit, "70", 2);
		edit.findViewById(R.id.details_button_confirm).performClick();
		assertEquals(1, count("categories_budget", "elementID=" + id));
		assertEquals(1, count("categories_budget", "elementID=" + id + " and budget=70 and linkedElementID=2"));

		// The row's menu: its only row stays.
		CategoryDetailsActivity again = open(id, 0);
		TableLayout table = (TableLayout) again.findViewById(R.id.category_budgets);
		((ViewGroup) table.getChildAt(0)).getChildAt(0).performClick();
		// The row's popup menu has three items; the one tagged type 5 is refused with a toast, and
		// the row stays.
		ViewGroup menu = (ViewGroup) shadowOf(context).getLatestPopupWindow().getContentView();
		assertEquals(3, menu.getChildCount());
		for (int i = 0; i < menu.getChildCount(); i++)
			if (((ActionRowTag) menu.getChildAt(i).getTag()).type == 5)
				menu.getChildAt(i).performClick();
		assertEquals(Strings.get(1706), ShadowToast.getTextOfLatestToast());
		assertEquals(1, table.getChildCount());
	}

	@Test
	public void subCategoryFollowsItsParentAndCannotBecomeIt() {
		long home = newCategory("Home", 998);
		long rent = newCategory("Rent", home);
		Cursor row = AppGlobals.categoriesAdapter.fetchElement(rent);
		// The sub-category's column 3 reads 1, and it takes its parent's sign.
		assertEquals(1, row.getShort(3));
		row.close();
		assertEquals(AppGlobals.categoriesAdapter.findCategorySign(home), AppGlobals.categoriesAdapter.findCategorySign(rent));

		CategoryDetailsActivity a = open(home, 0);
		// Picking Rent, Home's own child, as Home's parent is refused on confirm, so Home stays
		// under 998.
		a.findViewById(R.id.category_parent).performClick();
		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(1, picker.getIntExtra("treeType", 0));
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("nodeID", rent));
		a.findViewById(R.id.details_button_confirm).performClick();
		assertEquals(998, AppGlobals.categoriesAdapter.findFatherId(home));
	}

	/** The item of the category's icon menu. */
	private static void iconMenu(CategoryDetailsActivity a, int item) {
		a.findViewById(R.id.category_icon).performClick();
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Only menu rows tagged with an ActionRowTag are matched; the instanceof check skips rows
		// that carry other tags.
		for (int i = 0; i < menu.getChildCount(); i++)
			if (menu.getChildAt(i).getTag() instanceof ActionRowTag && ((ActionRowTag) menu.getChildAt(i).getTag()).type == item)
				menu.getChildAt(i).performClick();
	}

	@Test
	public void usedAndBuiltInCategoriesAndUsedPayeesStay() {
		long used = newCategory("Books", 998);
		long unused = newCategory("Games", 998);
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(context);
		accounts.open();
		long bank = accounts.insertAccount((short) 2, 149L, (short) 1, "Bank", null, null, null, 0L, "", "", "", 0L, 0L, 0L, "", "", "", "", 0L, "", null);
		// A vendor named Shop, which is picked on the action below so that an action uses it.
		long shop = AppGlobals.vendorsAdapter.insertVendor(0L, 0L, (short) 1, (short) 0, (short) 0, (short) 0, 0, 0, (short) 1, (short) 1, "Shop",
				(short) 0, 0, "", "", "", "", "", 0L, 0L, "", 0L, null);
		ActionDetailsActivity action = ActionDetailsActivityTest.newAction(998);
		ActionDetailsActivityTest.pick(action, R.id.ad_vendor, "nodeID", shop, new Intent().putExtra("treeType", 4));
		// The action uses both the Books category and the Shop vendor.
		ActionDetailsActivityTest.record(action, bank, "10", used, 2024, 5, 1);

		CategoryDetailsActivity a = open(used, 0);
		// Menu item 3 deletes. On a category an action uses, it is refused with a toast and the
		// screen stays open.
		iconMenu(a, 3);
		assertFalse(a.isFinishing());
		assertEquals(Strings.get(1249), ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("categories", "_id=" + used));

		// Category 6 exists without being made here, and deleting it is refused with a different
		// toast.
		CategoryDetailsActivity builtIn = open(6, 0);
		iconMenu(builtIn, 3);
		assertEquals(Strings.get(1021), ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("categories", "_id=6"));

		// The unused category is deleted and its screen finishes.
		CategoryDetailsActivity free = open(unused, 0);
		iconMenu(free, 3);
		assertTrue(free.isFinishing());
		assertEquals(0, count("categories", "_id=" + unused));

		VendorDetailsActivity vendor = Robolectric.buildActivity(VendorDetailsActivity.class,
				new Intent(context, VendorDetailsActivity.class).putExtra("_id", shop)).setup().get();
		// The vendor the action uses is refused too, with its own toast.
		vendor.findViewById(R.id.vendor_delete).performClick();
		assertEquals(Strings.get(1252), ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("vendors", "_id=" + shop));
	}

	@Test
	public void aPickedParentOutlivesARotation() {
		long home = newCategory("Home", 998), food = newCategory("Food", 998);
		org.robolectric.android.controller.ActivityController<CategoryDetailsActivity> c = Robolectric.buildActivity(CategoryDetailsActivity.class,
				new Intent(context, CategoryDetailsActivity.class).putExtra("_id", food)).setup();
		// setParent stores the picked parent on the screen, and after recreate() the new instance
		// still saves Home as Food's parent.
		CategoryDetailsActivity.setParent(c.get(), home);
		c.recreate().get().findViewById(R.id.details_button_confirm).performClick();
		assertEquals(home, AppGlobals.categoriesAdapter.findFatherId(food));
	}
}
