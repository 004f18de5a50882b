package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import lorsalor.handwallet.info.ActionDetailsActivity;
import unnamed.AccountInfo;
import unnamed.AppGlobals;
import unnamed.Constants;
import unnamed.NamedEntry;
import unnamed.Strings;

@RunWith(RobolectricTestRunner.class)
public class ComboBoxTest {

	private static ComboBox open(Intent intent) {
		return Robolectric.buildActivity(ComboBox.class, intent).setup().get();
	}

	private static Intent picker(int type) {
		return new Intent(RuntimeEnvironment.getApplication(), ComboBox.class).putExtra("comboBoxType", type);
	}

	private static int rowOf(ListView list, long id) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItemId(i) == id)
				return i;
		return -1;
	}

	private static void click(ComboBox box, int position) {
		ListView list = box.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	// The start wizard's country picker (type 1004, no other extras): the clicked country goes back
	// with its id, name and flag, and the picker closes. A hint row cannot be picked.
	@Test
	public void wizardCountryPickerReturnsTheClickedCountry() {
		ComboBox box = open(picker(1004));
		ListView list = box.getListView();
		assertEquals(-99L, list.getAdapter().getItemId(0));
		click(box, 0);
		assertFalse(box.isFinishing());

		int row = rowOf(list, 250);
		click(box, row);

		ShadowActivity shadow = shadowOf(box);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		assertEquals(250L, result.getLongExtra("selectedID", 0));
		assertEquals(GeneralFunctions.getCategoryName(250), result.getStringExtra("selectedValue"));
		assertEquals(unnamed.IconResolver.getCountryFlagByCode(250), result.getIntExtra("imgResorceID", 0));
		assertTrue(box.isFinishing());
	}

	// A list read from the database (type 1009, the interest screen's finance chooser): the rows of
	// that finance type and country, then the "new" row.
	@Test
	public void financeChooserListsTheDatabaseRows() {
		ComboBox box = open(picker(1009).putExtra("financeType", (short) 3).putExtra("groupID", 376L).putExtra("allowAddNew", true));
		ListView list = box.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(Strings.get(1214), ((NamedEntry) list.getAdapter().getItem(rowOf(list, 3))).name);
		assertEquals(-3L, list.getAdapter().getItemId(1));

		click(box, rowOf(list, 3));

		assertEquals(3L, shadowOf(box).getResultIntent().getLongExtra("selectedID", 0));
	}

	// The search box keeps the rows whose name contains the typed text.
	@Test
	public void searchNarrowsTheList() {
		ComboBox box = open(picker(1004));
		ListView list = box.getListView();
		int all = list.getAdapter().getCount();
		String name = GeneralFunctions.getCategoryName(250);

		((EditText) box.findViewById(R.id.inputSearch)).setText(name);

		assertTrue(list.getAdapter().getCount() < all);
		assertTrue(rowOf(list, 250) >= 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			assertTrue(((NamedEntry) list.getAdapter().getItem(i)).name.contains(name));
	}

	// A multi-pick list (type 1180, the accounts to export) toggles rows and returns the checked
	// ones with the footer's confirm button.
	@Test
	public void multiPickReturnsTheCheckedRows() {
		AppGlobals.accounts = new ArrayList();
		for (String id : new String[] { "A7", "B8", "C9" }) {
			AccountInfo a = new AccountInfo();
			a.id = id;
			a.selected = true;
			AppGlobals.accounts.add(a);
		}
		ComboBox box = open(picker(1180));
		click(box, 0);
		click(box, 2);
		click(box, 2);
		click(box, 1);
		assertFalse(box.isFinishing());

		box.findViewById(R.id.details_button_confirm).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(box).getResultCode());
		assertEquals("A7,B8", shadowOf(box).getResultIntent().getStringExtra("multiSelectedString"));
		AppGlobals.accounts = null;
	}

	// The "new" row of a list that allows adding opens the new-account screen; the account made
	// there goes back to the caller at once.
	@Test
	public void addNewRowReturnsTheNewItem() {
		ComboBox box = open(picker(1001).putExtra("allowAddNew", true));
		ListView list = box.getListView();
		int last = list.getAdapter().getCount() - 1;
		assertEquals(-3L, list.getAdapter().getItemId(last));

		click(box, last);
		ShadowActivity shadow = shadowOf(box);
		Intent started = shadow.getNextStartedActivity();
		assertEquals(lorsalor.handwallet.info.NewAccountActivity.class.getName(), started.getComponent().getClassName());

		shadow.receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("mRowId", 12L).putExtra("selectedValue", "Wallet"));

		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(12L, shadow.getResultIntent().getLongExtra("selectedID", 0));
		assertEquals("Wallet", shadow.getResultIntent().getStringExtra("selectedValue"));
		assertTrue(box.isFinishing());
	}

	// The sort columns (type 1105): a long press flips a column's direction, and the click that the
	// list sends after a press with no menu leaves it so.
	@Test
	public void aLongPressFlipsASortColumnAndItsClickChangesNothing() {
		AppGlobals.sortSpec = "";
		ComboBox box = open(picker(1105));
		ListView list = box.getListView();
		int row = rowOf(list, 5);
		list.getChildAt(row).performLongClick();
		assertEquals("-5", AppGlobals.sortSpec);
		click(box, row);
		assertEquals("-5", AppGlobals.sortSpec);
	}

	// The quick-add menu (type 1147) opens a new expense on the action screen, or the home screen.
	@Test
	public void quickAddMenuOpensANewActionOrHome() {
		ComboBox box = open(picker(1147));
		click(box, rowOf(box.getListView(), 1));
		Intent started = shadowOf(box).getNextStartedActivity();
		assertEquals(ActionDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(AppGlobals.startNewAction);
		assertEquals(998L, AppGlobals.selectedId1);

		box = open(picker(1147));
		click(box, rowOf(box.getListView(), 4));
		assertEquals(HomeActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
		assertTrue(box.isFinishing());
	}
}
