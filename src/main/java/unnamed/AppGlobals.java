package unnamed;

/**
 * The app's global state: settings read at start and values shared between screens, all static.
 */
public class AppGlobals {
	/** Set after a language change; the string table reloads itself on its next read. */
	public static boolean reloadStrings;
	/** True once the saved settings were read (GeneralFunctions.loadPreferences). */
	public static boolean globalsLoaded;
	/** The app's language code ("" = the device's). */
	public static String language = "";
	/** Font option: 0 system, 1 sans, 2 serif, 3 monospace, 4 Gurmukhi. */
	public static int fontIndex;
}
