/*
 * Stores and reads the action_projects rows, each tying an action to a project with a sort order
 * and a percentage, and builds the sync element of one such line. Most methods call ensureOpen
 * before touching the database, which opens the helper's writable database when the field is null
 * or closed, so a caller that skipped open() still works. The database can also be handed in
 * through setDatabase. loadProjectsForAction can copy an action's lines to another action while
 * reading them. The cursor-returning methods leave the cursor on its first row, and the caller
 * closes it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;

/**
 * The action_projects table: each project's share of an action, in percent (the projects
 * counterpart of ActionPersonsAdapter).
 */
public class ExpenseStore extends AbstractDatabaseAdapter {
	private Context context;
	private SQLiteDatabase database;

	public ExpenseStore(Context context) {
		this.context = context;
	}

	/** One <actionProject> element of an action's sync record. */
	public static String toXml(Context context, long projectId, long sortOrder, double percentage) {
		// The project goes out as its device code and cross-device id rather than its local id,
		// which only this device knows.
		EntityRef projectRef = CloudSync.lookupRecordInfo(context, projectId, "projects");
		String xml = "<actionProject>";
		xml += GeneralFunctions.appendEscapedHtml("categoryUSRTC", projectRef.usrtc);
		xml += GeneralFunctions.toXmlElementLong("categoryXID", projectRef.xid);
		xml += GeneralFunctions.toXmlElementLong("sortOrder", sortOrder);
		xml += GeneralFunctions.toDoubleXml("projectPercentage", percentage);
		xml += "</actionProject>";
		return xml;
	}

	/**
	 * fromWhere only tags the caller in the log (10 insert, 20 load, 30, 40, 50 the later
	 * queries). After logging it opens the writable database, so the call that follows goes on.
	 */
	private void ensureOpen(int fromWhere) {
		if (database != null && database.isOpen()) return;
		GeneralFunctions.logError2("ExpenseStore.ensureOpen", "not open from " + fromWhere);
		openWritable();
	}

	@Override
	public ExpenseStore open() {
		return openWritable();
	}

	@Override
	public ExpenseStore openWritable() {
		database = DatabaseHelperHolder.getHelper(context).getWritableDatabase();
		return this;
	}

	@Override
	public SQLiteDatabase getDatabase() {
		return database;
	}

	@Override
	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	public long insertProject(long actionId, long sortOrder, long projectId, double percentage) {
		ContentValues values = new ContentValues();
		values.put("actionID", actionId);
		values.put("sortOrder", sortOrder);
		values.put("projectID", projectId);
		values.put("projectPercentage", percentage);
		ensureOpen(10);
		return GeneralFunctions.safeInsert(database, "action_projects", null, values);
	}

	/** Inserts the ActionProject lines for the action; returns how many. */
	public int insertProjects(ArrayList projects, long actionId) {
		int count = 0;
		// A null list counts as empty, and null entries are skipped and not counted. For example,
		// [a, null, b] inserts two lines and returns 2.
		for (int i = 0; projects != null && i < projects.size(); i++) {
			ActionProject project = (ActionProject) projects.get(i);
			if (project != null) {
				insertProject(actionId, project.sortOrder, project.projectId, project.percentage);
				count++;
			}
		}
		return count;
	}

	/** The action's project lines; with isCopy they are also copied to targetId. */
	public ArrayList loadProjectsForAction(long sourceActionId, long targetId, boolean isCopy) {
		ArrayList projects = new ArrayList();
		ensureOpen(20);
		Cursor cursor = database.query("action_projects", new String[] {"sortOrder", "projectID", "projectPercentage"},
				"actionID=?", new String[] {Long.toString(sourceActionId)}, null, null, "sortOrder");
		while (cursor.moveToNext()) {
			// With isCopy each line is inserted under targetId with the same sort order, project
			// and percentage before it is added to the result. The result always holds the
			// source's lines.
			if (isCopy)
				insertProject(targetId, cursor.getLong(0), cursor.getLong(1), cursor.getDouble(2));
			projects.add(new ActionProject(cursor.getLong(0), cursor.getLong(1), cursor.getDouble(2)));
		}
		cursor.close();
		return projects;
	}

	/** projectID and projectPercentage of the action's lines, the cursor on the first row. */
	public Cursor getForAction(long actionId) {
		ensureOpen(30);
		Cursor cursor = database.query("action_projects", new String[] {"projectID", "projectPercentage"},
				"actionID=?", new String[] {Long.toString(actionId)}, null, null, null);
		// With no rows, moveToFirst returns false and the cursor has no current row, so callers
		// check the count before reading.
		if (cursor != null) cursor.moveToFirst();
		return cursor;
	}

	/** Whether any action has a share in the project. */
	public boolean isProjectUsed(long projectId) {
		ensureOpen(40);
		// The limit "1" ends the query at the first match, since only whether a row exists
		// matters.
		Cursor cursor = database.query("action_projects", new String[] {"_id"}, "projectID=?",
				new String[] {Long.toString(projectId)}, null, null, null, "1");
		boolean used = cursor.moveToFirst();
		cursor.close();
		return used;
	}

	public boolean deleteByActionId(long actionId) {
		ensureOpen(50);
		// True only when at least one row was deleted. An action without project lines gives
		// false.
		return GeneralFunctions.safeDelete(database, "action_projects", "actionID=?", new String[] {Long.toString(actionId)}) > 0;
	}

	/** The projects of an action as rows of _id, sortOrder, projectID, projectPercentage, on the first row. */
	public Cursor queryProjectsForAction(long actionId) {
		// This method calls open() itself, which fetches the writable database again even when it
		// is already open.
		open();
		Cursor cursor = database.query("action_projects", new String[] {"_id", "sortOrder", "projectID", "projectPercentage"},
				"actionID=?", new String[] {Long.toString(actionId)}, null, null, "sortOrder");
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}
}
