/*
 * Drives the sync page against a temporary folder that CloudManager uses as cloud 1, then checks
 * the database through SQL. Upload and download go through rows of the page's list and the picker
 * and warning screens it opens, which answer replies to in the order the page starts them. The
 * workgroup tests play two devices in one process. device switches the open database file and
 * identity, and joinWorkgroup gives both devices the same starting database and a mailbox folder.
 * sendTo waits for the sender's upload thread before the receiver runs its download thread.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import lorsalor.handwallet.info.AccountDetailsActivity;
import lorsalor.handwallet.info.AccountDetailsCreditCardPolicyActivity;
import lorsalor.handwallet.info.NewAccountActivity;
import lorsalor.handwallet.info.RecordedActions;

import unnamed.AppGlobals;
import unnamed.CloudManager;
import unnamed.DatabaseHelperHolder;
import unnamed.Strings;

/** The sync page (home tab 22) on the local-folder cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {
	/**
	 * A new empty folder for each test, so files uploaded by one test are not seen by the next.
	 */
	@Rule
	public TemporaryFolder cloud = new TemporaryFolder();

	private SyncActivity page;

	@Before
	public void openPage() {
		System.setProperty(CloudManager.STAND_IN_FOLDER, cloud.getRoot().getPath());
		// AsyncTask work runs on the calling thread, so an upload or download has run by the time
		// the tap returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Cloud 1 puts every file under the cloud1 folder, as the paths in the tests show.
		AppGlobals.cloudService = 1;
		AppGlobals.receiveDevices[0] = "";
		AppGlobals.receiveWorlds[0] = "";
		Context context = RuntimeEnvironment.getApplication();
		page = Robolectric.buildActivity(SyncActivity.class, HomeActivity.getPageIntent(context, 22)).setup().get();
	}

	@After
	public void closeCloud() {
		// Cleared, and the database connection closed, so the next test starts on its own folder
		// and opens its databases again.
		System.clearProperty(CloudManager.STAND_IN_FOLDER);
		DatabaseHelperHolder.closeConnection();
	}

	private void tapRow(int position) {
		shadowOf((ListView) page.findViewById(R.id.tips_list0)).performItemClick(position);
		// Idling the main looper runs what the click posted, such as the end of the inline task
		// and the next screen it starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The answer of the screen the page opened last. */
	private Intent answer(int resultCode, Intent data) {
		// Takes the oldest started intent not yet read, so calls must follow the order in which
		// the page opened its screens. The intent is returned so the test can check which screen
		// it was.
		Intent started = shadowOf(page).getNextStartedActivity();
		shadowOf(page).receiveResult(started, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	private static int actions() {
		return (int) number("select count(*) from actions");
	}

	private static long number(String sql) {
		SQLiteDatabase db = DatabaseHelperHolder.getHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// count(*), max() and ifnull(max(),0) always yield one row, so moveToFirst lands on it and
		// column 0 holds the number.
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		long n = c.getLong(0);
		c.close();
		return n;
	}

	@Test
	public void uploadThenDownloadBringsTheDatabaseBackAsUploaded() {
		// Row 0 uploads. The file lands in cloud1, under the upload directory, as handwallet.db.
		assertEquals(0, actions());
		tapRow(0);
		assertEquals(Strings.get(2035), ShadowToast.getTextOfLatestToast());
		File uploaded = new File(cloud.getRoot(), "cloud1" + GeneralFunctions.getUploadDirectory(page) + "handwallet.db");
		assertTrue(uploaded.isFile());

		// An action added after the upload, so the download is seen to replace the database: the
		// count goes from 1 back to the uploaded 0.
		DatabaseHelperHolder.getHelper(page).getWritableDatabase().execSQL("insert into actions (amountFunction, invoice, receipt, deliveryNote, description, amount) values ('', '', '', '', 'coffee', 3.5)");
		assertEquals(1, actions());

		// download: the device and the world are picked from the cloud's folders, then confirmed;
		// the workgroups' and channels' folders beside the devices' are none
		assertTrue(new File(cloud.getRoot(), "cloud1/workgroups/team").mkdirs() && new File(cloud.getRoot(), "cloud1/channels/news").mkdirs());
		tapRow(1);
		// Exactly one name is listed, and its text is handed back as the picker's selectedValue.
		assertEquals(1, AppGlobals.names1066.size());
		// Each answer replies to the next screen opened. First comes the device picker (combo box
		// type 1066), then the world picker (1067), then the InfoMessage warning, confirmed with
		// an empty OK intent.
		Intent devices = answer(Activity.RESULT_OK, new Intent().putExtra("selectedValue", (String) AppGlobals.names1066.get(0)));
		assertEquals(1066, devices.getIntExtra("comboBoxType", 0));
		Intent worlds = answer(Activity.RESULT_OK, new Intent().putExtra("selectedValue", (String) AppGlobals.names1067.get(0)));
		assertEquals(1067, worlds.getIntExtra("comboBoxType", 0));
		Intent warning = answer(Activity.RESULT_OK, new Intent());
		assertEquals(InfoMessage.class.getName(), warning.getComponent().getClassName());
		assertEquals(Strings.get(2038), ShadowToast.getTextOfLatestToast());
		// The locally added coffee action is gone, because the database is again the uploaded one.
		assertEquals(0, actions());
	}

	@Test
	public void workgroupsAndChannelsAreRefusedWithoutALicence() {
		// Row 2 offers a choice by selectedID. ID 1 and ID 3 each end with their own toast and
		// open no further screen.
		tapRow(2);
		answer(Activity.RESULT_OK, new Intent().putExtra("selectedID", 1L));
		assertEquals(Strings.get(1941), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());

		tapRow(2);
		answer(Activity.RESULT_OK, new Intent().putExtra("selectedID", 3L));
		assertEquals(Strings.get(1943), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
		// Neither refusal wrote anything to the cloud folder.
		assertEquals(0, cloud.getRoot().list().length);
	}

	/** This process becomes the device: its database file, its code (and mailbox), its installation. */
	private void device(String file, String code, String installation) {
		// Closes the open world before the globals point at another file and openDatabases opens
		// it.
		DatabaseHelperHolder.closeWorld();
		AppGlobals.databaseName = file;
		AppGlobals.deviceId = code;
		AppGlobals.installationId = installation;
		GeneralFunctions.openDatabases(page);
		GeneralFunctions.openCategoryDatabase(page);
		AppGlobals.deviceCode = code;
		// The uid comes from the users database for this device code; the change-table check at
		// the end of the accounts test compares against it.
		AppGlobals.uid = AppGlobals.usersDb.getUid(code, true);
	}

	/** The changes the device sent went up; the other one takes in what its mailbox holds, as at the home screen's start. */
	private void sendTo(String file, String code, String installation) throws InterruptedException {
		// Expects an upload thread started by the edits before this call. Joining it makes sure
		// the sender's changes reached the cloud before the device switches.
		AppGlobals.uploadChangesThread.join();
		device(file, code, installation);
		// The download thread is joined too, so the assertions after sendTo see the applied
		// changes.
		CloudSync.startDownloadThread(page);
		AppGlobals.downloadChangesThread.join();
	}

	/** Both devices joined the workgroup: its settings, the workgroup's database and a mailbox each; the owner is on. */
	private void joinWorkgroup() throws java.io.IOException {
		AppGlobals.workgroupName = "team";
		AppGlobals.workgroupCloud = 1;
		AppGlobals.workgroupStatus = 1;
		AppGlobals.syncEnabled = true;
		AppGlobals.keepProcessedChanges = true;
		// Saved while the globals above hold the workgroup settings.
		SyncActivity.callSaveWorkgroupPrefs(page);
		device("handwallet.db", "owner", "1");
		// Closed so the owner's database file is complete on disk before it is copied; both
		// devices then start from the same database.
		DatabaseHelperHolder.closeWorld();
		Files.copy(page.getDatabasePath("handwallet.db").toPath(), page.getDatabasePath("member.db").toPath());
		assertTrue(new File(cloud.getRoot(), "cloud1/workgroups/team/mailboxes/owner").mkdirs());
		assertTrue(new File(cloud.getRoot(), "cloud1/workgroups/team/mailboxes/member").mkdirs());
		// The owner's database is opened again, so each test begins as the owner.
		device("handwallet.db", "owner", "1");
	}

	@Test
	public void anActionRecordedChangedAndDeletedInAWorkgroupIsSoOnTheOtherDevice() throws Exception {
		joinWorkgroup();
		// the account is made on its screen, with no bank name, number or description
		AccountDetailsActivity form = RecordedActions.form(AccountDetailsActivity.class, "Bank", 0);
		form.findViewById(R.id.details_button_confirm).performClick();
		// mRowId from the form's result is the new account's id, used as the account of the
		// recorded action.
		RecordedActions.record(998, shadowOf(form).getResultIntent().getLongExtra("mRowId", 0), "44", 6, 2024, 3, 15);
		// The highest action id is the action just recorded, the one later changed and deleted.
		long id = number("select max(_id) from actions");
		// and a card, billed on the 10th by the bank
		AccountDetailsActivity card = RecordedActions.form(NewAccountActivity.class, "Card", 1);
		card.findViewById(R.id.account_policy).performClick();
		AccountDetailsCreditCardPolicyActivity policy = Robolectric.buildActivity(AccountDetailsCreditCardPolicyActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
		((EditText) policy.findViewById(R.id.cc_balance_day)).setText("10");
		policy.findViewById(R.id.cc_account).performClick();
		// Picks the first account the dialog lists, which the join below expects to be Bank.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		policy.findViewById(R.id.details_button_confirm).performClick();
		sendTo("member.db", "member", "2");
		assertEquals(1, number("select count(*) from accounts where accountName='Bank' and bankName=''"));
		assertEquals(1, number("select count(*) from accounts_ccrules r join accounts c on c._id=r.accountID join accounts b on b._id=r.creditCardBalanceAccountID"
				+ " where c.accountName='Card' and b.accountName='Bank' and r.balanceDay=10"));
		// The recorded 44 arrives on the member as -44.
		assertEquals(1, number("select count(*) from actions where amount=-44 and amountFunction='' and description=''"));

		device("handwallet.db", "owner", "1");
		RecordedActions.change(page, id, "50");
		sendTo("member.db", "member", "2");
		// Still one action, so the change updated the row rather than adding one.
		assertEquals(1, actions());
		assertEquals(1, number("select count(*) from actions where amount=-50"));

		device("handwallet.db", "owner", "1");
		RecordedActions.delete(id);
		sendTo("member.db", "member", "2");
		assertEquals(0, actions());
		assertEquals(6, number("select count(*) from changes where status=0"));
	}

	private static long idOf(String account) {
		return number("select ifnull(max(_id), 0) from accounts where accountName='" + account + "'");
	}

	@Test
	public void accountsEditedOnEitherDeviceDeletedOrMadeByTheOnlineSyncAreSoOnTheOther() throws Exception {
		joinWorkgroup();
		RecordedActions.form(AccountDetailsActivity.class, "Bank", 0).findViewById(R.id.details_button_confirm).performClick();
		RecordedActions.form(AccountDetailsActivity.class, "Temp", 0).findViewById(R.id.details_button_confirm).performClick();
		RecordedActions.form(NewAccountActivity.class, "Card", 1).findViewById(R.id.details_button_confirm).performClick();
		// The three accounts reach the member first, so the member can find the owner's rows by
		// name.
		sendTo("member.db", "member", "2");

		// the member renames the owner's account and sets the owner's card's billing day
		AccountDetailsActivity edit = Robolectric.buildActivity(AccountDetailsActivity.class, new Intent(page, AccountDetailsActivity.class).putExtra("_id", idOf("Bank"))).setup().get();
		// The edit button is pressed before the name is typed and confirmed, as a user would.
		edit.findViewById(R.id.account_edit).performClick();
		((EditText) edit.findViewById(R.id.account_name)).setText("Savings");
		edit.findViewById(R.id.details_button_confirm).performClick();
		AccountDetailsCreditCardPolicyActivity policy = Robolectric.buildActivity(AccountDetailsCreditCardPolicyActivity.class,
				new Intent(page, AccountDetailsCreditCardPolicyActivity.class).putExtra("_id", idOf("Card"))).setup().get();
		((EditText) policy.findViewById(R.id.cc_balance_day)).setText("25");
		policy.findViewById(R.id.details_button_confirm).performClick();
		sendTo("handwallet.db", "owner", "1");
		// idOf gives 0 when no account has the name, so 0 here means the rename arrived.
		assertEquals(0, idOf("Bank"));
		assertEquals(1, number("select count(*) from accounts_ccrules r join accounts c on c._id=r.accountID where c.accountName='Card' and r.balanceDay=25"));

		// the owner deletes an account, syncs a bank in the wizard's online way, then makes a category
		Robolectric.buildActivity(AccountDetailsActivity.class, new Intent(page, AccountDetailsActivity.class).putExtra("_id", idOf("Temp"))).setup().get()
				.findViewById(R.id.account_delete).performClick();
		// Cleared before FIData is built; its first entry is read afterwards for the web view's
		// handwalletapp interface.
		unnamed.WebViewCache.syncWebs = null;
		Robolectric.buildActivity(FIData.class, new Intent(page, FIData.class).putExtra("financeInstitute", 4L).putExtra("accountType", (short) 2).putExtra("field1", "12345")
				.putExtra("accountCurrency", 149L).putExtra("maxNumberOfAccountsToCreate", 1)).setup();
		SyncWeb$ProgramJavaScriptInterface app = (SyncWeb$ProgramJavaScriptInterface) shadowOf(SyncWeb.getMainWebView(unnamed.WebViewCache.syncWebs[0])).getJavascriptInterface("handwalletapp");
		assertEquals(1, app.createAccountIfNeeded("Online", "12345", 0L, (short) 0, false));
		// The page script is fed by hand: a one-row HTML table with date, text and amount, split
		// into tr rows and three td cells, mapped to fields, given the account's currency and
		// saved.
		app.setLastHtml("<html><body><table><tr><td>03/01/2024</td><td>Shop</td><td>-12.50</td></tr></table></body></html>");
		app.getMatchArray("tr");
		app.buildResIncAttribute("td", 3, true, "", "", "", "", "");
		app.map(0, 0, -1, -1, 2, -1, 2, -1, -1, -1, -1, -1, -1, -1);
		app.setActionCurrency(app.getAccountCurrency());
		app.saveData();
		lorsalor.handwallet.info.CategoryDetailsActivity category = Robolectric.buildActivity(lorsalor.handwallet.info.CategoryDetailsActivity.class,
				new Intent(page, lorsalor.handwallet.info.CategoryDetailsActivity.class).putExtra("fatherID", 998L)).setup().get();
		((EditText) category.findViewById(R.id.category_name)).setText("Pets");
		category.findViewById(R.id.details_button_confirm).performClick();
		sendTo("member.db", "member", "2");
		assertEquals(0, idOf("Temp"));
		assertEquals(1, number("select count(*) from actions where amount=-12.5 and accountID=" + idOf("Online")));
		assertEquals(1, number("select count(*) from categories where categoryName='Pets'"));
		// uid here is the member's, set by device inside sendTo, so this counts only changes from
		// the owner.
		assertEquals(0, number("select count(*) from changes where status<>0 and uid<>" + AppGlobals.uid));
	}

	@Test
	public void aStoredCloudOutOfRangeIsTheFirstCloudByName() {
		// 9 is outside the known clouds; opening the page writes back 1, and the title button then
		// names Dropbox.
		AppGlobals.cloudService = 9;
		SyncActivity other = Robolectric.buildActivity(SyncActivity.class, HomeActivity.getPageIntent(page, 22)).setup().get();
		assertEquals(1, AppGlobals.cloudService);
		String title = ((android.widget.Button) other.findViewById(R.id.tips_page_title_button)).getText().toString();
		assertTrue(title, title.contains("Dropbox"));
	}
}
