package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;

/**
 * An account's balances as a statement gave them, in the account's own table
 * (GeneralFunctions.balancesKey): the time, its local-time number (l_balanceTime, yyyyMMddHHmm),
 * the balance, its source and a remark, with the sync columns. A balance travels as a change of
 * entity 11.
 */
public class BalanceStore extends AbstractDatabaseAdapter {
	private static final String[] columns = {"_id", "balanceTime", "l_balanceTime", "balance", "balanceSource", "uid", "xid", "pid", "remarks"};

	private Context context;
	private SQLiteDatabase database;

	public BalanceStore(Context context) {
		this.context = context;
	}

	public BalanceStore open(boolean readOnly) {
		HandWalletDatabaseHelper helper = DatabaseHelperHolder.getHelper(context);
		database = readOnly ? helper.getReadableDatabase() : helper.getWritableDatabase();
		return this;
	}

	@Override
	public BalanceStore openWritable() {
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

	public void createTable(String tableName) {
		ensureOpen();
		GeneralFunctions.safeExecSQL(database, "create table if not exists " + tableName + " (_id integer primary key autoincrement, "
				+ "balanceTime DATETIME, l_balanceTime INTEGER, balance REAL, balanceSource SMALLINT, remarks text not null DEFAULT '', "
				+ "pid INTEGER, uid INTEGER, xid integer, ts DATETIME, hw_v INTEGER DEFAULT 0);");
		GeneralFunctions.safeExecSQL(database, "CREATE INDEX if not exists " + tableName + "_l_balanceTime_idx ON " + tableName + "(l_balanceTime);");
	}

	/** The change record of a balance (entity 11) for the other devices. */
	public static String buildSyncRecords(Context context, int changeType, long rowId, long accountID, long balanceTime, long l_balanceTime,
			double balance, short balanceSource, String remark, String extraXml, String usrtc, long xid, long pid) {
		String xml = "<xml>" + CloudSync.generateHeaderXml(context, pid);
		xml += GeneralFunctions.toXmlElementLong("changeType", changeType);
		xml += GeneralFunctions.toXmlElementLong("entity", 11L);
		xml += GeneralFunctions.appendEscapedHtml("usrtc", usrtc);
		xml += GeneralFunctions.toXmlElementLong("xid", xid);
		EntityRef account = CloudSync.lookupRecordInfo(context, accountID, "accounts");
		xml += GeneralFunctions.appendEscapedHtml("accountUSRTC", account.usrtc);
		xml += GeneralFunctions.toXmlElementLong("accountXID", account.xid);
		xml += GeneralFunctions.toXmlElementLong("balanceTime", balanceTime);
		xml += GeneralFunctions.toXmlElementLong("l_balanceTime", l_balanceTime);
		xml += GeneralFunctions.toDoubleXml("balance", balance);
		xml += GeneralFunctions.wrapShortInTag("balanceSource", balanceSource);
		if (remark != null && remark.length() > 0)
			xml += GeneralFunctions.appendEscapedHtml("remark", remark);
		xml += extraXml == null ? "" : extraXml;
		xml += "</xml>";
		return xml;
	}

	/** The balances whose local-time number lies in the range (columns as listed above), by time. */
	public Cursor fetchForDateRange(String tableName, long fromNumber, long toNumber) {
		createTable(tableName);
		return database.query(tableName, columns, "l_balanceTime>=? and l_balanceTime<=?",
				new String[] {Long.toString(fromNumber), Long.toString(toNumber)}, null, null, "l_balanceTime");
	}

	public boolean isOpen() {
		return database != null && database.isOpen();
	}

	/** The last balance at or before the local-time number: its l_balanceTime and balance. */
	public Cursor queryBalance(String tableName, long toNumber) {
		createTable(tableName);
		return database.query(tableName, new String[] {"l_balanceTime", "balance"}, "l_balanceTime<=?",
				new String[] {Long.toString(toNumber)}, null, null, "l_balanceTime desc", "1");
	}

	/** One balance by its row id (columns as listed above), on its row. */
	public Cursor fetchBalance(String tableName, long rowId) {
		createTable(tableName);
		Cursor c = database.query(tableName, columns, "_id=?", new String[] {Long.toString(rowId)}, null, null, null);
		if (c != null) c.moveToFirst();
		return c;
	}

	/** The new balance's row id, or -1; with trackForCloudSync the change is passed to the other devices. */
	public long createBalance(boolean trackForCloudSync, long accountID, String tableName, long balanceTime, long l_balanceTime,
			double balance, short balanceSource, String remark) {
		createTable(tableName);
		ContentValues cv = new ContentValues();
		cv.put("balanceTime", balanceTime);
		cv.put("l_balanceTime", l_balanceTime);
		cv.put("balance", balance);
		cv.put("balanceSource", balanceSource);
		cv.put("remarks", remark == null ? "" : remark);
		cv.put("pid", AppGlobals.pid);
		cv.put("uid", AppGlobals.uid);
		cv.put("xid", 0L);
		cv.put("ts", GeneralFunctions.getCurrentTimeMillis());
		cv.put("hw_v", 542);
		long id = GeneralFunctions.safeInsert(database, tableName, null, cv);
		if (id > 0 && trackForCloudSync)
			CloudSync.uploadIfTriggered(context, buildSyncRecords(context, 1, id, accountID, balanceTime, l_balanceTime, balance,
					balanceSource, remark, "", GeneralFunctions.getStoragePrefix(), id, AppGlobals.pid));
		return id;
	}

	public boolean updateBalance(String tableName, long rowId, long balanceTime, long l_balanceTime, double balance, short balanceSource, String remark) {
		ensureOpen();
		ContentValues cv = new ContentValues();
		cv.put("balanceTime", balanceTime);
		cv.put("l_balanceTime", l_balanceTime);
		cv.put("balance", balance);
		cv.put("balanceSource", balanceSource);
		cv.put("remarks", remark == null ? "" : remark);
		cv.put("ts", GeneralFunctions.getCurrentTimeMillis());
		return GeneralFunctions.safeUpdate(database, tableName, cv, "_id=?", new String[] {Long.toString(rowId)}) == 1;
	}

	/** Rows written before local times were kept (hw_v at most version): _id and balanceTime. */
	public Cursor fetchForUpgrade(String tableName, int version) {
		ensureOpen();
		try {
			return database.query(tableName, new String[] {"_id", "balanceTime"}, "hw_v<=?", new String[] {Integer.toString(version)}, null, null, null);
		} catch (Throwable t) {
			GeneralFunctions.logError2("BalanceStore.fetchForUpgrade", t.toString());
			return null;
		}
	}
	/**
	 * Applies a balance change received by sync (entity 11) to the account's balances table:
	 * 1 inserts, 2 and 3 update the row, 4 deletes it. 0 when done, -1 when the write failed.
	 */
	public int applyChange(ChangeRequest change, long accountId) {
		ensureOpen();
		String tableName = GeneralFunctions.balancesKey(accountId);
		createTable(tableName);
		if (change.changeType == 4)
			return GeneralFunctions.safeDelete(database, tableName, "_id=?", new String[] {Long.toString(change.rowId)}) >= 0 ? 0 : -1;
		ContentValues cv = new ContentValues();
		cv.put("balanceTime", GeneralFunctions.getLongSetting("balanceTime", change.payload, 0));
		cv.put("l_balanceTime", GeneralFunctions.getLongSetting("l_balanceTime", change.payload, 0));
		cv.put("balance", new DoubleAttribute("balance", change.payload).value);
		cv.put("balanceSource", new ShortAttribute("balanceSource", change.payload).value);
		cv.put("remarks", GeneralFunctions.buildUnescapedSummary("remark", change.payload));
		cv.put("ts", GeneralFunctions.getCurrentTimeMillis());
		if (change.changeType == 1) {
			cv.put("pid", change.pid);
			cv.put("uid", change.uid);
			cv.put("xid", change.xid);
			cv.put("hw_v", 542);
			return GeneralFunctions.safeInsert(database, tableName, null, cv) > 0 ? 0 : -1;
		}
		return GeneralFunctions.safeUpdate(database, tableName, cv, "_id=?", new String[] {Long.toString(change.rowId)}) == 1 ? 0 : -1;
	}
}
