package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorsalor.handwallet.GeneralFunctions;

/**
 * The user's own fields of an action (table personal_fields): the list of fields, with the
 * table's columns in their order (the name at 5), and removing one.
 */
public class PersonalAdapter {
	private final Context context;
	private SQLiteDatabase database;

	public PersonalAdapter(Context context) {
		this.context = context;
	}

	public PersonalAdapter open() {
		database = DatabaseHelperHolder.getHelper(context).getWritableDatabase();
		return this;
	}

	public Cursor getAll() {
		try {
			return database.query("personal_fields", null, null, null, null, null, "sortOrder, _id");
		} catch (Throwable t) {
			GeneralFunctions.logError2("PersonalAdapter.getAll", t.toString());
			return null;
		}
	}

	public boolean delete(long id) {
		if (database == null)
			open();
		return database.delete("personal_fields", "_id=?", new String[] { Long.toString(id) }) > 0;
	}

	/** The number of personal fields. */
	public int getFieldCount() {
		if (database == null)
			open();
		Cursor c = database.rawQuery("select count(*) from personal_fields", null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** The type and name of the field; type 0 when there is no such field. */
	public FieldValue getFieldValue(long id) {
		if (database == null)
			open();
		FieldValue value = new FieldValue();
		Cursor c = database.query("personal_fields", new String[] {"typeID", "name"}, "_id=?",
				new String[] {Long.toString(id)}, null, null, null);
		try {
			if (c.moveToFirst()) {
				value.type = c.getInt(0);
				value.name = c.getString(1) == null ? "" : c.getString(1);
			}
		} finally {
			c.close();
		}
		return value;
	}

	/** The values of a list field, comma separated ("" for other fields). */
	public String getListValues(long id) {
		if (database == null)
			open();
		Cursor c = database.query("personal_fields", new String[] {"listValues"}, "_id=?",
				new String[] {Long.toString(id)}, null, null, null);
		try {
			return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
		} finally {
			c.close();
		}
	}

	/** Adds a field (id 0; it goes last) or changes one; the field's id, or -1. */
	public long save(long id, int type, String name, String listValues) {
		if (database == null)
			open();
		android.content.ContentValues values = new android.content.ContentValues();
		values.put("typeID", type);
		values.put("name", name);
		values.put("listValues", listValues);
		values.put("ts", GeneralFunctions.getCurrentTimeMillis());
		if (id > 0)
			return database.update("personal_fields", values, "_id=?", new String[] {Long.toString(id)}) > 0 ? id : -1;
		values.put("defineTime", GeneralFunctions.getCurrentTimeMillis());
		values.put("sortOrder", getFieldCount() + 1);
		values.put("subType", 0);
		values.put("description", "");
		values.put("extraParams", "");
		values.put("relevantConditions", "");
		values.put("isOptional", 1);
		values.put("isVisible", 1);
		values.put("pid", AppGlobals.pid);
		values.put("uid", AppGlobals.uid);
		values.put("xid", 0);
		return database.insert("personal_fields", null, values);
	}
}
