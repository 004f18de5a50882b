/*
 * Builds ActionsActivity over three expenses recorded through ActionDetailsActivityTest's helpers,
 * then checks its rows and total line. It also covers the filter menu's date range and category,
 * per-month totals, rows in other currencies, and how display settings change the rows. Setup
 * stores an empty FilterHW before each test, so each list starts unfiltered. Filters are applied
 * by answering the intents that the filter menu and its pickers start. The choose helper drives
 * settings screens for the display tests, and some tests read the AppGlobals values the list and
 * the payments statement share.
 */
package lorsalor.handwallet.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import android.app.AlertDialog;

import lorsalor.handwallet.ComboBox;
import lorsalor.handwallet.DateFromToActivity;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.PreferencesCurrencyFormat;
import lorsalor.handwallet.PreferencesDisplay;
import lorsalor.handwallet.PreferencesOtherDates;
import lorsalor.handwallet.R;
import lorsalor.handwallet.TreeList;
import unnamed.AccountsDatabaseAdapter;
import unnamed.AppGlobals;
import unnamed.FilterHW;

/** The actions list with its total, narrowed by the filter's date range and category. */
@RunWith(RobolectricTestRunner.class)
public class ActionsActivityTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private long bank;

	@Before
	public void threeActionsInTwoCategories() {
		unnamed.DataReset.reset();
		// Storing a fresh filter clears any filter a previous test left.
		ActionsActivity.storeFilter(new FilterHW());
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(context);
		accounts.open();
		bank = accounts.insertAccount((short) 2, 149L, (short) 1, "Bank", null, null, null, 0L, "", "", "", 0L, 0L, 0L, "", "", "", "", 0L, "", null);
		// Setup's three expenses are -10 on 10 January and -20 on 10 February, both in category 6,
		// and -30 on 10 March in category 7, all in 2024.
		ActionDetailsActivityTest.record(ActionDetailsActivityTest.newAction(998), bank, "10", 6, 2024, 1, 10);
		ActionDetailsActivityTest.record(ActionDetailsActivityTest.newAction(998), bank, "20", 6, 2024, 2, 10);
		ActionDetailsActivityTest.record(ActionDetailsActivityTest.newAction(998), bank, "30", 7, 2024, 3, 10);
	}

	/**
	 * The total line holds the sigma sign, the sum, then the row count in brackets.
	 */
	private static String total(ActionsActivity a) {
		return ((TextView) a.findViewById(R.id.actions_total)).getText().toString();
	}

	/** The filter menu answers with its item; the picker that item opens is returned. */
	private static Intent menuItem(ActionsActivity a, long item) {
		// The filter button opens a ComboBox of type 1029; answering it with an item makes the
		// list start that item's picker, whose intent is returned.
		a.findViewById(R.id.actions_filter).performClick();
		ShadowActivity shadow = shadowOf(a);
		Intent menu = shadow.getNextStartedActivity();
		assertEquals(ComboBox.class.getName(), menu.getComponent().getClassName());
		assertEquals(1029, menu.getIntExtra("comboBoxType", 0));
		shadow.receiveResult(menu, Activity.RESULT_OK, new Intent().putExtra("selectedID", item));
		return shadow.getNextStartedActivity();
	}

	@Test
	public void listShowsAllWithTheTotalAndTheFiltersNarrowIt() {
		ActionsActivity a = Robolectric.buildActivity(ActionsActivity.class).setup().get();
		assertEquals(3, a.getListAdapter().getCount());
		// -10 - 20 - 30 = -60.00 over three rows.
		assertEquals("\u03a3 -60.00 (3)", total(a));

		// Item 8 opens the date range screen.
		Intent dates = menuItem(a, 8);
		assertEquals(DateFromToActivity.class.getName(), dates.getComponent().getClassName());
		// dateToMillis takes the day, the month from 0, and the year. The range therefore runs
		// from 1 February to the millisecond before 1 April and holds the February and March rows:
		// -20 - 30 = -50.00.
		shadowOf(a).receiveResult(dates, Activity.RESULT_OK, new Intent().putExtra("timePolicy", (short) 9)
				.putExtra("startTime", GeneralFunctions.dateToMillis(1, 1, 2024)).putExtra("endTime", GeneralFunctions.dateToMillis(1, 3, 2024) - 1));
		assertEquals(2, a.getListAdapter().getCount());
		assertEquals("\u03a3 -50.00 (2)", total(a));

		// Item 2 opens the category tree. Choosing category 6 inside that range leaves only the
		// February row, -20.00, and stores 6 in AppGlobals.filterCategoryId.
		Intent tree = menuItem(a, 2);
		assertEquals(TreeList.class.getName(), tree.getComponent().getClassName());
		shadowOf(a).receiveResult(tree, Activity.RESULT_OK, new Intent().putExtra("treeType", 1).putExtra("nodeID", 6L)
				.putExtra("selectedValue", "six").putExtra("allowSelectWithoutSubCategories", true));
		assertEquals(1, a.getListAdapter().getCount());
		assertEquals("\u03a3 -20.00 (1)", total(a));
		assertEquals(6L, AppGlobals.filterCategoryId);

		// The menu's first row clears the filter.
		Intent menu = menuItem0(a);
		// This time the menu is built for real, so its row 0, id -1, can be clicked and its answer
		// passed back to the list.
		ComboBox box = Robolectric.buildActivity(ComboBox.class, menu).setup().get();
		ListView rows = box.getListView();
		assertEquals(-1L, rows.getAdapter().getItemId(0));
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, -1L);
		shadowOf(a).receiveResult(menu, Activity.RESULT_OK, shadowOf(box).getResultIntent());
		// All three rows return and the category filter is back to 0.
		assertEquals(3, a.getListAdapter().getCount());
		assertEquals(0L, AppGlobals.filterCategoryId);
	}

	/** Opens the filter menu and returns its intent, unanswered. */
	private static Intent menuItem0(ActionsActivity a) {
		a.findViewById(R.id.actions_filter).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void eachMonthsTotalRowShowsItsRangeAndSumOnceComputed() throws InterruptedException {
		// These add -5 on 20 March and +100 on 1 February. Newest first, the month rows then read
		// March -30 - 5 = -35, February -20 + 100 = 80 and January -10.
		RecordedActions.record(998, bank, "5", 6, 2024, 3, 20);
		RecordedActions.record(999, bank, "100", 7, 2024, 2, 1);
		ListView list = Robolectric.buildActivity(ActionsActivity.class).setup().get().getListView();
		assertEquals("01/03/2024-31/03/2024: \u03a3 -35.00 01/02/2024-29/02/2024: \u03a3 80.00 01/01/2024-31/01/2024: \u03a3 -10.00", RecordedActions.periodTotals(list));
	}

	@Test
	public void tapOnARowOpensTheAction() {
		ActionsActivity a = Robolectric.buildActivity(ActionsActivity.class).setup().get();
		ListView list = a.getListView();
		// populateItems creates the row views so a row can be clicked.
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.action_row_main).performClick();
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(ActionDetailsActivity.class.getName(), opened.getComponent().getClassName());
		// The started screen receives the first row's id.
		assertEquals(a.getListAdapter().getItemId(0), opened.getLongExtra("_id", 0));
		assertTrue(opened.getLongExtra("_id", 0) > 0);
	}

	@Test
	public void theListsFirstRowGivesTheStatementItsAccount() {
		// A second account with an action on 1 January 2024, which sorts last as the fourth row.
		long cash = RecordedActions.newBank(context);
		RecordedActions.record(998, cash, "5", 6, 2024, 1, 1);
		// With no current account, showing the list sets it from the first row, which is the
		// bank's March action.
		AppGlobals.currentAccountId = 0;
		ActionsActivity a = Robolectric.buildActivity(ActionsActivity.class).setup().get();
		ListView list = a.getListView();
		shadowOf(list).populateItems();
		assertEquals(bank, AppGlobals.currentAccountId);
		// The other account's row too, in the same currency, shows its amount.
		assertEquals("-5.00", ((TextView) list.getChildAt(3).findViewById(R.id.action_amount)).getText().toString());
		// The statement opened next shows the account the list chose.
		PaymentsActivity statement = Robolectric.buildActivity(PaymentsActivity.class).setup().get();
		assertEquals("Bank", ((TextView) statement.findViewById(R.id.payments_account)).getText().toString());
	}

	@Test
	public void theStatementOpenedFirstLeavesTheListsAmountsAndComesBackTheSame() {
		// The statement is built first for March 2024, and what it computed is read from
		// AppGlobals.records and savedRowCount before it is paused.
		AppGlobals.selectedYear = 2024;
		AppGlobals.selectedMonth = 3;
		ActivityController<PaymentsActivity> statement = Robolectric.buildActivity(PaymentsActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		String shown = AppGlobals.records[AppGlobals.savedRowCount - 1].amount + " of " + AppGlobals.savedRowCount;
		statement.pause();

		// The list built in between shows its own amounts, newest first.
		ListView list = Robolectric.buildActivity(ActionsActivity.class).setup().get().getListView();
		assertEquals("-30.00 -20.00 -10.00", RecordedActions.amounts(list));
		// no category or person is chosen: no share line
		assertEquals(-1, ((TextView) list.getChildAt(0).findViewById(R.id.action_label)).getText().toString().indexOf('%'));

		// After resuming, the statement's last record still holds -60.0 over 3 rows, the same as
		// before the list was built.
		statement.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("-60.0 of 3", shown);
		assertEquals(shown, AppGlobals.records[AppGlobals.savedRowCount - 1].amount + " of " + AppGlobals.savedRowCount);
	}

	@Test
	public void theTotalAddsTheRowsAsShownInTheListsCurrency() {
		// Canadian and US dollars listed in yen, the newest row's currency, by the built-in rates
		RecordedActions.record(998, RecordedActions.newBank(context, 26), "10", 6, 2024, 4, 1);
		// The list then holds five rows, newest first: May's 1 in its own currency, April's 10,
		// and the bank's 30, 20 and 10, each converted.
		RecordedActions.record(998, RecordedActions.newBank(context, 71), "1", 6, 2024, 5, 1);
		AppGlobals.currentAccountId = 0;
		ActionsActivity a = Robolectric.buildActivity(ActionsActivity.class).setup().get();
		// the total is the sum of the rows as shown: 1 + 1,078.23 + 4,348.44 + 2,898.96 + 1,449.48
		assertEquals("-1.00 -1,078.23 -4,348.44 -2,898.96 -1,449.48 \u03a3 -9,776.11 (5)", RecordedActions.amounts(a.getListView()) + " " + total(a));
	}

	@Test
	public void dateRangeScreenReturnsWholeDays() {
		// With day, month from 0 and year, the start is 5 February plus an hour and the end is
		// midnight at the start of 7 February.
		Intent start = new Intent(context, DateFromToActivity.class).putExtra("source", (short) 1).putExtra("timePolicy", (short) 9)
				.putExtra("startTime", GeneralFunctions.dateToMillis(5, 1, 2024) + 3600000L).putExtra("endTime", GeneralFunctions.dateToMillis(7, 1, 2024));
		DateFromToActivity dates = Robolectric.buildActivity(DateFromToActivity.class, start).setup().get();
		dates.findViewById(R.id.details_button_confirm).performClick();
		Intent result = shadowOf(dates).getResultIntent();
		assertEquals(9, result.getShortExtra("timePolicy", (short) 0));
		// The start is cut back to midnight of 5 February and the end moved to one second before 8
		// February, so the whole of 7 February is covered.
		assertEquals(GeneralFunctions.dateToMillis(5, 1, 2024), result.getLongExtra("startTime", 0));
		assertEquals(GeneralFunctions.dateToMillis(8, 1, 2024) - 1000, result.getLongExtra("endTime", 0));
	}

	/** A settings screen's row is tapped; a choice row's dialog answers with its choice (-1: none). */
	static Intent choose(PreferenceActivity screen, int row, int choice) {
		// Clicking the row opens its dialog or starts its screen; idling the main looper lets that
		// happen before the dialog is read.
		ListView list = screen.getListView();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// A choice of -1 skips the dialog, for rows that start a picker or have no choice list;
		// the intent they started is returned for the caller to answer.
		if (choice >= 0) {
			ListView choices = ((AlertDialog) ((DialogPreference) list.getAdapter().getItem(row)).getDialog()).getListView();
			choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric returns null here when the row started no screen.
		return shadowOf(screen).getNextStartedActivity();
	}

	// Options: the actions' accuracy (3 decimals), other date, font, style, columns and line height show in the list.
	@Test
	public void displaySettingsShowInTheList() {
		// Sets the start currency id and loads the preferences before any settings screen is
		// opened.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("startSelectCurrencyID", 149L).commit();
		GeneralFunctions.loadPreferences(PreferenceManager.getDefaultSharedPreferences(context));
		// Every settings screen is opened and closed before the list is built, so the list reads
		// all of them when it is created.
		choose(Robolectric.buildActivity(PreferencesCurrencyFormat.class, new Intent(context, PreferencesCurrencyFormat.class).putExtra("sendingScreen", 1)).setup().get(), 5, 0);
		choose(Robolectric.buildActivity(PreferencesOtherDates.class, new Intent(context, PreferencesOtherDates.class).putExtra("sendingScreen", 1)).setup().get(), 0, -1);
		PreferencesDisplay display = Robolectric.buildActivity(PreferencesDisplay.class).setup().get();
		choose(display, 2, 2);
		// Rows 1 and 12 start pickers, which are answered with ids 2 and 3.
		shadowOf(display).receiveResult(choose(display, 1, -1), Activity.RESULT_OK, new Intent().putExtra("selectedID", 2L));
		shadowOf(display).receiveResult(choose(display, 12, -1), Activity.RESULT_OK, new Intent().putExtra("selectedID", 3L));
		ActionsActivity a = Robolectric.buildActivity(ActionsActivity.class).setup().get();
		// The total now has three decimals.
		assertEquals("\u03a3 -60.000 (3)", total(a));
		assertEquals(0xFF000000, ((ColorDrawable) a.getWindow().getDecorView().getBackground()).getColor());
		shadowOf(a.getListView()).populateItems();
		TextView date = (TextView) a.getListView().getChildAt(0).findViewById(R.id.action_date);
		// The expected other date is formatted for 10 March 2024, the first row's date, with the
		// calendar the other-dates setting picked.
		String other = unnamed.DateFormatter.formatFullDate("en@calendar=" + unnamed.Constants.OTHER_DATE_CALENDARS[AppGlobals.defaultDates[0]], GeneralFunctions.dateToMillis(10, 2, 2024));
		// The first row's date text holds the date, then the other date, then the amount with
		// three decimals on a new line.
		assertEquals(GeneralFunctions.dateLong2String(GeneralFunctions.dateToMillis(10, 2, 2024)) + " " + other + "\n-30.000", date.getText().toString());
		assertEquals(Typeface.SERIF, date.getTypeface());
	}

	/** The date text of the list's first row, as the list shows it after the settings screen closed. */
	private static TextView firstDate(org.robolectric.android.controller.ActivityController<ActionsActivity> list, int font) {
		// The list is paused while the settings screen changes the font and resumed afterwards, as
		// when the user comes back to it.
		list.pause();
		choose(Robolectric.buildActivity(PreferencesDisplay.class).setup().get(), 2, font);
		list.resume();
		shadowOf(list.get().getListView()).populateItems();
		return (TextView) list.get().getListView().getChildAt(0).findViewById(R.id.action_date);
	}

	// Options: a font is chosen while the list stays open, then the default one again: the rows take it again.
	@Test
	public void fontTurnedBackShowsTheDefaultFaceAgain() {
		org.robolectric.android.controller.ActivityController<ActionsActivity> list = Robolectric.buildActivity(ActionsActivity.class).setup();
		// Font choice 2 gives the serif face, and choice 0 brings the default face back on the
		// same open list.
		assertEquals(Typeface.SERIF, firstDate(list, 2).getTypeface());
		assertEquals(Typeface.DEFAULT, firstDate(list, 0).getTypeface());
	}

	@Test
	public void aSavedFilterKeepsItsCheckNumberAndProfile() {
		// The check number, its comparison and the profile must survive a round trip through
		// toXmlString and loadFromXml.
		FilterHW saved = new FilterHW();
		saved.checkNumber = "1234";
		saved.checkCompare = 2;
		saved.profileId = 3;
		FilterHW loaded = new FilterHW();
		loaded.loadFromXml(saved.toXmlString(), context, false);
		assertEquals("1234 2 3", loaded.checkNumber + " " + loaded.checkCompare + " " + loaded.profileId);
	}
}
