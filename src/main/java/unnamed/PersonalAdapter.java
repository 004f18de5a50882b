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
}
