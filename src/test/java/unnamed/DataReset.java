package unnamed;

/**
 * A test's own database: the shared database connection and the adapters opened on the previous
 * test's files are dropped, and the once-per-process creation runs again.
 */
public class DataReset {

	public static void reset() {
		DatabaseHelperHolder.closeConnection();
		AppGlobals.createStatus = 0;
		AppGlobals.upgradeStatus = 0;
		AppGlobals.uid = 0;
		AppGlobals.actionsDb = null;
		AppGlobals.dataStore = null;
		AppGlobals.actionCategoriesAdapter = null;
		AppGlobals.actionPersonsAdapter = null;
		AppGlobals.actionProjectsStore = null;
		AppGlobals.interestsStore = null;
		AppGlobals.linkagesStore = null;
		AppGlobals.attachmentsStore = null;
		AppGlobals.recordStore = null;
		AppGlobals.usersDb = null;
		AppGlobals.categoriesAdapter = null;
		AppGlobals.personsAdapter = null;
		AppGlobals.projectsAdapter = null;
		AppGlobals.vendorsAdapter = null;
		AppGlobals.pendingStore = null;
		AppGlobals.vendorBudgets = null;
		AppGlobals.accountCache.clear();
		ActionMenu.setContextView(null);
		ActionMenu.setContext(null);
		ActionMenu.setMenu(null);
	}
}
