package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorsalor.handwallet.GeneralFunctions;

/**
 * The devices table: every device whose rows this database holds, by its code (usrtc). A row's
 * uid column points here, and the usrtc and the row's xid name the row on every device
 * (CloudSync.lookupRecordInfo, findLocalRowId).
 */
public class DevicesAdapter {
	private Context context;
	public SQLiteDatabase database;

	public DevicesAdapter(Context context) {
		this.context = context;
	}

	public DevicesAdapter open() {
		database = DatabaseHelperHolder.getHelper(context).getWritableDatabase();
		return this;
	}

	/** The device's code, or null when there is no such device. */
	public String getUsrtc(long uid) {
		Cursor cursor = database.query("devices", new String[] {"usrtc"}, "_id=?", new String[] {Long.toString(uid)}, null, null, null);
		String usrtc = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return usrtc;
	}

	/** The device's row for the code; with addIfMissing a new device gets a row, else 0 is returned. */
	public long getUid(String usrtc, boolean addIfMissing) {
		if (usrtc == null || usrtc.length() == 0) return 0;
		Cursor cursor = database.query("devices", new String[] {"_id"}, "usrtc=?", new String[] {usrtc}, null, null, null);
		long id = cursor.moveToFirst() ? cursor.getLong(0) : 0;
		cursor.close();
		if (id == 0 && addIfMissing) {
			ContentValues cv = new ContentValues();
			cv.put("usrtc", usrtc);
			cv.put("lastUsed", GeneralFunctions.getCurrentTimeMillis());
			id = GeneralFunctions.safeInsert(database, "devices", null, cv);
		}
		return id;
	}
}
