/*
 * Sends the app's API broadcasts as another app would, then checks what the receivers write to the
 * database or broadcast back; the time-zone receiver is tested too. send resolves the receivers
 * the manifest declares for the intent in this package, instantiates each by reflection and calls
 * onReceive on the test thread. That lets count query the shared helper's database right away.
 * Before each test DataReset.reset() runs and one bank account is inserted, and its id is passed
 * as the account extra. weekPolicyConsumesTheActionsWeek changes AppGlobals.currencyType and
 * restores it in a finally block.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TimeZone;

import unnamed.AccountsDatabaseAdapter;
import unnamed.AppGlobals;
import unnamed.DatabaseHelperHolder;

import static org.robolectric.Shadows.shadowOf;

/** What another app's broadcasts do (the API actions), and the time-zone receiver. */
@RunWith(RobolectricTestRunner.class)
public class HandWalletReceiverAPITest {
	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Id of the account inserted before each test, used as the account extra and to name its
	 * per-account tables.
	 */
	private long bankId;

	@Before
	public void accounts() {
		unnamed.DataReset.reset();
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(context);
		accounts.open();
		// The "12-345" value is the one the account-match test looks up.
		bankId = accounts.insertAccount((short) 2, 149L, (short) 1, "Bank", null, null, null, 0L, "", "12-345", "", 0L, 0L, 0L, "", "", "", "", 0L, "", null);
	}

	private long count(String table, String where) {
		SQLiteDatabase db = DatabaseHelperHolder.getHelper(context).getWritableDatabase();
		// queryNumEntries counts the rows that match the where clause, or the whole table when it
		// is null.
		return DatabaseUtils.queryNumEntries(db, table, where);
	}

	/** As the system delivers another app's broadcast: to each receiver the manifest declares for it. */
	private void send(Intent intent) {
		// setPackage limits resolution to this app. The assert makes an action with no declared
		// receiver fail instead of doing nothing.
		intent.setPackage(context.getPackageName());
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertTrue(receivers.size() > 0);
		for (ResolveInfo receiver : receivers) {
			try {
				((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, intent);
			} catch (ReflectiveOperationException e) {
				// Each receiver needs a public no-argument constructor; any reflective failure
				// becomes a test failure.
				throw new AssertionError(e);
			}
		}
	}

	@Test
	public void newActionIsRecordedWithItsCategoryAndPayment() {
		send(new Intent("lorsalor.handwallet.intent.API_NEW_ACTION").putExtra("day", 15).putExtra("month", 3).putExtra("year", 2024)
				.putExtra("amount", 42.5).putExtra("currency", 149L).putExtra("account", bankId).putExtra("category", 6L)
				.putExtra("payee", "Shop").putExtra("description", "from another app"));
		// One broadcast fills four tables: the action, its category split, the payee in vendors,
		// and the per-account payments table named by paymentsTableName.
		assertEquals(1, count("actions", "amount=42.5 and accountID=" + bankId + " and description='from another app'"));
		assertEquals(1, count("action_categories", "categoryID=6 and amount=42.5"));
		assertEquals(1, count("vendors", "vendorName='Shop'"));
		assertEquals(1, count(GeneralFunctions.paymentsTableName(bankId), "amount=42.5"));
	}

	/** With the week consumption policy (4), a Wednesday's action is consumed from the Sunday of its week to the Saturday. */
	@Test
	public void weekPolicyConsumesTheActionsWeek() {
		// Set to 4 for the week policy and put back to 1 in finally so later tests see the usual
		// value. Worked example: 13 March 2024 is a Wednesday, so its week runs from Sunday 10 to
		// Saturday 16, stored as 20240310 and 20240316.
		AppGlobals.currencyType = 4;
		try {
			send(new Intent("lorsalor.handwallet.intent.API_NEW_ACTION").putExtra("day", 13).putExtra("month", 3).putExtra("year", 2024)
					.putExtra("amount", 42.5).putExtra("currency", 149L).putExtra("account", bankId).putExtra("category", 6L));
			assertEquals(1, count("actions", "l_startConsumption=20240310 and l_endConsumption=20240316"));
		} finally {
			AppGlobals.currencyType = 1;
		}
	}

	@Test
	public void accountMatchIsAnsweredByBroadcast() {
		send(new Intent("lorsalor.handwallet.intent.API_FIND_ACC_MATCH").putExtra("accountIdentificationType", 2)
				.putExtra("nameOrNumber1", "12-345").putExtra("nameOrNumber2", "99"));
		// The answer is taken to be the last broadcast the application recorded.
		List<Intent> sent = shadowOf(context).getBroadcastIntents();
		Intent answer = sent.get(sent.size() - 1);
		assertEquals("lorsalor.handwallet.intent.API_ACC_MATCH_RESPONSE", answer.getAction());
		// account_1 = 1 means one match for the first name or number, with its id and name under
		// the _1_1 keys. account_2 = 0 means "99" matched nothing.
		assertEquals(1, answer.getIntExtra("account_1", -1));
		assertEquals(bankId, answer.getLongExtra("accountID_1_1", -1));
		assertEquals("Bank", answer.getStringExtra("accountName_1_1"));
		assertEquals(0, answer.getIntExtra("account_2", -1));
	}

	@Test
	public void newBalanceIsStoredThenUpdated() {
		Intent balance = new Intent("lorsalor.handwallet.intent.API_NEW_BALANCE").putExtra("day", 16).putExtra("month", 3)
				.putExtra("year", 2024).putExtra("account", bankId).putExtra("balance", 1000.0);
		send(balance);
		// A second balance for the same account and day replaces the first instead of adding a
		// row. The time is stored as yyyyMMddHHmm, so midnight on 16 March 2024 is 202403160000.
		send(balance.putExtra("balance", 1250.0));
		assertEquals(1, count(GeneralFunctions.balancesKey(bankId), null));
		assertEquals(1, count(GeneralFunctions.balancesKey(bankId), "balance=1250 and l_balanceTime=202403160000"));
	}

	@Test
	public void newBudgetIsStored() {
		// budgetType must be sent as a short, and the start date goes through
		// GeneralFunctions.dateToMillis.
		send(new Intent("lorsalor.handwallet.intent.API_NEW_BUDGET").putExtra("childType", 1).putExtra("elementID", 6L)
				.putExtra("budgetType", (short) 2).putExtra("startDate", GeneralFunctions.dateToMillis(1, 0, 2024)).putExtra("budget", 300.0));
		assertEquals(1, count("categories_budget", "elementID=6 and budget=300 and budgetType=2"));
	}

	@Test
	public void widgetUpdateTellsTheWidgets() throws Exception {
		send(new Intent("lorsalor.handwallet.intent.API_UPDATE_WIDGETS").putExtra("widgetType", 2)
				.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
		// The widget work runs on AppGlobals.widgetUpdateThread; joining it for up to 5 s lets its
		// broadcasts be recorded before the scan.
		AppGlobals.widgetUpdateThread.join(5000);
		boolean told = false;
		// Passes if any recorded broadcast carries the progress action, widget id 7 and stage 4.
		for (Intent i : shadowOf(context).getBroadcastIntents())
			told |= "lorsalor.handwallet.action.APPWIDGET_BALANCESS_PROGRESS_ST".equals(i.getAction())
					&& i.getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, 0) == 7 && i.getIntExtra("stage", 0) == 4;
		assertTrue(told);
	}

	@Test
	public void timeZoneChangeIsTakenUp() {
		// The default zone and the user.timezone property are set to different zones. The asserts
		// then require the receiver to end on the property's zone, both as the default and in
		// AppGlobals.timeZoneId, and to set actionsChanged.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jerusalem"));
		AppGlobals.actionsChanged = false;
		System.setProperty("user.timezone", "America/New_York");
		send(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		assertEquals("America/New_York", TimeZone.getDefault().getID());
		assertEquals("America/New_York", AppGlobals.timeZoneId);
		assertTrue(AppGlobals.actionsChanged);
	}
}
