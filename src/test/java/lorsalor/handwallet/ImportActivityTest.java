package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import lorsalor.handwallet.info.AccountDetailsActivity;
import unnamed.DatabaseHelperHolder;
import unnamed.Strings;

/** The import screen: a file is picked, read into tables, its columns assigned, and imported. */
@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {
	@Before
	public void freshData() {
		unnamed.DataReset.reset();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void plainExecutor() {
		ShadowPausedAsyncTask.reset();
	}

	private static long newAccount(String name) {
		AccountDetailsActivity screen = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.account_name)).setText(name);
		screen.findViewById(R.id.details_button_confirm).performClick();
		return shadowOf(screen).getResultIntent().getLongExtra("mRowId", 0);
	}

	private static SQLiteDatabase db() {
		return DatabaseHelperHolder.getHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	private static File file(String name, String text) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
		return f;
	}

	/** The screen as the tips open it, with a file picked in the file picker. */
	private static ImportActivity pick(File f) {
		ImportActivity screen = Robolectric.buildActivity(ImportActivity.class).setup().get();
		screen.findViewById(R.id.import_button).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(AndroidExplorer.class.getName(), picker.getComponent().getClassName());
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedFile", f.getPath()));
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Clicks the button of the row whose text starts with text and picks the menu item titled item. */
	private static void choose(ImportActivity screen, String text, String item) {
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.import_entries);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (((android.widget.TextView) row.findViewById(R.id.import_row_text)).getText().toString().startsWith(text)) {
				row.findViewById(R.id.import_row_button).performClick();
				PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
				for (int m = 0; m < menu.getMenu().size(); m++)
					if (menu.getMenu().getItem(m).getTitle().toString().equals(item)) {
						shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(m));
						return;
					}
			}
		}
		throw new AssertionError(text + " / " + item);
	}

	@Test
	public void aCsvFilesRowsBecomeActionsOfTheChosenAccount() throws Exception {
		long account = newAccount("Bank");
		File csv = file("bank.csv", "Date,Amount,Payee\n01/02/2024,-12.50,Bakery\n03/02/2024,-40,Grocer\n05/02/2024,1000,Salary\n");
		ImportActivity screen = pick(csv);
		choose(screen, Strings.get(442), "Bank");
		screen.findViewById(R.id.import_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, DatabaseUtils.queryNumEntries(db(), "actions", "accountID=" + account));
		assertEquals(1, DatabaseUtils.queryNumEntries(db(), "actions", "accountID=" + account + " and amount=1000"));
		assertTrue(screen.isFinishing());
	}

	/** An action recorded as another app records it (the broadcast API). */
	private static void action(long account, int day, double amount) {
		Intent intent = new Intent("lorsalor.handwallet.intent.API_NEW_ACTION").putExtra("day", day).putExtra("month", 3)
				.putExtra("year", 2024).putExtra("amount", amount).putExtra("currency", 149L).putExtra("account", account).putExtra("category", 6L);
		for (android.content.pm.ResolveInfo receiver : RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0))
			try {
				((android.content.BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(RuntimeEnvironment.getApplication(), intent);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
	}

	@Test
	public void aHandWalletDatabasesActionsAreAddedToTheData() throws Exception {
		long account = newAccount("Cash");
		action(account, 1, -20);
		action(account, 2, -30);
		GeneralFunctions.prepareForDbChange();
		File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "copy.db");
		java.nio.file.Files.copy(RuntimeEnvironment.getApplication().getDatabasePath(unnamed.AppGlobals.databaseName).toPath(), copy.toPath());
		db().execSQL("delete from actions");

		ImportActivity screen = pick(copy);
		// restore or add: add
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.import_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, DatabaseUtils.queryNumEntries(db(), "actions", "accountID=" + account));
		assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("actionsAdded", 0));
	}

	@Test
	public void filesTheCodeCannotReadAreRefusedWithTheirMessages() throws Exception {
		ImportActivity screen = pick(file("notes.doc", "hello"));
		assertEquals(Strings.get(2785) + " (doc)", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) screen.findViewById(R.id.import_entries)).getChildCount());
		// another app's backup
		pick(file("monefy_backup.db", "not a database"));
		assertEquals("Monefy: " + Strings.get(2788), ShadowToast.getTextOfLatestToast());
		// old Excel files need the companion app's reader; with the app installed, its reader is
		// still another program's and does not load here
		android.content.pm.PackageInfo companion = new android.content.pm.PackageInfo();
		companion.packageName = unnamed.AppGlobals.getCompanionPackage(RuntimeEnvironment.getApplication());
		companion.versionCode = 104;
		companion.applicationInfo = new android.content.pm.ApplicationInfo();
		companion.applicationInfo.packageName = companion.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
		pick(file("budget.xls", "\u00d0\u00cf\u0011\u00e0"));
		assertEquals(Strings.get(2787), ShadowToast.getTextOfLatestToast());
	}
}
