package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The base of the table adapters. Each adapter keeps its own database handle and opens it its own
 * way; open() opens it for writing through openWritable(), which each adapter that is opened
 * through the base overrides.
 *
 * The tree adapters (categories, persons, projects) are used through this type by the budget
 * code: getById, getChildren and getParentId reach each one's own queries. The other slots
 * declare the names the adapters override; an adapter that has no such query answers null, 0 or
 * -1 from here.
 */
public abstract class AbstractDatabaseAdapter {

	public AbstractDatabaseAdapter open() {
		return openWritable();
	}

	public AbstractDatabaseAdapter openWritable() {
		return this;
	}

	public AbstractDatabaseAdapter openReadable() {
		return openWritable();
	}

	public AbstractDatabaseAdapter useReadableDatabase() {
		return openReadable();
	}

	public SQLiteDatabase getDatabase() {
		return null;
	}

	public void setDatabase(SQLiteDatabase database) {
	}

	// ---- one row by its id

	public Cursor getById(long id) {
		return null;
	}

	public Cursor fetchElement(long id) {
		return getById(id);
	}

	public Cursor fetchById(long id) {
		return getById(id);
	}

	public Cursor fetchPersonById(long id) {
		return getById(id);
	}

	public Cursor queryActionById(long id) {
		return getById(id);
	}

	public Cursor queryById(long id) {
		return getById(id);
	}

	public Cursor queryPersonById(long id) {
		return getById(id);
	}

	public Cursor queryActionCategories(long id) {
		return getById(id);
	}

	// ---- the name of one row

	public Cursor fetchElementName(long id) {
		return null;
	}

	public Cursor fetchNameById(long id) {
		return fetchElementName(id);
	}

	// ---- a tree row's children (ids; the "names" variants also the names) and parent

	public Cursor getChildren(long parentId) {
		return null;
	}

	public Cursor fetchChildIdsForBudget(long parentId) {
		return getChildren(parentId);
	}

	public Cursor fetchAnalystChildIds(long parentId) {
		return getChildren(parentId);
	}

	public Cursor fetchBudgetIdsByFatherId(long parentId) {
		return getChildren(parentId);
	}

	public Cursor fetchAllElementsForActionsFilterWithFatherID(long parentId) {
		return null;
	}

	public Cursor fetchChildIdsForActions(long parentId) {
		return fetchAllElementsForActionsFilterWithFatherID(parentId);
	}

	public Cursor fetchActionChildIds(long parentId) {
		return fetchAllElementsForActionsFilterWithFatherID(parentId);
	}

	public Cursor fetchIdsByFatherId(long parentId) {
		return fetchAllElementsForActionsFilterWithFatherID(parentId);
	}

	public Cursor fetchAllElementsIncludingNamesForActionsFilterWithFatherID(long parentId) {
		return null;
	}

	public Cursor fetchChildIdsWithNamesForActions(long parentId) {
		return fetchAllElementsIncludingNamesForActionsFilterWithFatherID(parentId);
	}

	public Cursor fetchChildIdsAndNames(long parentId) {
		return fetchAllElementsIncludingNamesForActionsFilterWithFatherID(parentId);
	}

	public Cursor fetchIdNamesByFatherId(long parentId) {
		return fetchAllElementsIncludingNamesForActionsFilterWithFatherID(parentId);
	}

	/** The parent's id, 0 or less for a root row. */
	public long getParentId(long id) {
		return -1;
	}

	public long findFatherId(long id) {
		return getParentId(id);
	}

	public long fetchFatherId(long id) {
		return getParentId(id);
	}

	// ---- the sign/status of a row under a parent

	public short checkSortOrder(long first, long second) {
		return 0;
	}

	public short findChildSign(long first, long second) {
		return checkSortOrder(first, second);
	}

	public short fetchShortField(long first, long second) {
		return checkSortOrder(first, second);
	}

	public short getStatus(long first, long second) {
		return checkSortOrder(first, second);
	}

	// ---- the ids and amounts of one action's split lines

	public ActionCategoryList fetchAmountList(long actionId) {
		return null;
	}

	public ActionCategoryList getActionPersons(long actionId) {
		return fetchAmountList(actionId);
	}
}
