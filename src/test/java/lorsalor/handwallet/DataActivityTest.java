/*
 * Drives the home pages of categories, persons, projects and payees through Robolectric. Each test
 * starts from a database that freshData resets. page builds a page's activity from the intent
 * HomeActivity.getPageIntent gives. panelButton and rowMenu find controls by the type in their
 * ActionRowTag. addFromList takes a new entry from the page's panel through its details screen and
 * hands the screen's result back to the page. pickerRows then opens a new action's picker as a
 * TreeList, so each test checks that an entry added on a page also reaches the action screen.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import lorsalor.handwallet.info.ActionDetailsActivity;
import lorsalor.handwallet.info.CategoryDetailsActivity;
import lorsalor.handwallet.info.PersonDetailsActivity;
import lorsalor.handwallet.info.ProjectDetailsActivity;
import lorsalor.handwallet.info.VendorDetailsActivity;
import unnamed.ActionRowTag;
import unnamed.AppGlobals;

/** The home pages of categories, persons, projects and payees: add, rename, hide, and the action screen's pickers. */
@RunWith(RobolectricTestRunner.class)
public class DataActivityTest {

	@Before
	public void freshData() {
		// Later tests compare whole row lists such as exactly ["Dana"], so whatever an earlier
		// test saved must be cleared before each one.
		unnamed.DataReset.reset();
	}

	/** The list of the home page, as the home screen starts it. */
	@SuppressWarnings("unchecked")
	static DataActivity page(int pageId) {
		// The class is read from the intent instead of being named here, so the test builds
		// whichever DataActivity subclass the home screen would start for this page id; the cast
		// assumes it is one.
		Intent i = HomeActivity.getPageIntent(RuntimeEnvironment.getApplication(), pageId);
		try {
			return Robolectric.buildActivity((Class<? extends DataActivity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class fails the test as an assertion, so the test methods need not declare
			// the checked exception.
			throw new AssertionError(e);
		}
	}

	static View panelButton(DataActivity a, int type) {
		// Buttons are matched by the type in their ActionRowTag, not by position, and every child
		// of the panel must carry such a tag or the cast throws before a match is found.
		LinearLayout panel = (LinearLayout) a.findViewById(R.id.data_down_panel);
		for (int i = 0; i < panel.getChildCount(); i++)
			if (((ActionRowTag) panel.getChildAt(i).getTag()).type == type)
				return panel.getChildAt(i);
		throw new AssertionError("no panel button " + type);
	}

	static List<String> rows(DataActivity a) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = a.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(((String) adapter.getItem(i)).trim());
		return rows;
	}

	/** The list's "+" opens the details screen, which takes the name and is confirmed; its result goes back to the list. */
	static <T extends Activity> T addFromList(DataActivity list, Class<T> screen, int nameId, String name) {
		// Panel type 1 starts the details screen, and the very intent it started is used to build
		// that screen, so it opens as the page asked.
		panelButton(list, 1).performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		T details = Robolectric.buildActivity(screen, started).setup().get();
		((EditText) details.findViewById(nameId)).setText(name);
		details.findViewById(R.id.details_button_confirm).performClick();
		assertTrue(details.isFinishing());
		// The details screen's own result code and intent are delivered to the page as its
		// activity result; the callers then expect the new row in the page's list.
		shadowOf(list).receiveResult(started, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		return details;
	}

	/** What the action screen's picker of the button (ad_category, ad_person, ad_project, ad_vendor) offers. */
	static List<String> pickerRows(int button) {
		// Both globals are set before the action screen is built, the same values the quick-add
		// menu sets when it opens a new expense.
		AppGlobals.selectedId1 = 998;
		AppGlobals.startNewAction = true;
		Activity action = Robolectric.buildActivity(ActionDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ActionDetailsActivity.class)).setup().get();
		action.findViewById(button).performClick();
		// The picker button starts a TreeList, and building it from that started intent yields the
		// rows the picker would offer.
		TreeList tree = Robolectric.buildActivity(TreeList.class, shadowOf(action).getNextStartedActivity()).setup().get();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < tree.getListAdapter().getCount(); i++)
			rows.add(((String) tree.getListAdapter().getItem(i)).trim());
		return rows;
	}

	@Test
	public void categoriesPageAddsACategoryTheActionOffers() {
		DataActivity list = page(7);
		assertEquals(1, list.whatToShow);
		// The categories page already holds rows after the reset, so its count is taken first and
		// exactly one more is expected; the other pages start empty and are compared whole.
		int before = list.getListAdapter().getCount();
		addFromList(list, CategoryDetailsActivity.class, R.id.category_name, "Pets");
		assertEquals(before + 1, list.getListAdapter().getCount());
		assertTrue(rows(list).contains("Pets"));
		assertTrue(pickerRows(R.id.ad_category).contains("Pets"));
	}

	@Test
	public void personsPageAddsAPersonTheActionOffers() {
		DataActivity list = page(8);
		addFromList(list, PersonDetailsActivity.class, R.id.person_name, "Dana");
		assertEquals(java.util.Arrays.asList("Dana"), rows(list));
		assertTrue(pickerRows(R.id.ad_person).contains("Dana"));
	}

	@Test
	public void payeesPageAddsAPayeeTheActionOffers() {
		DataActivity list = page(10);
		assertEquals(5, list.whatToShow);
		addFromList(list, VendorDetailsActivity.class, R.id.vendor_name, "Corner shop");
		assertEquals(java.util.Arrays.asList("Corner shop"), rows(list));
		assertTrue(pickerRows(R.id.ad_vendor).contains("Corner shop"));
	}

	@Test
	public void projectsPageAddsAProjectAndATapRenamesIt() {
		DataActivity list = page(9);
		addFromList(list, ProjectDetailsActivity.class, R.id.project_name, "Garden");
		assertEquals(java.util.Arrays.asList("Garden"), rows(list));
		assertTrue(pickerRows(R.id.ad_project).contains("Garden"));

		ListView view = list.getListView();
		// populateItems lays the list out so that row 0 exists as a child view to tap.
		shadowOf(view).populateItems();
		view.getChildAt(0).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		ProjectDetailsActivity details = Robolectric.buildActivity(ProjectDetailsActivity.class, open).setup().get();
		EditText name = (EditText) details.findViewById(R.id.project_name);
		assertEquals("Garden", name.getText().toString());
		name.setText("Back garden");
		details.findViewById(R.id.details_button_confirm).performClick();
		// RESULT_OK is sent rather than the screen's code; the page must then show the new name in
		// place of the old, still one row.
		shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(details).getResultIntent());
		assertEquals(java.util.Arrays.asList("Back garden"), rows(list));
	}

	/** The row's long-press menu item of the id is clicked. */
	static void rowMenu(DataActivity list, int row, int item) {
		ListView view = list.getListView();
		shadowOf(view).populateItems();
		view.getChildAt(row).performLongClick();
		// The long press shows its menu in a popup window whose child views are the items;
		// children without an ActionRowTag are skipped, and if no type matches nothing is clicked.
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < menu.getChildCount(); i++)
			if (menu.getChildAt(i).getTag() instanceof ActionRowTag && ((ActionRowTag) menu.getChildAt(i).getTag()).type == item)
				menu.getChildAt(i).performClick();
	}

	@Test
	public void hiddenPersonLeavesTheActiveFilterAndNothingIsExported() {
		DataActivity list = page(8);
		addFromList(list, PersonDetailsActivity.class, R.id.person_name, "Dana");
		// Menu item 4 on the only row hides the person: the persons adapter's active children drop
		// to none while the page still lists the row.
		rowMenu(list, 0, 4);
		assertEquals(0, AppGlobals.personsAdapter.fetchSpinnerChildren(0).getCount());
		assertEquals(java.util.Arrays.asList("Dana"), rows(list));

		// Panel type 21 opens a filter dialog; picking its second item, confirming and running the
		// looper's queued work leaves no rows, since the only person is hidden.
		panelButton(list, 21).performClick();
		AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(filter.getListView()).populateItems();
		shadowOf(filter).clickOnItem(1);
		filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rows(list).isEmpty());
		// With no rows shown, panel type 20, which starts the export wizard in the export tests,
		// starts no activity.
		panelButton(list, 20).performClick();
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}
}
