package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorsalor.handwallet.GeneralFunctions;

/**
 * The saved graphs of the analyst (table saved_analyst): the list of saved graphs and one graph's
 * settings. Both give the same columns: _id, then the graph's settings at positions 1 to 13 and
 * its name at 14.
 */
public class DatabaseHelper {
	private static final String[] COLUMNS = { "_id", "sourceID", "subjectID", "numOfElement", "element1ID", "element2ID",
			"element3ID", "timePolicy", "startTime", "endTime", "defaultHow", "defaultStyle", "statisticsNumOfShows",
			"extraParameters", "name" };

	private final Context context;
	public SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		this.context = context;
	}

	public DatabaseHelper open() {
		database = DatabaseHelperHolder.getHelper(context).getWritableDatabase();
		return this;
	}

	/** Every saved graph, in the user's order. */
	public Cursor getAll() {
		try {
			return database.query("saved_analyst", COLUMNS, null, null, null, null, "sortOrder, _id");
		} catch (Throwable t) {
			GeneralFunctions.logError2("DatabaseHelper.getAll", t.toString());
			return null;
		}
	}

	/** The saved graph, positioned on its row (after the last row when there is none). */
	public Cursor fetch(long graphId) {
		Cursor cursor = database.query("saved_analyst", COLUMNS, "_id=?", new String[] { Long.toString(graphId) }, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}
}
