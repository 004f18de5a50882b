/*
 * Checks the database layer the screens and sync rely on, with the stored data reset before each
 * test. The tests read tables through a row-count helper on the shared helper's writable database
 * and compare them with what the adapters and GeneralFunctions calls produce: the built-in
 * category tree, a rate read twice, deleting an action, XML built for card policies and import
 * records, a linked budget applied on a receiving device, and how a payment's amount function
 * changes when an amount is added.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HandWalletReceiverAPI;

/** The database the app opens first, and the rules the screens and the sync rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@org.junit.Before
	public void freshDatabase() {
		DataReset.reset();
	}

	/**
	 * Counts a table's rows matching the where clause, or all of them when it is null.
	 */
	private long count(String table, String where) {
		SQLiteDatabase db = DatabaseHelperHolder.getHelper(context).getWritableDatabase();
		return DatabaseUtils.queryNumEntries(db, table, where);
	}

	@Test
	public void firstOpenBuildsTheBuiltInCategoryTree() {
		// The first opening stores one category row for each entry in Constants.categoryIds.
		assertEquals(Constants.categoryIds.length, count("categories", null));
		// the budget code walks the tree through the base type
		AbstractDatabaseAdapter categories = new CategoryDatabaseAdapter(context);
		categories.open();
		// Parent and child lookups must agree: 6 lies under 15, and 15's children include 6.
		assertEquals(15, categories.getParentId(6));
		android.database.Cursor children = categories.getChildren(15);
		boolean found = false;
		while (children.moveToNext())
			found |= children.getLong(0) == 6;
		children.close();
		assertTrue(found);
		// 998 has parent 0, so it sits at the top of the tree.
		assertEquals(0, categories.getParentId(998));
	}

	@Test
	public void aRateFoundAgainInMemoryStillFillsTheDays() {
		FinanceDataAdapter rates = new FinanceDataAdapter(context).openDatabase(true, 60);
		// Clearing the in-memory rate tree makes the first call read the stored rate, while the
		// second can find it in memory.
		AppGlobals.rateTree.clear();
		long now = GeneralFunctions.getCurrentTimeMillis();
		// Canadian dollars in yen: a built-in rate, kept in memory by the first call
		double[] first = new double[1], again = new double[1];
		rates.fillRates(new double[] {10}, first, null, 26, 71, now, AppGlobals.defaultExchangeRateID);
		rates.fillRates(new double[] {10}, again, null, 26, 71, now, AppGlobals.defaultExchangeRateID);
		// 10 Canadian dollars in yen give 1149.99, about 115 yen to the dollar; the second result
		// must match it exactly.
		assertEquals(1149.99, first[0], 0.01);
		assertEquals(first[0], again[0], 0);
	}

	@Test
	public void deletingAnActionRemovesItsPaymentsAndLines() {
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(context);
		accounts.open();
		// The default data supplies account 1, which the broadcast below names.
		GeneralFunctions.createDefaultData(context, accounts);
		Intent intent = new Intent("lorsalor.handwallet.intent.API_NEW_ACTION").putExtra("day", 15).putExtra("month", 3)
				.putExtra("year", 2024).putExtra("amount", 42.5).putExtra("currency", 149L).putExtra("account", 1L).putExtra("category", 6L);
		// The receiver is called directly, so the action, its payment and its category line are
		// stored before the counts.
		new HandWalletReceiverAPI().onReceive(context, intent);
		assertEquals(1, count("payments_1", "actionID=1"));
		assertEquals(1, count("action_categories", "actionID=1"));

		// These calls fill the AppGlobals adapters and stores that deleteAction receives as
		// arguments, so each must run before it.
		GeneralFunctions.openDatabases(context);
		GeneralFunctions.openSecondaryDatabase(context);
		GeneralFunctions.openPersonsDatabase(context);
		GeneralFunctions.openProjectsDatabase(context);
		GeneralFunctions.openSecondaryDb(context);
		GeneralFunctions.openPrimaryDb(context);
		GeneralFunctions.openAttachmentsDatabase(context);
		int deleted = GeneralFunctions.deleteAction(1, true, context, AppGlobals.actionsDb, AppGlobals.dataStore, AppGlobals.actionCategoriesAdapter,
				AppGlobals.actionPersonsAdapter, AppGlobals.actionProjectsStore, AppGlobals.interestsStore, AppGlobals.linkagesStore,
				AppGlobals.attachmentsStore, 1);
		// One action is reported deleted, and with it its payment and its category line, leaving
		// the three tables empty.
		assertEquals(1, deleted);
		assertEquals(0, count("actions", null));
		assertEquals(0, count("payments_1", null));
		assertEquals(0, count("action_categories", null));
	}

	@Test
	public void aCardPolicySendsItsOwnCommissionCurrency() {
		SQLiteDatabase db = DatabaseHelperHolder.getHelper(context).getWritableDatabase();
		// A finance row with id 1500 is inserted so the policy's commission currency refers to a
		// row that exists.
		db.execSQL("insert into finances (_id, financeType, symbol, name, description, uid, xid) values (1500, 1, 'X', 'X', '', 1, 0)");
		String xml = CreditCardPolicyAdapter.buildPolicyXml(context, 0L, 0L, (short) 1, (short) 1, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0,
				(short) 0, 0d, (short) 0, (short) 0, (short) 0, 5d, 1500L, 0d, (short) 0, 0d, 0d, "", (short) 0, (short) 0, 0L, "", 0L);
		// The XML carries the commission currency id 1500 as given, read back as a long attribute.
		assertEquals(1500, new LongAttribute("payAbroadATMFixedCommissionCurrencyXID", xml).value);
	}

	@Test
	public void aSyncedImportRecordKeepsItsAccount() {
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(context);
		accounts.open();
		GeneralFunctions.createDefaultData(context, accounts);
		GeneralFunctions.openDatabases(context);
		String xml = ExternalImportsHistory.buildImportRecordXml(context, 1, 9L, 0L, (short) 1, 1L, 0L, 0, 516, "a.csv", "", "", 9L, AppGlobals.pid);
		// Applying the import record returns 0 and leaves one history row still on account 1.
		assertEquals(0, new ExternalImportsHistory(context).openWritable().applyChange(new ChangeRequest(xml, 1, 0, AppGlobals.pid, 5L, 9L, 0L)));
		assertEquals(1, count("externalimportshistory", "accountID=1"));
	}

	@Test
	public void aLinkedBudgetFindsItsCategoryOnTheReceivingDevice() {
		GeneralFunctions.openDatabases(context);
		long food = AppGlobals.categoriesAdapter.addCategory(0L, 998L, (short) 1, (short) 1, (short) 1, "Food", "", 0L, null);
		String xml = "<budgets>" + BudgetStore.buildBudgetXml(context, 1, 0L, (short) 5, food, 0d, 1d, "", 0L) + "</budgets>";
		// the receiving device keeps the category under a row id of its own, with the sender's uid and xid
		DatabaseHelperHolder.getHelper(context).getWritableDatabase().execSQL("update categories set _id=?, xid=? where _id=?",
				new Object[] {food + 100, food, food});
		AppGlobals.vendorBudgets.saveLinkedBudgets(6L, xml, 1);
		// The budget saved for element 6 links to food + 100, so the category was found by its xid
		// and not by the sender's row id.
		assertEquals(1, count("categories_budget", "elementID=6 and budgetType=5 and linkedElementID=" + (food + 100)));
	}

	@Test
	public void reducingAPaymentTermKeepsALongerTermOfTheSamePrefix() {
		SQLiteDatabase db = DatabaseHelperHolder.getHelper(context).getWritableDatabase();
		PaymentsAdapter payments = new PaymentsAdapter(context);
		payments.setDatabase(db);
		payments.createPaymentTable("payments_7");
		payments.createPaymentTable("payments_8");
		db.execSQL("insert into payments_7 (paymentTime, sourceID, bankVerificationStatus, linkedAccount, amount, amountFunction, checkNum, remarks, externalReference)"
				+ " values (?, 4, 0, 7, 0, '-P50-P5', '', '', '')", new Object[] {86400000L});
		// Adding to the payment on the same day turns the function -P50-P5 into -P50: the -P5 term
		// goes while -P50, which starts with the same characters, stays.
		payments.addAmountToPayment("payments_7", "payments_8", 86400000L, 0L, 8L, 7L, 0d, 149L, true, 5L, Boolean.TRUE, (short) 1);
		assertEquals("-P50", DatabaseUtils.stringForQuery(db, "select amountFunction from payments_7", null));
	}
}
