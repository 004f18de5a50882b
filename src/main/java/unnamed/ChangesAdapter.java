package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorsalor.handwallet.GeneralFunctions;

/**
 * The changes table: the change records queued for the workgroup (syncType 1) and the channels
 * (syncType 3, channelID), with their upload state in status (1 queued, 2 in changes/, 3 mailboxes
 * listed, 4 done) and the mailboxes XML; and the changes downloaded (syncType 2), with the result
 * of applying them in status.
 */
public class ChangesAdapter extends AbstractDatabaseAdapter {
	private static final String[] pendingColumns = {"_id", "sid", "uid", "xid", "ts", "status", "cxml", "syncType", "channelID", "mailboxes"};

	private final Context context;
	private SQLiteDatabase database;

	public ChangesAdapter(Context context) {
		this.context = context;
	}

	@Override
	public ChangesAdapter open() {
		if (database == null || !database.isOpen())
			database = DatabaseHelperHolder.getHelper(context).getWritableDatabase();
		return this;
	}

	@Override
	public ChangesAdapter openWritable() {
		return open();
	}

	@Override
	public SQLiteDatabase getDatabase() {
		return database;
	}

	@Override
	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	/** Queues a change; its row id, or -1. */
	public long queueChange(String xml, short status, int syncType, int channelId) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("sid", 0L);
		cv.put("uid", AppGlobals.uid);
		cv.put("xid", 0L);
		cv.put("ts", GeneralFunctions.getCurrentTimeMillis());
		cv.put("tsrs", 0L);
		cv.put("status", status);
		cv.put("cxml", xml == null ? "" : xml);
		cv.put("syncType", syncType);
		cv.put("channelID", channelId);
		cv.put("mailboxes", "");
		return GeneralFunctions.safeInsert(database, "changes", null, cv);
	}

	/** Keeps a downloaded change with the result of applying it (99: stored without applying). */
	public long storeDownloadedChange(String xml, short result, long rid, long uid, int ownerType, int ownerId) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("sid", rid);
		cv.put("uid", uid);
		cv.put("xid", ownerType);
		cv.put("ts", GeneralFunctions.getCurrentTimeMillis());
		cv.put("tsrs", GeneralFunctions.getCurrentTimeMillis());
		cv.put("status", result);
		cv.put("cxml", xml == null ? "" : xml);
		cv.put("syncType", 2);
		cv.put("channelID", ownerId);
		cv.put("mailboxes", "");
		return GeneralFunctions.safeInsert(database, "changes", null, cv);
	}

	/** A queued change's new state; stamped with the time when stamp is set. */
	public long updateChangeState(long rowId, short status, boolean stamp, String mailboxesXml) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		if (stamp)
			cv.put("tsrs", GeneralFunctions.getCurrentTimeMillis());
		cv.put("mailboxes", mailboxesXml == null ? "" : mailboxesXml);
		return GeneralFunctions.safeUpdate(database, "changes", cv, "_id=?", new String[] {Long.toString(rowId)});
	}

	public long deleteChange(long rowId) {
		open();
		return GeneralFunctions.safeDelete(database, "changes", "_id=?", new String[] {Long.toString(rowId)});
	}

	/** Makes the table where a database from before it lacks it. */
	public void prepareChanges() {
		open();
		database.execSQL("create table if not exists changes (_id integer primary key autoincrement,sid INTEGER, uid INTEGER, xid integer, ts DATETIME, tsrs DATETIME, status SMALLINT, cxml text not null DEFAULT '', syncType SMALLINT, channelID SMALLINT, mailboxes text not null DEFAULT '');");
	}

	/**
	 * The queued changes not yet done, oldest first, at most limit: _id, sid, uid, xid, ts, status,
	 * cxml, syncType, channelID, mailboxes.
	 */
	public Cursor getPendingChanges(int limit) {
		open();
		return database.query("changes", pendingColumns, "syncType<>2 AND status<4", null, null, null, "_id", Integer.toString(limit));
	}

	/** The queued changes still to upload (the header's indicator). */
	public int countPendingChanges() {
		open();
		Cursor c = database.rawQuery("select count(*) from changes where syncType<>2 and status<4", null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Reads a mailbox file's name; see ChangeFileInfo. */
	public ChangeFileInfo parseChangeFileName(String name) {
		ChangeFileInfo info = new ChangeFileInfo();
		if (name == null || !name.endsWith("_.xml")) return info;
		String[] parts = name.split("_");
		if (parts.length < 6) return info;
		try {
			Long.parseLong(parts[0]);
			info.uid = Long.parseLong(parts[2]);
			info.rid = Long.parseLong(parts[3]);
		} catch (NumberFormatException e) {
			return info;
		}
		boolean own = parts[2].equals(AppGlobals.installationId) && parts[1].equals(GeneralFunctions.getDeviceId(context));
		info.changeType = own ? 1 : 2;
		return info;
	}
	/** Drops the changes kept after they were processed (uploaded or downloaded); how many. */
	public int channelCountOne() {
		open();
		return GeneralFunctions.safeDelete(database, "changes", "status=4 OR syncType=2", null);
	}

	/** Drops the changes still waiting to be uploaded; how many. */
	public int channelCountTwo() {
		open();
		return GeneralFunctions.safeDelete(database, "changes", "syncType<>2 AND status<4", null);
	}
}
