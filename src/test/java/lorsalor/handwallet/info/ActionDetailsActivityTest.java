/*
 * Drives ActionDetailsActivity under Robolectric to record, edit, copy and delete actions, then
 * checks the rows written to the actions, action_categories and per-account payments tables. Each
 * test starts from a reset database with the two accounts made in accounts(), so the ids kept
 * there are valid only after that setup. The static helpers newAction, pick and record are the
 * path the tests take. newAction sets the globals the screen reads when it is built, pick answers
 * the picker a button starts, and record fills the form and confirms it. ActionsActivityTest,
 * CategoryDetailsActivityTest and ActionDetailsInterestActivityTest reuse the same helpers.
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
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import lorsalor.handwallet.ComboBox;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.PreferencesLicensing;
import lorsalor.handwallet.R;
import lorsalor.handwallet.TreeList;
import unnamed.AccountsDatabaseAdapter;
import unnamed.AppGlobals;
import unnamed.DatabaseHelperHolder;

/** Recording an action on its screen: what the database and the accounts' payments show after. */
@RunWith(RobolectricTestRunner.class)
public class ActionDetailsActivityTest {
	/**
	 * Robolectric's application context; the adapters and the database helper are all opened on
	 * it.
	 */
	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Ids of the two accounts made before each test; both are created with the same currency id,
	 * 149.
	 */
	private long bankId, cashId;

	@Before
	public void accounts() {
		// Clears what earlier tests left so row counts start from zero; licenseType 0 keeps the
		// licence-only fields locked, which deliveryNoteAndPersonalFieldsNeedTheLicence relies on.
		unnamed.DataReset.reset();
		AppGlobals.licenseType = 0;
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(context);
		accounts.open();
		// Account types 2 and 1 are used here for the bank and the cash account; the remaining
		// arguments are left empty or zero.
		bankId = accounts.insertAccount((short) 2, 149L, (short) 1, "Bank", null, null, null, 0L, "", "12-345", "", 0L, 0L, 0L, "", "", "", "", 0L, "", null);
		cashId = accounts.insertAccount((short) 1, 149L, (short) 1, "Cash", null, null, null, 0L, "", "", "", 0L, 0L, 0L, "", "", "", "", 0L, "", null);
	}

	private SQLiteDatabase db() {
		return DatabaseHelperHolder.getHelper(context).getWritableDatabase();
	}

	/**
	 * Counts the rows of the table that match the where clause; a null where counts every row.
	 */
	private long count(String table, String where) {
		return DatabaseUtils.queryNumEntries(db(), table, where);
	}

	/**
	 * Sums the amount column of the account's own payments table, which is how the tests read a
	 * balance; SQLite's total() gives 0.0 for an empty table, so an account with no payments reads
	 * as 0.
	 */
	private double balance(long account) {
		Cursor c = db().rawQuery("select total(amount) from " + GeneralFunctions.paymentsTableName(account), null);
		c.moveToFirst();
		double sum = c.getDouble(0);
		c.close();
		return sum;
	}

	/** A new action of the kind (998 expense, 999 income, 0 transfer), as the quick-add menu starts it. */
	static ActionDetailsActivity newAction(long kind) {
		// The screen reads these globals while it is created, so they must be set before
		// buildActivity; setup() then runs it through create, start and resume.
		AppGlobals.selectedId1 = kind;
		AppGlobals.startNewAction = true;
		return Robolectric.buildActivity(ActionDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActionDetailsActivity.class)).setup().get();
	}

	/** The picker the button opened answers with the id. */
	static void pick(Activity a, int button, String idExtra, long id, Intent extra) {
		// The click starts the picker; its intent is taken from the shadow and answered with
		// RESULT_OK, as if the row with that id had been chosen.
		a.findViewById(button).performClick();
		ShadowActivity shadow = shadowOf(a);
		Intent started = shadow.getNextStartedActivity();
		// extra lets a caller send more than the id, such as the treeType the category and vendor
		// pickers answer with.
		Intent answer = extra == null ? new Intent() : extra;
		shadow.receiveResult(started, Activity.RESULT_OK, answer.putExtra(idExtra, id));
	}

	static void record(ActionDetailsActivity a, long account, String amount, long category, int year, int month, int day) {
		// The month is given from 1 and passed to setDate from 0, so record(..., 2024, 3, 15) sets
		// 15 March 2024.
		pick(a, R.id.ad_account, "selectedID", account, null);
		((EditText) a.findViewById(R.id.ad_amount)).setText(amount);
		// A category of 0 skips the picker and keeps the kind's default category: an income
		// recorded this way is stored under category 999.
		if (category > 0)
			pick(a, R.id.ad_category, "nodeID", category, new Intent().putExtra("treeType", 1));
		a.setDate(year, month - 1, day);
		// Confirming saves the action and finishes the screen when the form is valid; otherwise
		// the screen stays open.
		a.findViewById(R.id.details_button_confirm).performClick();
	}

	@Test
	public void expenseIsRecordedWithItsPaymentAndEditedInPlace() {
		ActionDetailsActivity a = newAction(998);
		record(a, bankId, "12.50", 6, 2024, 3, 15);
		assertTrue(a.isFinishing());
		// An expense (998) is stored with a negative amount, and l_actionTime / 10000 drops the
		// last four digits to leave the date as yyyymmdd, here 20240315.
		assertEquals(1, count("actions", "amount=-12.5 and accountID=" + bankId + " and l_actionTime/10000=20240315"));
		assertEquals(1, count("action_categories", "categoryID=6 and amount=-12.5"));
		assertEquals(-12.5, balance(bankId), 0.001);

		// The saved action's id comes back in the result intent; reopening the screen with that id
		// loads the action for editing.
		long id = shadowOf(a).getResultIntent().getLongExtra("_id", 0);
		ActionDetailsActivity edit = Robolectric.buildActivity(ActionDetailsActivity.class,
				new Intent(context, ActionDetailsActivity.class).putExtra("_id", id)).setup().get();
		// The stored -12.5 is shown without its sign and without a trailing zero.
		assertEquals("12.5", ((EditText) edit.findViewById(R.id.ad_amount)).getText().toString());
		((EditText) edit.findViewById(R.id.ad_amount)).setText("20");
		edit.findViewById(R.id.details_button_confirm).performClick();
		assertEquals(id, shadowOf(edit).getResultIntent().getLongExtra("_id", 0));
		// Editing keeps one action and one category row and replaces the old amount, so the
		// balance is -20, not -32.5.
		assertEquals(1, count("actions", null));
		assertEquals(1, count("actions", "_id=" + id + " and amount=-20"));
		assertEquals(1, count("action_categories", "actionID=" + id));
		assertEquals(-20, balance(bankId), 0.001);
	}

	@Test
	public void incomeAddsAndTransferMovesBetweenTheTwoAccounts() {
		// Income (999) is stored positive, so the bank's balance becomes 100.
		record(newAction(999), bankId, "100", 0, 2024, 3, 1);
		assertEquals(1, count("actions", "amount=100 and accountID=" + bankId));
		assertEquals(1, count("action_categories", "categoryID=999"));

		ActionDetailsActivity transfer = newAction(0);
		// The second account must be picked before record, because record confirms the form.
		pick(transfer, R.id.ad_account2, "selectedID", cashId, null);
		record(transfer, bankId, "30", 0, 2024, 3, 2);
		// The transfer of 30 is a -30 action on the bank. The bank goes from 100 to 70 and cash
		// from 0 to 30, and cash's payment names the bank as its linked account.
		assertEquals(1, count("actions", "amount=-30 and accountID=" + bankId));
		assertEquals(70, balance(bankId), 0.001);
		assertEquals(30, balance(cashId), 0.001);
		assertEquals(1, count(GeneralFunctions.paymentsTableName(cashId), "linkedAccount=" + bankId));

		// Deleting by id reports success and undoes both sides of the transfer, bringing the
		// balances back to 100 and 0.
		assertTrue(ActionDetailsActivity.deleteActionById(context, shadowOf(transfer).getResultIntent().getLongExtra("_id", 0)));
		assertEquals(100, balance(bankId), 0.001);
		assertEquals(0, balance(cashId), 0.001);
	}

	@Test
	public void aTransferIntoACardOfAnotherCurrencyIsChargedOnItsBillingDay() {
		// The card is account type 3 with currency id 150, unlike the bank's 149.
		long card = new AccountsDatabaseAdapter(context).openWritable().insertAccount((short) 3, 150L, (short) 1, "Card", null, null, null, 0L, "", "", "",
				0L, 0L, 0L, "", "", "", "", 0L, "", null);
		// Its credit-card policy screen sets the billing day to 10 and is confirmed before the
		// rule is changed below.
		AccountDetailsCreditCardPolicyActivity policy = Robolectric.buildActivity(AccountDetailsCreditCardPolicyActivity.class,
				new Intent(context, AccountDetailsCreditCardPolicyActivity.class).putExtra("_id", card)).setup().get();
		((EditText) policy.findViewById(R.id.cc_balance_day)).setText("10");
		policy.findViewById(R.id.details_button_confirm).performClick();
		// deals in another currency than the card's are charged the next day
		db().execSQL("update accounts_ccrules set payAbroadDealsType=2");
		ActionDetailsActivity transfer = newAction(0);
		pick(transfer, R.id.ad_account2, "selectedID", card, null);
		record(transfer, bankId, "30", 0, 2024, 3, 5);
		// The transfer on 5 March is charged to the card on its billing day, 10 March, in a
		// payment with sourceID 4.
		assertEquals(1, count(GeneralFunctions.paymentsTableName(card), "sourceID=4 and l_paymentTime/10000=20240310"));
		// deleting the transfer takes the charge back from the same day
		assertTrue(ActionDetailsActivity.deleteActionById(context, shadowOf(transfer).getResultIntent().getLongExtra("_id", 0)));
		assertEquals(0, count(GeneralFunctions.paymentsTableName(card), null));
	}

	/** The account picker's "new" row: the account made on the form it opens becomes the action's account. */
	private static long accountFromPicker(ActionDetailsActivity a, String name, int typeSteps) {
		// A real ComboBox is built from the picker's intent so its rows can be clicked; its last
		// row, id -3, is the new-account row.
		a.findViewById(R.id.ad_account).performClick();
		Intent picker = shadowOf(a).getNextStartedActivity();
		ComboBox box = Robolectric.buildActivity(ComboBox.class, picker).setup().get();
		ListView list = box.getListView();
		int last = list.getAdapter().getCount() - 1;
		assertEquals(-3L, list.getAdapter().getItemId(last));
		// Clicking that row starts NewAccountActivity, which is built from the started intent and
		// filled in.
		list.performItemClick(list.getAdapter().getView(last, null, list), last, -3L);
		Intent form = shadowOf(box).getNextStartedActivity();
		NewAccountActivity account = Robolectric.buildActivity(NewAccountActivity.class, form).setup().get();
		((EditText) account.findViewById(R.id.account_name)).setText(name);
		// Each click on the type control steps the account's type once; type 2 needs no click and
		// type 3 needs one.
		for (int i = 0; i < typeSteps; i++)
			account.findViewById(R.id.account_type).performClick();
		account.findViewById(R.id.details_button_confirm).performClick();
		// The results travel back in order: the form answers the ComboBox, then the ComboBox
		// answers the action screen, whose account becomes the new one.
		shadowOf(box).receiveResult(form, Activity.RESULT_OK, shadowOf(account).getResultIntent());
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, shadowOf(box).getResultIntent());
		// The id the ComboBox answered with is the new account's id, which the caller checks
		// against its stored type.
		return shadowOf(box).getResultIntent().getLongExtra("selectedID", 0);
	}

	@Test
	public void aBankAndACardMadeFromTheAccountPickerTakeTheirActions() {
		// Type 2 takes 0 type steps and type 3 takes 1; the names New2 and New3 keep the two
		// accounts apart.
		for (int type = 2; type <= 3; type++) {
			ActionDetailsActivity a = newAction(998);
			long account = accountFromPicker(a, "New" + type, type - 2);
			assertEquals(type, new AccountsDatabaseAdapter(context).openReadable().findAccountType(account));
			((EditText) a.findViewById(R.id.ad_amount)).setText("5");
			// No category or date is set here; the amount and the picked account are enough to
			// save.
			a.findViewById(R.id.details_button_confirm).performClick();
			assertEquals(1, count("actions", "amount=-5 and accountID=" + account));
			assertEquals(-5, balance(account), 0.001);
		}
	}

	@Test
	public void emptyOrZeroAmountIsRefused() {
		ActionDetailsActivity a = newAction(998);
		// record confirms with an empty amount, and the screen stays open.
		record(a, bankId, "", 6, 2024, 3, 15);
		assertFalse(a.isFinishing());
		((EditText) a.findViewById(R.id.ad_amount)).setText("0");
		a.findViewById(R.id.details_button_confirm).performClick();
		assertFalse(a.isFinishing());
		// Neither refused attempt wrote an action.
		assertEquals(0, count("actions", null));
	}

	@Test
	public void installmentsSplitTheAmountMonthByMonth() {
		ActionDetailsActivity a = newAction(998);
		// The payments button opens ActionPaymentDetailsActivity; its answer, three payments, is
		// fed back before the form is filled.
		a.findViewById(R.id.ad_payments).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ActionPaymentDetailsActivity.class.getName(), started.getComponent().getClassName());
		ActionPaymentDetailsActivity payments = Robolectric.buildActivity(ActionPaymentDetailsActivity.class, started).setup().get();
		((EditText) payments.findViewById(R.id.apd_count)).setText("3");
		payments.findViewById(R.id.details_button_confirm).performClick();
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, shadowOf(payments).getResultIntent());
		// 100 in 3 payments gives -33.33 twice and -33.34 once. Starting on 31 January, one
		// payment falls on 29 February 2024, the last day of that month.
		record(a, bankId, "100", 6, 2024, 1, 31);
		String table = GeneralFunctions.paymentsTableName(bankId);
		assertEquals(2, count(table, "amount=-33.33"));
		assertEquals(1, count(table, "amount=-33.34"));
		assertEquals(1, count(table, "l_paymentTime/10000=20240229"));
		// The payments still sum to the full -100.
		assertEquals(-100, balance(bankId), 0.001);
	}

	@Test
	public void deliveryNoteAndPersonalFieldsNeedTheLicence() {
		ActionDetailsActivity a = newAction(998);
		EditText dn = (EditText) a.findViewById(R.id.ad_dn);
		// With licenseType 0 from setup, the delivery note field refuses text and the personal
		// button opens the licensing screen.
		dn.setText("DN-7");
		assertEquals("", dn.getText().toString());
		a.findViewById(R.id.ad_personal_button).performClick();
		assertEquals(PreferencesLicensing.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The licence is read when a field is used, so raising it on the already open screen
		// unlocks both fields.
		AppGlobals.licenseType = 2;
		dn.setText("DN-7");
		assertEquals("DN-7", dn.getText().toString());
		a.findViewById(R.id.ad_personal_button).performClick();
		assertEquals(PersonalFieldActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The category button still opens its TreeList picker.
		a.findViewById(R.id.ad_category).performClick();
		assertEquals(TreeList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCopyIsPaidTodayNotOnTheOriginalsDay() {
		ActionDetailsActivity a = newAction(998);
		record(a, bankId, "12.50", 6, 2024, 3, 15);
		// Reopening the action with its id and copy=true, then confirming, saves a second action.
		Robolectric.buildActivity(ActionDetailsActivity.class, new Intent(context, ActionDetailsActivity.class)
				.putExtra("_id", shadowOf(a).getResultIntent().getLongExtra("_id", 0)).putExtra("copy", true))
				.setup().get().findViewById(R.id.details_button_confirm).performClick();
		assertEquals(2, count("actions", null));
		// Still only one payment is on 15 March, so the copy adds no payment on the original's
		// day.
		assertEquals(1, count(GeneralFunctions.paymentsTableName(bankId), "l_paymentTime/10000=20240315"));
	}

	@Test
	public void aPersonalValueLeftWithBackAsksTheNextFieldByItsName() {
		AppGlobals.licenseType = 2;
		// Two personal fields, Ref and Note, are saved first; their ids are then picked in turn.
		unnamed.PersonalAdapter fields = new unnamed.PersonalAdapter(context);
		long[] ids = { fields.save(0, 1, "Ref", ""), fields.save(0, 1, "Note", "") };
		ActionDetailsActivity a = newAction(998);
		for (long id : ids) {
			a.findViewById(R.id.ad_personal_button).performClick();
			// Picking a field opens a dialog for its value. Cancelling it stands for the back
			// press, and idling the main looper runs what that posts.
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("selectedID", id));
			ShadowAlertDialog.getLatestAlertDialog().cancel();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The last dialog shown is titled with the second field's name, Note, not the first's.
		assertEquals("Note", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
