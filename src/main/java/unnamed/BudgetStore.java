package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.XmlTagList;

/**
 * The budget tables (categories_budget, persons_budget, projects_budget, vendors_budget): a row
 * starts a budget of one element from startDate until the next row of the same element. The
 * budgets of an element travel in its sync record as a "budgets" section of "budget" elements
 * (buildBudgetXml) and are stored again by saveLinkedBudgets.
 */
public class BudgetStore extends AbstractDatabaseAdapter {
	/** The columns the budget calculation reads, by position. */
	private static final String[] columns = {"_id", "elementID", "startDate", "budgetType", "linkedElementID", "budget",
			"linkageFactor", "l_startDate", "remark"};

	private Context context;
	private SQLiteDatabase database;

	public BudgetStore(Context context) {
		this.context = context;
	}

	public BudgetStore open(boolean readOnly) {
		HandWalletDatabaseHelper helper = DatabaseHelperHolder.getHelper(context);
		database = readOnly ? helper.getReadableDatabase() : helper.getWritableDatabase();
		return this;
	}

	@Override
	public BudgetStore openWritable() {
		return open(false);
	}

	@Override
	public SQLiteDatabase getDatabase() {
		return database;
	}

	@Override
	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	private void ensureOpen() {
		if (database == null || !database.isOpen()) open(false);
	}

	/** With false the database opens now (writable) rather than at the first query. */
	public void setOpenOnDemand(boolean onDemand) {
		if (!onDemand)
			ensureOpen();
	}

	/** One element's budgets, by start (ascending, or latest first). */
	public Cursor queryBudgets(String tableName, long elementId, boolean ascending) {
		ensureOpen();
		return database.query(tableName, columns, "elementID=?", new String[] {Long.toString(elementId)}, null, null,
				ascending ? "startDate" : "startDate DESC");
	}

	public int deleteBudgets(String tableName, long elementId) {
		ensureOpen();
		return GeneralFunctions.safeDelete(database, tableName, "elementID=?", new String[] {Long.toString(elementId)});
	}

	public long saveBudget(String tableName, long elementID, long startDate, short budgetType, long linkedElementID,
			double budget, double linkageFactor, String remark, long l_startDate) {
		return createBudget(tableName, elementID, startDate, budgetType, linkedElementID, budget, linkageFactor, remark, l_startDate);
	}

	/** One "budget" element of an element's sync record; the linked element goes by its usrtc and xid. */
	public static String buildBudgetXml(Context context, long elementId, long startDate, short budgetType, long linkedElementID,
			double budget, double linkageFactor, String remark, long l_startDate) {
		String xml = "<budget>";
		xml += GeneralFunctions.toXmlElementLong("startDate", startDate);
		xml += GeneralFunctions.wrapShortInTag("budgetType", budgetType);
		// types 5 and 6 link a local row (built-in categories below 1000 are sent as they are)
		if (budgetType > 4 && linkedElementID >= (elementId == 1 ? 1000 : 1)) {
			EntityRef linkedRec = CloudSync.lookupRecordInfo(context, linkedElementID, EntityTables.tableNames[(int) elementId + 1]);
			xml += GeneralFunctions.appendEscapedHtml("linkedElementUSRTC", linkedRec.usrtc);
			xml += GeneralFunctions.toXmlElementLong("linkedElementXID", linkedRec.xid);
		} else
			xml += GeneralFunctions.toXmlElementLong("linkedElementXID", linkedElementID);
		xml += GeneralFunctions.toDoubleXml("budget", budget);
		xml += GeneralFunctions.toDoubleXml("linkageFactor", linkageFactor);
		if (remark != null && remark.length() > 0)
			xml += GeneralFunctions.appendEscapedHtml("remark", remark);
		xml += GeneralFunctions.toXmlElementLong("l_startDate", l_startDate);
		xml += "</budget>";
		return xml;
	}

	public long createBudget(String tableName, long elementID, long startDate, short budgetType, long linkedElementID,
			double budget, double linkageFactor, String remark, long l_startDate) {
		ContentValues cv = new ContentValues();
		cv.put("elementID", elementID);
		cv.put("startDate", startDate);
		cv.put("budgetType", budgetType);
		cv.put("linkedElementID", linkedElementID);
		cv.put("budget", budget);
		cv.put("linkageFactor", linkageFactor);
		cv.put("remark", remark == null ? "" : remark);
		cv.put("l_startDate", l_startDate);
		cv.put("hw_v", 542);
		ensureOpen();
		return GeneralFunctions.safeInsert(database, tableName, null, cv);
	}

	/** The budgets started by endTime, by element and start. */
	public Cursor queryBudgets(String tableName, long endTime) {
		ensureOpen();
		return database.query(tableName, columns, "startDate<=?", new String[] {Long.toString(endTime)}, null, null, "elementID, startDate");
	}

	/** One element's budgets started by endTime, by start. */
	public Cursor queryCategoryBudgets(String tableName, long elementId, long endTime) {
		ensureOpen();
		return database.query(tableName, columns, "elementID=? and startDate<=?",
				new String[] {Long.toString(elementId), Long.toString(endTime)}, null, null, "startDate");
	}

	/** Rows written before local dates were kept (hw_v at most version): _id and startDate. */
	public Cursor fetchForUpgrade(String tableName, int version) {
		ensureOpen();
		try {
			return database.query(tableName, new String[] {"_id", "startDate"}, "hw_v<=?", new String[] {Integer.toString(version)}, null, null, null);
		} catch (Throwable t) {
			GeneralFunctions.logError2("BudgetStore.fetchForUpgrade", t.toString());
			return null;
		}
	}

	/**
	 * Replaces the element's budgets by those of a received "budgets" section. elementType is 1
	 * categories, 2 persons, 3 projects, 4 payees (GeneralFunctions.getBudgetTableName).
	 */
	public void saveLinkedBudgets(long elementId, String budgetsXml, int elementType) {
		String tableName = GeneralFunctions.getBudgetTableName(elementType);
		ensureOpen();
		GeneralFunctions.safeDelete(database, tableName, "elementID=?", new String[] {Long.toString(elementId)});
		XmlTagList budgets = new XmlTagList(budgetsXml, "budget", "", "", "");
		for (int i = 0; i < budgets.items.size(); i++) {
			String item = budgets.items.get(i);
			String remark = GeneralFunctions.readXmlText("remark", item);
			String linkedUsrtc = GeneralFunctions.readXmlText("linkedElementUSRTC", item);
			long linkedElementID = new LongAttribute("linkedElementXID", item).value;
			if (linkedUsrtc != null)
				linkedElementID = CloudSync.findLocalRowId(context, EntityTables.tableNames[elementType + 1], linkedUsrtc, linkedElementID);
			createBudget(tableName, elementId, new LongAttribute("startDate", item).value, new ShortAttribute("budgetType", item).value,
					linkedElementID, new DoubleAttribute("budget", item).value,
					new DoubleAttribute("linkageFactor", item).value, remark == null ? "" : remark,
					new LongAttribute("l_startDate", item).value);
		}
	}
}
