/*
 * Stores, reads and serialises an action's linkage rows through one SQLiteDatabase handle that all
 * methods share. Each data method first calls ensureOpen with its own code (10 insert, 20 fetch,
 * 30 upgrade, 40 delete, 50 isLinked). If the handle is null or closed, ensureOpen logs that code
 * and opens the writable database, so callers need not open it first. toXml walks the cursor from
 * fetchActionLinkages by column position and can re-insert each row under a new action id while it
 * builds the sync section.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;

/**
 * The action_linkages table: an action's amount linked to an index or rate (a finances row) from
 * a start value, as FinalAmount weighs it. Rows written here are stamped hw_v 542, like the
 * other action sub-tables.
 */
public class LinkageDb extends AbstractDatabaseAdapter {
	/**
	 * toXml reads these columns by index, from 2 for sortOrder to 15 for l_linkageStartValueDate,
	 * so adding or moving a column here shifts those reads.
	 */
	private static final String[] columns = {"_id", "actionID", "sortOrder", "linkageTypeID", "linkageID", "linkagePercentage",
			"linkageStartType", "linkageStartValueDate", "linkageStartValue", "linkagePeriodType", "linkageStartDate",
			"linkageEndDate", "remark", "l_linkageStartDate", "l_linkageEndDate", "l_linkageStartValueDate"};

	private Context context;
	private SQLiteDatabase database;

	public LinkageDb(Context context) {
		this.context = context;
	}

	/**
	 * fromWhere only tags the log line: an unopened handle is logged as an error but is still
	 * recovered by opening it writable.
	 */
	private void ensureOpen(int fromWhere) {
		if (database != null && database.isOpen()) return;
		GeneralFunctions.logError2("LinkageDb.ensureOpen", "not open from " + fromWhere);
		openWritable();
	}

	@Override
	public LinkageDb open() {
		return openWritable();
	}

	@Override
	public LinkageDb openWritable() {
		database = DatabaseHelperHolder.getHelper(context).getWritableDatabase();
		return this;
	}

	@Override
	public LinkageDb openReadable() {
		// This replaces the shared handle, and ensureOpen keeps any open handle as it is, so later
		// writes use whatever handle this set.
		database = DatabaseHelperHolder.getHelper(context).getReadableDatabase();
		return this;
	}

	@Override
	public SQLiteDatabase getDatabase() {
		return database;
	}

	@Override
	public void setDatabase(SQLiteDatabase database) {
		// This replaces the handle every method uses, and ensureOpen reopens only when the given
		// handle is null or closed.
		this.database = database;
	}

	public boolean isReady() {
		return database != null && database.isOpen();
	}

	/**
	 * Every value is stored as given, except that a null remark becomes "" and hw_v is fixed. The
	 * open check runs after the values are built and just before the write, and the result is the
	 * id that GeneralFunctions.safeInsert returns.
	 */
	public long insert(long actionID, long sortOrder, short linkageTypeID, long linkageID, double linkagePercentage,
			short linkagePeriodType, long linkageStartDate, long linkageEndDate, short linkageStartType,
			long linkageStartValueDate, double linkageStartValue, String remark, long l_linkageStartDate,
			long l_linkageEndDate, long l_linkageStartValueDate) {
		ContentValues cv = new ContentValues();
		cv.put("actionID", actionID);
		cv.put("sortOrder", sortOrder);
		cv.put("linkageTypeID", linkageTypeID);
		cv.put("linkageID", linkageID);
		cv.put("linkagePercentage", linkagePercentage);
		cv.put("linkagePeriodType", linkagePeriodType);
		cv.put("linkageStartDate", linkageStartDate);
		cv.put("linkageEndDate", linkageEndDate);
		cv.put("linkageStartType", linkageStartType);
		cv.put("linkageStartValueDate", linkageStartValueDate);
		cv.put("linkageStartValue", linkageStartValue);
		cv.put("remark", remark == null ? "" : remark);
		cv.put("l_linkageStartDate", l_linkageStartDate);
		cv.put("l_linkageEndDate", l_linkageEndDate);
		cv.put("l_linkageStartValueDate", l_linkageStartValueDate);
		cv.put("hw_v", 542);
		ensureOpen(10);
		return GeneralFunctions.safeInsert(database, "action_linkages", null, cv);
	}

	/** A linkage copied from another HandWallet database, which gives only its start type, date and value. */
	public long insert(long actionID, long sortOrder, short linkageTypeID, long linkageID, double linkagePercentage,
			short linkageStartType, long linkageStartValueDate, double linkageStartValue, String remark,
			long l_linkageStartValueDate) {
		// The period type, the start and end dates and their local copies are stored as 0, because
		// the source gives none of them.
		return insert(actionID, sortOrder, linkageTypeID, linkageID, linkagePercentage, (short) 0, 0L, 0L, linkageStartType,
				linkageStartValueDate, linkageStartValue, remark, 0L, 0L, l_linkageStartValueDate);
	}

	/** The action's linkage rows in sort order, the cursor on the first row (columns as in the table list above). */
	public Cursor fetchActionLinkages(long actionID) {
		ensureOpen(20);
		// The id is bound as a selection argument, and rows come back ordered by sortOrder.
		Cursor cursor = database.query("action_linkages", columns, "actionID=?", new String[] {Long.toString(actionID)}, null, null, "sortOrder");
		// For an empty result the cursor stays after the last row, so the isAfterLast loop in
		// toXml treats it as no rows.
		if (cursor != null) cursor.moveToFirst();
		return cursor;
	}

	/** Rows not yet stamped with local dates (hw_v at most version): _id and the three dates. */
	public Cursor fetchForUpgrade(int version) {
		ensureOpen(30);
		// A failed query is logged and gives null instead of throwing, so callers must check for
		// null.
		try {
			return database.query("action_linkages", new String[] {"_id", "linkageStartDate", "linkageEndDate", "linkageStartValueDate"},
					"hw_v<=?", new String[] {Integer.toString(version)}, null, null, null);
		} catch (Throwable t) {
			GeneralFunctions.logError2("LinkageDb.fetchForUpgrade", t.toString());
			return null;
		}
	}

	public boolean deleteByActionId(long actionID) {
		ensureOpen(40);
		// This gives true only when at least one row was removed, so an action with no linkages
		// gives false.
		return GeneralFunctions.safeDelete(database, "action_linkages", "actionID=?", new String[] {Long.toString(actionID)}) > 0;
	}

	/** Whether any action is linked to the finances row. */
	public boolean isLinked(long linkageID) {
		ensureOpen(50);
		// The limit "1" stops at the first match because only existence matters, and the cursor is
		// closed before the answer is returned.
		Cursor cursor = database.query("action_linkages", new String[] {"_id"}, "linkageID=?", new String[] {Long.toString(linkageID)}, null, null, null, "1");
		boolean linked = cursor.moveToFirst();
		cursor.close();
		return linked;
	}

	/**
	 * The action's linkages as the <actionLinkages> section of its sync record (the tags
	 * ActionDatabaseAdapter.applyChange reads); with addToDb they are also copied to newActionID.
	 */
	public String toXml(long actionID, long newActionID, boolean addToDb) {
		// The enclosing tags are always written, so an action with no linkages gives just the
		// empty section.
		StringBuilder xml = new StringBuilder("<actionLinkages>");
		Cursor cursor = fetchActionLinkages(actionID);
		if (cursor != null) {
			while (!cursor.isAfterLast()) {
				long sortOrder = cursor.getLong(2);
				short linkageTypeID = cursor.getShort(3);
				long linkageID = cursor.getLong(4);
				double linkagePercentage = cursor.getDouble(5);
				short linkageStartType = cursor.getShort(6);
				long linkageStartValueDate = cursor.getLong(7);
				double linkageStartValue = cursor.getDouble(8);
				short linkagePeriodType = cursor.getShort(9);
				long linkageStartDate = cursor.getLong(10);
				long linkageEndDate = cursor.getLong(11);
				String remark = cursor.getString(12);
				long lStartDate = cursor.getLong(13);
				long lEndDate = cursor.getLong(14);
				long lStartValueDate = cursor.getLong(15);
				// Each row is copied inside the same loop, with the values just read, before its
				// XML is written.
				if (addToDb)
					insert(newActionID, sortOrder, linkageTypeID, linkageID, linkagePercentage, linkagePeriodType, linkageStartDate,
							linkageEndDate, linkageStartType, linkageStartValueDate, linkageStartValue, remark, lStartDate, lEndDate,
							lStartValueDate);
				xml.append("<actionLinkage>");
				xml.append(GeneralFunctions.wrapShortInTag("linkageTypeID", linkageTypeID));
				xml.append(GeneralFunctions.toXmlElementLong("sortOrder", sortOrder));
				// Small ids are written directly, so linkageID 57 becomes linkageXID 57. A larger
				// id, such as 1500, is looked up as a finances record, and its usrtc and xid are
				// written instead.
				if (linkageID < 1000L) {
					xml.append(GeneralFunctions.toXmlElementLong("linkageXID", linkageID));
				} else {
					EntityRef ref = CloudSync.lookupRecordInfo(context, linkageID, "finances");
					xml.append(GeneralFunctions.appendEscapedHtml("linkageUSRTC", ref.usrtc));
					xml.append(GeneralFunctions.toXmlElementLong("linkageXID", ref.xid));
				}
				xml.append(GeneralFunctions.toDoubleXml("linkagePercentage", linkagePercentage));
				xml.append(GeneralFunctions.wrapShortInTag("linkagePeriodType", linkagePeriodType));
				xml.append(GeneralFunctions.toXmlElementLong("linkageStartDate", linkageStartDate));
				xml.append(GeneralFunctions.toXmlElementLong("linkageEndDate", linkageEndDate));
				xml.append(GeneralFunctions.wrapShortInTag("linkageStartType", linkageStartType));
				xml.append(GeneralFunctions.toXmlElementLong("linkageStartValueDate", linkageStartValueDate));
				xml.append(GeneralFunctions.toDoubleXml("linkageStartValue", linkageStartValue));
				// An empty or null remark writes no remark element at all.
				if (remark != null && remark.length() > 0)
					xml.append(GeneralFunctions.appendEscapedHtml("remark", remark));
				xml.append(GeneralFunctions.toXmlElementLong("l_linkageStartDate", lStartDate));
				xml.append(GeneralFunctions.toXmlElementLong("l_linkageEndDate", lEndDate));
				xml.append(GeneralFunctions.toXmlElementLong("l_linkageStartValueDate", lStartValueDate));
				xml.append("</actionLinkage>");
				cursor.moveToNext();
			}
			// The cursor is closed only when the fetch returned one; a null cursor skips the whole
			// loop.
			cursor.close();
		}
		xml.append("</actionLinkages>");
		return xml.toString();
	}
}
