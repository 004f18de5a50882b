/*
 * Tests the account statement screen end to end under Robolectric: accounts are made on their own
 * forms, actions arrive through the app's broadcast API and the statement is opened for an
 * account. Every check reads the rows the statement leaves in AppGlobals.records, split by type,
 * or the views its list adapter draws. Each test first resets the stored data and the static
 * globals that carry the selected account, year and month, and runs background tasks inline so
 * that opening a statement finishes before the assertions. The later tests add card billing days,
 * days without charges, holiday postponement and display options on top.
 */
package lorsalor.handwallet.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.PreferencesFields;
import lorsalor.handwallet.PreferencesFieldsScreens;
import lorsalor.handwallet.PreferencesDisplay;
import lorsalor.handwallet.PreferencesDisplaySpecialPayments;
import lorsalor.handwallet.PreferencesOtherDates;
import lorsalor.handwallet.R;
import unnamed.AccountsDatabaseAdapter;
import unnamed.AppGlobals;
import unnamed.ListEntry;

/** The statement: an account's month with its running balance, stated balances, month steps and card charges. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsActivityTest {
	private final Application context = RuntimeEnvironment.getApplication();

	@Before
	public void freshData() {
		unnamed.DataReset.reset();
		// AsyncTask work now runs on the calling thread, so the statement's loading is done by the
		// time the main looper has been idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// AppGlobals fields are static and outlive a test; zeroing them means a year and month
		// chosen by an earlier test, such as March 2024, don't leak in, and the first three tests
		// rely on the statement then opening on the current month.
		AppGlobals.currentAccountId = 0;
		AppGlobals.selectedYear = 0;
		AppGlobals.selectedMonth = 0;
		AppGlobals.records = null;
		GeneralFunctions.clearPeriodBalances();
	}

	@After
	public void plainExecutor() {
		// Puts the AsyncTask executor back to Robolectric's default so the inline runner set up
		// before each test doesn't reach other test classes.
		ShadowPausedAsyncTask.reset();
	}

	/** An account made on its screen: name, type steps from bank (2), opening balance. */
	private long newAccount(String name, int typeSteps, String openingBalance) {
		// The shared form helper has already set the name, pressed the type button typeSteps times
		// and picked currency 149 from its dialog.
		AccountDetailsActivity screen = RecordedActions.form(AccountDetailsActivity.class, name, typeSteps);
		((EditText) screen.findViewById(R.id.account_opening_balance)).setText(openingBalance);
		screen.findViewById(R.id.details_button_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The saved account's row id comes back in the mRowId extra of the result; 0 would mean it
		// was missing.
		return shadowOf(screen).getResultIntent().getLongExtra("mRowId", 0);
	}

	/** An action recorded as another app records it (the broadcast API), in currency 149. */
	private void action(long account, Calendar day, double amount) {
		// Calendar months run 0 to 11 while the API takes 1 to 12, so one is added; the day of
		// month and year are passed as they are.
		Intent intent = new Intent("lorsalor.handwallet.intent.API_NEW_ACTION").putExtra("day", day.get(Calendar.DAY_OF_MONTH))
				.putExtra("month", day.get(Calendar.MONTH) + 1).putExtra("year", day.get(Calendar.YEAR)).putExtra("amount", amount)
				.putExtra("currency", 149L).putExtra("account", account).putExtra("category", 6L);
		// Limits resolution to this app's own receivers.
		intent.setPackage(context.getPackageName());
		// The matching manifest receivers are found and each is created by reflection and called
		// directly, so the action is stored before this method returns rather than whenever a
		// broadcast would be delivered.
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		for (ResolveInfo receiver : receivers) {
			try {
				((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, intent);
			} catch (ReflectiveOperationException e) {
				// A receiver class that can't be loaded or built fails the test instead of
				// silently dropping the action.
				throw new AssertionError(e);
			}
		}
	}

	private static PaymentsActivity statement(long account) {
		// The account id goes in the accountID extra, and setup carries the screen through its
		// start so it loads the selected month.
		PaymentsActivity screen = Robolectric.buildActivity(PaymentsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PaymentsActivity.class).putExtra("accountID", account)).setup().get();
		// Runs whatever the screen posted to the main looper, so AppGlobals.records and
		// savedRowCount hold the loaded rows.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// A click may post the reload of the statement; idling here lets the rows settle before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown rows of a type: 1 payments, 2 balances. */
	private static List<ListEntry> rows(int type) {
		List<ListEntry> found = new ArrayList<ListEntry>();
		// Only the first savedRowCount slots are read and null slots are skipped; the kept rows
		// stay in the order the list shows them.
		for (int i = 0; i < AppGlobals.savedRowCount; i++)
			if (AppGlobals.records[i] != null && AppGlobals.records[i].type == type)
				found.add(AppGlobals.records[i]);
		return found;
	}

	private static double lastBalance() {
		List<ListEntry> balances = rows(2);
		// The last balance row is the statement's closing balance; with no balance row at all get
		// throws and the test fails.
		return balances.get(balances.size() - 1).amount;
	}

	private static Calendar today() {
		return Calendar.getInstance();
	}

	@Test
	public void statementShowsTheMonthsPaymentsWithTheRunningBalance() {
		// Opening balance 1000 less 50 and 30 gives the closing balance 1000 - 50 - 30 = 920.
		long bank = newAccount("Bank", 0, "1000");
		action(bank, today(), -50);
		action(bank, today(), -30);
		PaymentsActivity screen = statement(bank);

		List<ListEntry> payments = rows(1);
		assertEquals(2, payments.size());
		assertEquals(-50, payments.get(0).amount, 0.001);
		assertEquals(-30, payments.get(1).amount, 0.001);
		assertEquals(920, lastBalance(), 0.001);
		// The closing balance row as the list draws it.
		int last = AppGlobals.savedRowCount - 1;
		// The closing balance is taken to be the last row the adapter draws, built here without a
		// recycled view.
		TextView amount = (TextView) screen.getListAdapter().getView(last, null, screen.getListView()).findViewById(R.id.balance_amount);
		// The drawn amount must begin with the app's own formatting of 920, so the check holds
		// under any locale's number format.
		assertTrue(amount.getText().toString(), amount.getText().toString().startsWith(GeneralFunctions.formatAmount3(920, "", false)));
	}

	@Test
	public void aBalanceSetOnADayCarriesTheStatementOn() {
		// No opening balance here, so the statement before the stated balance ends at -50, the
		// day's only action.
		long bank = newAccount("Bank", 0, "");
		action(bank, today(), -50);
		PaymentsActivity screen = statement(bank);
		assertEquals(-50, lastBalance(), 0.001);

		// The statement's balance button: 700 at the end of yesterday.
		click(screen, R.id.payments_balance);
		// The balance button starts the balance screen; its intent is taken from Robolectric's
		// record and used to build that screen.
		Intent started = shadowOf(screen).getNextStartedActivity();
		PaymentsBalanceDetailsActivity balance = Robolectric.buildActivity(PaymentsBalanceDetailsActivity.class, started).setup().get();
		// One step back sets the stated balance on yesterday, before today's action.
		balance.findViewById(R.id.button_date_minus).performClick();
		((EditText) balance.findViewById(R.id.balance_balance_edittext)).setText("700");
		balance.findViewById(R.id.details_button_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(balance).getResultCode());

		statement(bank);
		// 700 stated at the end of yesterday, then today's -50, gives 700 - 50 = 650.
		assertEquals(650, lastBalance(), 0.001);
		// The stated balance shows how far it is from the one computed before it (nothing: 0).
		ListEntry stated = null;
		// Among the balance rows the stated one has subType 1; the loop keeps the last such row.
		for (ListEntry row : rows(2))
			if (row.subType == 1)
				stated = row;
		assertNotNull(stated);
		assertEquals(700, stated.amount, 0.001);
		// Before the stated balance nothing was computed, so its difference is 700 - 0, shown with
		// a plus sign in parentheses using the currency's decimals.
		assertEquals("(+" + GeneralFunctions.formatAbbreviated(700, AppGlobals.currencyDecimals, true) + ")", stated.text);
	}

	@Test
	public void monthStepsBackAndForward() {
		long bank = newAccount("Bank", 0, "");
		Calendar lastMonth = today();
		// Stepping back one month and then pinning day 1 keeps the action inside the previous
		// month whatever today's day is.
		lastMonth.add(Calendar.MONTH, -1);
		lastMonth.set(Calendar.DAY_OF_MONTH, 1);
		action(bank, lastMonth, -20);
		action(bank, today(), -50);
		PaymentsActivity screen = statement(bank);
		assertEquals(-50, rows(1).get(0).amount, 0.001);

		click(screen, R.id.payments_month_minus);
		// selectedMonth counts 1 to 12, hence the +1 on Calendar's 0-based month; in January this
		// gives 12 for the previous December.
		assertEquals(lastMonth.get(Calendar.MONTH) + 1, AppGlobals.selectedMonth);
		assertEquals(1, rows(1).size());
		assertEquals(-20, rows(1).get(0).amount, 0.001);

		click(screen, R.id.payments_month_plus);
		assertEquals(today().get(Calendar.MONTH) + 1, AppGlobals.selectedMonth);
		assertEquals(-50, rows(1).get(0).amount, 0.001);
		// The month before was carried into this one.
		assertEquals(-70, lastBalance(), 0.001);
	}

	@Test
	public void aCardChargesItsPurchasesOnItsBillingDay() {
		long bank = newAccount("Bank", 0, "");
		// A new user's card form: its policy button saves the card and opens the billing policy.
		AccountDetailsActivity form = RecordedActions.form(NewAccountActivity.class, "Card", 1);
		form.findViewById(R.id.account_policy).performClick();
		Intent started = shadowOf(form).getNextStartedActivity();
		// The card is already saved by the time the policy screen starts, and its row id travels
		// in the _id extra.
		long card = started.getLongExtra("_id", 0);
		assertEquals(3, new AccountsDatabaseAdapter(context).openReadable().findAccountType(card));

		// Billing day 10 of each month, paid by the bank.
		AccountDetailsCreditCardPolicyActivity policy = Robolectric.buildActivity(AccountDetailsCreditCardPolicyActivity.class, started).setup().get();
		((EditText) policy.findViewById(R.id.cc_balance_day)).setText("10");
		policy.findViewById(R.id.cc_account).performClick();
		// The first item of the paying-account dialog is taken as the bank made above.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		policy.findViewById(R.id.details_button_confirm).performClick();
		// The policy screen's result is handed back to the form by hand, as Robolectric doesn't
		// deliver it between separately built activities.
		shadowOf(form).receiveResult(started, Activity.RESULT_OK, null);
		form.findViewById(R.id.details_button_confirm).performClick();
		// Confirming returns the same row id as the card, so the earlier save was updated rather
		// than a second account made.
		assertEquals(card, shadowOf(form).getResultIntent().getLongExtra("mRowId", 0));

		Calendar march5 = Calendar.getInstance();
		// Calendar.set keeps the current time of day; only the date is changed.
		march5.set(2024, Calendar.MARCH, 5);
		Calendar march8 = Calendar.getInstance();
		march8.set(2024, Calendar.MARCH, 8);
		Calendar march12 = Calendar.getInstance();
		march12.set(2024, Calendar.MARCH, 12);
		action(card, march5, -50);
		action(card, march8, -30);
		action(card, march12, -5);

		AppGlobals.selectedYear = 2024;
		AppGlobals.selectedMonth = 3;
		statement(bank);
		List<ListEntry> charges = rows(1);
		// 5 and 8 March fall before billing day 10, so they are merged into one bank charge: -50 -
		// 30 = -80 on 10 March.
		assertEquals(1, charges.size());
		assertEquals(-80, charges.get(0).amount, 0.001);
		assertEquals(10, GeneralFunctions.getDay(charges.get(0).date));
		assertTrue(charges.get(0).text, charges.get(0).text.contains("Card"));

		AppGlobals.selectedMonth = 4;
		statement(bank);
		// The 12 March purchase comes after that billing day, so it is charged on 10 April.
		assertEquals(-5, rows(1).get(0).amount, 0.001);
		assertEquals(10, GeneralFunctions.getDay(rows(1).get(0).date));
	}

	@Test
	public void aDayWithoutChargesMovesTheChargeToTheNextDay() {
		long bank = newAccount("Bank", 0, "");
		long card = newAccount("Card", 1, "");
		// The policy screen is opened directly on the card by its _id extra, without going through
		// the account form.
		AccountDetailsCreditCardPolicyActivity policy = Robolectric.buildActivity(AccountDetailsCreditCardPolicyActivity.class,
				new Intent(context, AccountDetailsCreditCardPolicyActivity.class).putExtra("_id", card)).setup().get();
		((EditText) policy.findViewById(R.id.cc_balance_day)).setText("10");
		policy.findViewById(R.id.details_button_confirm).performClick();
		Calendar march5 = Calendar.getInstance();
		march5.set(2024, Calendar.MARCH, 5);
		action(card, march5, -50);

		// From the policy screen: no charges on 10 March 2024 (the date steps back from today).
		policy = Robolectric.buildActivity(AccountDetailsCreditCardPolicyActivity.class,
				new Intent(context, AccountDetailsCreditCardPolicyActivity.class).putExtra("_id", card)).setup().get();
		policy.findViewById(R.id.cc_gaps).performClick();
		PaymentGapActivity gap = Robolectric.buildActivity(PaymentGapActivity.class, shadowOf(policy).getNextStartedActivity()).setup().get();
		// The month argument 2 here stands for March, as in Calendar's 0-based months.
		long march10 = GeneralFunctions.dateToMillis(10, 2, 2024);
		// The gap screen starts from today; each click steps one day back until the date is no
		// later than 10 March 2024.
		while (PaymentGapActivity.getDate(gap) > march10)
			gap.findViewById(R.id.gap_date_minus).performClick();
		gap.findViewById(R.id.details_button_confirm).performClick();

		AppGlobals.selectedYear = 2024;
		AppGlobals.selectedMonth = 3;
		statement(bank);
		assertEquals(1, rows(1).size());
		assertEquals(-50, rows(1).get(0).amount, 0.001);
		// The billing day 10 March is marked as having no charges, so the -50 purchase is charged
		// the day after, on 11 March.
		assertEquals(11, GeneralFunctions.getDay(rows(1).get(0).date));
	}

	/** A policy that moves charges past Israel's holidays (376, as stored policies carry it): 14 May 2024 is the observed Independence Day, as 5 Iyar fell on a Monday. */
	@Test
	public void aChargeOnTheObservedIndependenceDayMovesToTheNextDay() {
		long bank = newAccount("Bank", 0, "");
		long card = newAccount("Card", 1, "");
		AccountDetailsCreditCardPolicyActivity policy = Robolectric.buildActivity(AccountDetailsCreditCardPolicyActivity.class,
				new Intent(context, AccountDetailsCreditCardPolicyActivity.class).putExtra("_id", card)).setup().get();
		((EditText) policy.findViewById(R.id.cc_balance_day)).setText("14");
		policy.findViewById(R.id.details_button_confirm).performClick();
		// The update has no where clause, so it changes every stored card rule; this test holds
		// just the one card's rule.
		unnamed.DatabaseHelperHolder.getHelper(context).getWritableDatabase().execSQL("update accounts_ccrules set isPostponedOnHolidays=1, holidayCountrySystem=376");
		Calendar may5 = Calendar.getInstance();
		may5.set(2024, Calendar.MAY, 5);
		action(card, may5, -50);

		AppGlobals.selectedYear = 2024;
		AppGlobals.selectedMonth = 5;
		statement(bank);
		// The charge due on 14 May 2024 is postponed by the holiday rule to 15 May.
		assertEquals(15, GeneralFunctions.getDay(rows(1).get(0).date));
	}

	/** The label of the statement's first payment row, as the list draws it. */
	private static String firstPaymentLabel(PaymentsActivity screen) {
		// Unlike rows, this scan reads the records without a null check and returns the label of
		// the first type 1 row.
		for (int i = 0; i < AppGlobals.savedRowCount; i++)
			if (AppGlobals.records[i].type == 1)
				return ((TextView) screen.getListAdapter().getView(i, null, screen.getListView()).findViewById(R.id.payment_label)).getText().toString();
		return null;
	}

	// Options > fields of the screens > statement: the category turned off is gone from the statement's rows.
	@Test
	public void aFieldTurnedOffIsGoneFromTheStatement() {
		long bank = newAccount("Bank", 0, "");
		action(bank, today(), -50);
		// The category name is read from the database so the check doesn't depend on the language
		// of the built-in names.
		String category = new unnamed.CategoryDatabaseAdapter(context).openReadable().findCategoryName(6);
		assertTrue(firstPaymentLabel(statement(bank)).contains(category));

		PreferencesFieldsScreens screens = Robolectric.buildActivity(PreferencesFieldsScreens.class).setup().get();
		android.widget.ListView list = screens.getListView();
		// Item 2 of the screens list opens the field list of the statement; the click is made with
		// the item's own view, as a tap would.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
		PreferencesFields fields = Robolectric.buildActivity(PreferencesFields.class, shadowOf(screens).getNextStartedActivity()).setup().get();
		list = fields.getListView();
		// Item 1 of that field list is the category field; clicking it turns the field off for the
		// statement.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		assertFalse(firstPaymentLabel(statement(bank)).contains(category));
	}

	// Options: the statement's decimals, other dates and columns and the first special payments' colour show on the statement.
	@Test
	public void displaySettingsShowOnTheStatement() {
		long bank = newAccount("Bank", 0, "");
		action(bank, today(), -50);
		// Sets the starting currency preference to 149 and reloads the preferences into the
		// globals before the display options are chosen.
		android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("startSelectCurrencyID", 149L).commit();
		GeneralFunctions.loadPreferences(android.preference.PreferenceManager.getDefaultSharedPreferences(context));
		ActionsActivityTest.choose(Robolectric.buildActivity(lorsalor.handwallet.PreferencesCurrencyFormat.class, new Intent(context, lorsalor.handwallet.PreferencesCurrencyFormat.class).putExtra("sendingScreen", 2)).setup().get(), 6, 3);
		PreferencesDisplaySpecialPayments colours = Robolectric.buildActivity(PreferencesDisplaySpecialPayments.class).setup().get();
		ActionsActivityTest.choose(colours, 7, -1);
		lorsalor.handwallet.PreferencesDisplayTest.pickDarkColour();
		for (int screen : new int[] { 2, 201 })
			ActionsActivityTest.choose(Robolectric.buildActivity(PreferencesOtherDates.class, new Intent(context, PreferencesOtherDates.class).putExtra("sendingScreen", screen)).setup().get(), 0, -1);
		PreferencesDisplay display = Robolectric.buildActivity(PreferencesDisplay.class).setup().get();
		// The choose helper returns the intent the display screen started; it is answered with
		// selectedID 2 as if a choice had been made there.
		shadowOf(display).receiveResult(ActionsActivityTest.choose(display, 18, -1), Activity.RESULT_OK, new Intent().putExtra("selectedID", 2L));

		statement(bank);
		// The first opening only learns the payment's id; it goes into selectedIdList with a comma
		// on each side and the statement is opened again.
		AppGlobals.selectedIdList = "," + rows(1).get(0).id + ",";
		PaymentsActivity screen = statement(bank);
		int at = 0;
		// The first payment row is found by type; the row just above it is taken as its day
		// header.
		while (AppGlobals.records[at].type != 1)
			at++;
		View day = screen.getListAdapter().getView(at - 1, null, screen.getListView());
		// The other date is formatted with a calendar locale keyword whose name comes from
		// OTHER_DATE_CALENDARS at the index stored in defaultDates[0].
		String other = unnamed.DateFormatter.formatFullDate("en@calendar=" + unnamed.Constants.OTHER_DATE_CALENDARS[AppGlobals.defaultDates[0]], rows(1).get(0).date);
		assertTrue(((TextView) day.findViewById(R.id.date)).getText().toString().endsWith(" " + other));
		View payment = screen.getListAdapter().getView(at, null, screen.getListView());
		String label = ((TextView) payment.findViewById(R.id.payment_label)).getText().toString();
		// The label begins with the amount at three decimals, as chosen in the currency format
		// screen, and ends with the other date, each on its own line.
		assertTrue(label, label.startsWith("-50.000\n") && label.endsWith("\n" + other));
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		payment.getBackground().setBounds(0, 0, 10, 10);
		// Drawing the row's background onto a 10 by 10 bitmap lets the shadow canvas record the
		// rectangle painted and its colour.
		payment.getBackground().draw(canvas);
		assertEquals(AppGlobals.specialOneValue, ((ShadowLegacyCanvas) org.robolectric.shadow.api.Shadow.extract(canvas)).getDrawnRect(0).paint.getColor());
		float[] hsv = new float[3];
		android.graphics.Color.colorToHSV(AppGlobals.specialOneValue, hsv);
		// A value of 0.1 in HSV confirms that the dark colour chosen in the display options is the
		// one drawn.
		assertEquals(0.1f, hsv[2], 0.01f);
	}
}
