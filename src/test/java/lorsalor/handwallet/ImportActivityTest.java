/*
 * Drives the import screen the way a user would and checks what lands in the database. Each test
 * first resets the data and makes background tasks run inline on the calling thread. A test then
 * opens the screen from the tips list with a fake companion package installed, and feeds a written
 * file back as the file picker's answer. After that it assigns columns through each row's popup
 * menu, presses the import button again, and idles the main looper. Checks read the `actions` and
 * payments tables, the actions list's row texts, the read table, or the latest toast.
 */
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
		// Starts every test from the same data, so the new accounts' ids and the row counts
		// asserted below do not depend on earlier tests.
		unnamed.DataReset.reset();
		// Background tasks run inline, so once the main looper is idled, reading or importing a
		// file has already finished.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void plainExecutor() {
		// Undoes the inline executor so later test classes get the normal one.
		ShadowPausedAsyncTask.reset();
	}

	private static long newAccount(String name) {
		// Creates the account through its details screen, so it exists exactly as one made by hand
		// would.
		AccountDetailsActivity screen = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.account_name)).setText(name);
		screen.findViewById(R.id.details_button_confirm).performClick();
		// The new row id comes back in the result's `mRowId` extra; 0 means the screen set none.
		return shadowOf(screen).getResultIntent().getLongExtra("mRowId", 0);
	}

	private static SQLiteDatabase db() {
		return DatabaseHelperHolder.getHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	private static File file(String name, String text) throws Exception {
		// Writes into the app's files directory and replaces any earlier file of that name; the
		// text is written in the platform's default charset.
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
		return f;
	}

	/** The tips' import row: without the companion app (or an older one) it asks to install it (message 32/48). */
	private static Intent importFromTips(int companionVersion) {
		// A version of 0 leaves the companion package uninstalled; a positive one installs a
		// package under the companion name with that versionCode, which the tips screen then
		// checks.
		if (companionVersion > 0) {
			android.content.pm.PackageInfo companion = new android.content.pm.PackageInfo();
			companion.packageName = unnamed.AppGlobals.getCompanionPackage(RuntimeEnvironment.getApplication());
			companion.versionCode = companionVersion;
			companion.applicationInfo = new android.content.pm.ApplicationInfo();
			companion.applicationInfo.packageName = companion.packageName;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
		}
		// The three rows are clicked in order through three lists, each found by its record text
		// rather than its position.
		TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
		clickRow((android.widget.ListView) tips.findViewById(R.id.tips_list0), "f_m");
		clickRow((android.widget.ListView) tips.findViewById(R.id.tips_list1), "download_data_automatically");
		clickRow((android.widget.ListView) tips.findViewById(R.id.tips_list2), "import_files");
		// This is either the import screen's intent or a message screen's intent carrying
		// `messageType`.
		return shadowOf(tips).getNextStartedActivity();
	}

	private static void clickRow(android.widget.ListView list, String key) {
		// Every adapter item is taken to be a `TextRecord`.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (key.equals(((unnamed.TextRecord) list.getAdapter().getItem(i)).text)) {
				shadowOf(list).performItemClick(i);
				return;
			}
		// No row with that key fails the test and names the key.
		throw new AssertionError(key);
	}

	/** The screen as the tips open it, with a file picked in the file picker. */
	private static ImportActivity pick(File f) {
		// Version 104 passes the companion check, while 103 is answered with message 48 (see the
		// last test).
		Intent intent = importFromTips(104);
		assertEquals(ImportActivity.class.getName(), intent.getComponent().getClassName());
		ImportActivity screen = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
		// With no file picked yet, the import button opens the picker; the same button imports
		// once columns are assigned.
		screen.findViewById(R.id.import_button).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(AndroidExplorer.class.getName(), picker.getComponent().getClassName());
		// The picker's answer carries the file path under `selectedFile`, delivered to the screen
		// as an activity result.
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedFile", f.getPath()));
		// Idling lets the file be read and the column rows be built before a test looks at them.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Clicks the button of the row whose text starts with text and picks the menu item titled item. */
	private static void choose(ImportActivity screen, String text, String item) {
		// Rows are matched by text prefix, so "Note:" finds the row for the Note column whatever
		// follows the colon.
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.import_entries);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// A row whose menu lacks the item does not stop the search; later matching rows are
			// still tried.
			if (((android.widget.TextView) row.findViewById(R.id.import_row_text)).getText().toString().startsWith(text)) {
				row.findViewById(R.id.import_row_button).performClick();
				// The latest popup menu is the one this row's button just opened.
				PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
				for (int m = 0; m < menu.getMenu().size(); m++)
					if (menu.getMenu().getItem(m).getTitle().toString().equals(item)) {
						// The listener is called directly because the menu is never shown on
						// screen.
						shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(m));
						return;
					}
			}
		}
		// Neither a matching row nor a matching menu item fails the test, naming both.
		throw new AssertionError(text + " / " + item);
	}

	/** Every text a list row shows, joined by "|". */
	private static String rowText(View view) {
		// Depth-first walk: a visible text view gives its text plus "|", a hidden one gives
		// nothing, and a group joins its children in order. For example, a row holding a date view
		// and an amount view gives "01/02/2024|-12.50|".
		if (view instanceof android.widget.TextView)
			return view.getVisibility() == View.VISIBLE ? ((android.widget.TextView) view).getText() + "|" : "";
		String text = "";
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				text += rowText(((android.view.ViewGroup) view).getChildAt(i));
		return text;
	}

	/** The texts of the actions list's rows, as its screen opens. */
	private static String listed() {
		lorsalor.handwallet.info.ActionsActivity list = Robolectric.buildActivity(lorsalor.handwallet.info.ActionsActivity.class).setup().get();
		// Makes the list view create a child view for each adapter item, so `getChildCount` below
		// counts rows.
		shadowOf(list.getListView()).populateItems();
		String shown = "";
		for (int i = 0; i < list.getListView().getChildCount(); i++)
			shown += rowText(list.getListView().getChildAt(i));
		return shown;
	}

	@Test
	public void aCsvFilesRowsBecomeActionsOfTheChosenAccount() throws Exception {
		long account = newAccount("Bank");
		// The category named by id 6 is written into the Category column, so the first row matches
		// an existing category by name.
		String food = DatabaseUtils.stringForQuery(db(), "select categoryName from categories where _id=6", null);
		// Three rows: the first has a category, the second and third leave it empty, and the third
		// has a positive amount.
		File csv = file("bank.csv", "Date,Amount,Payee,Note,Category\n01/02/2024,-12.50,Bakery,bread," + food + "\n03/02/2024,-40,Grocer,,\n05/02/2024,1000,Salary,pay,\n");
		ImportActivity screen = pick(csv);
		// The row whose text begins with string 442 picks the target account by name.
		choose(screen, Strings.get(442), "Bank");
		choose(screen, "Note:", Strings.get(3547));
		choose(screen, "Category:", Strings.get(443));
		screen.findViewById(R.id.import_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// All three file rows were stored under the chosen account.
		assertEquals(3, DatabaseUtils.queryNumEntries(db(), "actions", "accountID=" + account));
		// the actions list: date, amount, category-remarks and payee of each row
		String shown = listed();
		String category = "select categoryName from categories where _id=";
		// Amounts are shown with two decimals and grouping, so "-40" shows as "-40.00" and "1000"
		// as "1,000.00". Category and note are joined by "-", then a newline and the payee.
		assertTrue(shown, shown.contains("|01/02/2024|-12.50|" + food + "-bread\nBakery|"));
		// The empty-category row with a negative amount shows category 998, and the one with a
		// positive amount shows category 999.
		assertTrue(shown, shown.contains("|03/02/2024|-40.00|" + DatabaseUtils.stringForQuery(db(), category + 998, null) + "\nGrocer|"));
		assertTrue(shown, shown.contains("|05/02/2024|1,000.00|" + DatabaseUtils.stringForQuery(db(), category + 999, null) + "-pay\nSalary|"));
		// The screen closes itself after importing.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anAccountColumnPutsEachRowInItsAccount() throws Exception {
		// the currency the start wizard stores: new accounts take it
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("startSelectCurrencyID", 62L).commit();
		// Both accounts take currency 62 from the stored preference.
		long bank = newAccount("Bank"), card = newAccount("Card");
		String food = DatabaseUtils.stringForQuery(db(), "select categoryName from categories where _id=6", null);
		ImportActivity screen = pick(file("cards.csv", "Date,Amount,Payee,Note,Category,Account\n01/02/2024,-12.50,Bakery,bread," + food + ",Card\n03/02/2024,-40,Grocer,,,Bank\n"));
		choose(screen, Strings.get(442), "Bank");
		choose(screen, "Note:", Strings.get(3547));
		choose(screen, "Category:", Strings.get(443));
		// The Account column gets the same menu item as the account row, so each row goes to the
		// account named in its own cell.
		choose(screen, "Account:", Strings.get(442));
		screen.findViewById(R.id.import_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The time is stored as yyyyMMddHHmm from a day/month date: 01/02/2024 becomes
		// 202402010000, with tax year 2024, tax month 2 and currency 62.
		assertEquals(1, DatabaseUtils.queryNumEntries(db(), "actions", "accountID=" + card + " and l_actionTime=202402010000 and currencyID=62 and taxYear=2024 and taxMonth=2"));
		// The row naming Bank, dated 03/02/2024, went to Bank with 202402030000.
		assertEquals(1, DatabaseUtils.queryNumEntries(db(), "actions", "accountID=" + bank + " and l_actionTime=202402030000"));
		String shown = listed();
		assertTrue(shown, shown.contains("|01/02/2024|-12.50|" + food + "-bread\nBakery|"));
	}

	@Test
	public void aDetailsColumnsInstalmentTextImportsAPaymentAMonth() throws Exception {
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("startSelectCurrencyID", 62L).commit();
		long card = newAccount("Card");
		// The first row's Details cell holds an instalment text; the second row's does not.
		ImportActivity screen = pick(file("card.csv", "Details,Date,Amount,Payee\n\u05ea\u05e9\u05dc\u05d5\u05dd 3 \u05de\u05ea\u05d5\u05da 12,15/05/2024,-1200.00,Furniture store\n"
				+ "Card 1234,16/05/2024,-50.00,Cafe\n"));
		choose(screen, Strings.get(442), "Card");
		// Menu item 623 gives the Details column its instalment handling.
		choose(screen, "Details:", Strings.get(623));
		screen.findViewById(R.id.import_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 12 payments a month apart from the purchase's month, the text moved to the remarks; the other row one payment
		String payments = GeneralFunctions.paymentsTableName(card);
		// -1200 spread over 12 payments gives 12 payments of -100.
		assertEquals(12, DatabaseUtils.queryNumEntries(db(), payments, "amount=-100"));
		// The last payment falls 11 months after 15/05/2024, which is 202504150000.
		assertEquals(1, DatabaseUtils.queryNumEntries(db(), payments, "amount=-100 and l_paymentTime=202504150000"));
		// The row without instalment text gets one payment of its whole amount on its own date.
		assertEquals(1, DatabaseUtils.queryNumEntries(db(), payments, "amount=-50 and l_paymentTime=202405160000"));
		// The action keeps the full amount, and the Details text becomes its description.
		assertEquals(1, DatabaseUtils.queryNumEntries(db(), "actions", "amount=-1200 and description='\u05ea\u05e9\u05dc\u05d5\u05dd 3 \u05de\u05ea\u05d5\u05da 12'"));
	}

	/** An action recorded as another app records it (the broadcast API). */
	private static void action(long account, int day, double amount) {
		// Every action lands in March 2024 with currency 149 and category 6; only the day and the
		// amount vary.
		Intent intent = new Intent("lorsalor.handwallet.intent.API_NEW_ACTION").putExtra("day", day).putExtra("month", 3)
				.putExtra("year", 2024).putExtra("amount", amount).putExtra("currency", 149L).putExtra("account", account).putExtra("category", 6L);
		// Each receiver the app declares for this intent is built by reflection and its
		// `onReceive` called directly, so the action is stored before the call returns.
		for (android.content.pm.ResolveInfo receiver : RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0))
			try {
				((android.content.BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(RuntimeEnvironment.getApplication(), intent);
			} catch (ReflectiveOperationException e) {
				// A receiver class that cannot be built fails the test.
				throw new AssertionError(e);
			}
	}

	@Test
	public void aHandWalletDatabasesActionsAreAddedToTheData() throws Exception {
		long account = newAccount("Cash");
		action(account, 1, -20);
		action(account, 2, -30);
		// Runs before the database file is copied; the copy must then hold both actions, as the
		// count below checks.
		GeneralFunctions.prepareForDbChange();
		File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "copy.db");
		java.nio.file.Files.copy(RuntimeEnvironment.getApplication().getDatabasePath(unnamed.AppGlobals.databaseName).toPath(), copy.toPath());
		// Emptying the live `actions` table makes adding the copy's actions give exactly 2 again.
		db().execSQL("delete from actions");

		ImportActivity screen = pick(copy);
		// restore or add: add
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the choice take effect before the import button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.import_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, DatabaseUtils.queryNumEntries(db(), "actions", "accountID=" + account));
		// The result reports how many actions were added under `actionsAdded`.
		assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("actionsAdded", 0));
	}

	private static File zip(String name, String[] parts) throws Exception {
		// `parts` alternates entry name and entry content, starting with a name; an odd length
		// makes `parts[i + 1]` throw.
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(f))) {
			for (int i = 0; i < parts.length; i += 2) {
				zip.putNextEntry(new java.util.zip.ZipEntry(parts[i]));
				zip.write(parts[i + 1].getBytes("UTF-8"));
			}
		}
		return f;
	}

	@Test
	public void spreadsheetsAreReadIntoTables() throws Exception {
		// The cells typed "s" are indexes into the shared strings (0 is Date, 1 is Amount, 2 is
		// the date text), while C2 holds the number -7.5 directly. Row 1 is the header, so one
		// data row remains.
		File xlsx = zip("bank.xlsx", new String[] {"xl/sharedStrings.xml", "<sst><si><t>Date</t></si><si><t>Amount</t></si><si><t>01/02/2024</t></si></sst>",
				"xl/worksheets/sheet1.xml", "<worksheet><sheetData><row><c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"B1\" t=\"s\"><v>1</v></c></row>"
				+ "<row><c r=\"A2\" t=\"s\"><v>2</v></c><c r=\"C2\"><v>-7.5</v></c></row></sheetData></worksheet>"});
		ImportActivity screen = pick(xlsx);
		unnamed.ImportTable table = ImportActivity.getTableInfo(screen);
		assertEquals(1, table.rowCount);
		assertEquals("01/02/2024", table.cell(0, table.dateColumn));
		// Cell C2 lands in column index 2 even though row 2 has no B cell.
		assertEquals("-7.5", table.cell(0, 2));
		// The first cell repeats into two columns, so the date fills indexes 0 and 1 and "12" sits
		// at index 2; without a header row, that single row is the only data row.
		File ods = zip("bank.ods", new String[] {"content.xml", "<office:document-content xmlns:office=\"o\" xmlns:table=\"t\" xmlns:text=\"x\"><table:table>"
				+ "<table:table-row><table:table-cell table:number-columns-repeated=\"2\"><text:p>03/02/2024</text:p></table:table-cell><table:table-cell><text:p>12</text:p></table:table-cell></table:table-row>"
				+ "</table:table></office:document-content>"});
		// Each pick builds a new screen through the tips again.
		screen = pick(ods);
		table = ImportActivity.getTableInfo(screen);
		assertEquals(1, table.rowCount);
		assertEquals("03/02/2024", table.cell(0, 1));
		assertEquals("12", table.cell(0, table.actionAmountColumn));
	}

	@Test
	public void filesTheCodeCannotReadAreRefusedWithTheirMessages() throws Exception {
		// without the companion app, or with an older one, the tips ask to install it
		assertEquals(32, importFromTips(0).getShortExtra("messageType", (short) 0));
		assertEquals(48, importFromTips(103).getShortExtra("messageType", (short) 0));
		// An unsupported extension is refused with string 2785 followed by the extension in
		// brackets, and no column rows are built.
		ImportActivity screen = pick(file("notes.doc", "hello"));
		assertEquals(Strings.get(2785) + " (doc)", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) screen.findViewById(R.id.import_entries)).getChildCount());
		// another app's backup
		pick(file("monefy_backup.db", "not a database"));
		// The toast names the app the backup belongs to, followed by string 2788.
		assertEquals("Monefy: " + Strings.get(2788), ShadowToast.getTextOfLatestToast());
		// old Excel files need the companion app's reader: installed, its reader is still another
		// program's and does not load here
		pick(file("budget.xls", "\u00d0\u00cf\u0011\u00e0"));
		assertEquals(Strings.get(2787), ShadowToast.getTextOfLatestToast());
	}
}
