package unnamed;

/**
 * A test's own database: the shared database connection and the adapters opened on the previous
 * test's files are dropped, and the once-per-process creation runs again.
 */
public class DataReset {

	public static void reset() {
		DatabaseHelperHolder.closeWorld();
		ActionMenu.setContextView(null);
		ActionMenu.setContext(null);
		ActionMenu.setMenu(null);
	}
}
