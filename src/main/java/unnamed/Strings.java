package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.R;

/**
 * The app's string table: slot n holds the text of R.string.rn, filled by
 * TextResourceLoader.loadStrings for the current locale. Ids out of range, or read before the
 * table is loaded, give "".
 */
public class Strings {
	public static final int SIZE = 3748;

	private static final String[] table = new String[SIZE];
	private static String[] english;
	private static String loadedName;
	private static Context appContext;

	/** Fills the table unless it is filled already; force, or AppGlobals.reloadStrings, refills it. */
	public static synchronized void load(boolean force, Context context) {
		if (context == null)
			return;
		if (!force && !AppGlobals.reloadStrings && loadedName != null)
			return;
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		TextResourceLoader.loadStrings(context, table);
		String name = context.getString(R.string.rsc_name);
		// The app's resources hold the English texts; another language's come from its language file.
		loadedName = (name.equals("en") || name.equals("en-rGB") || readLanguageFile(context, name, table)) ? name : "";
		AppGlobals.reloadStrings = false;
	}

	public static void reload(boolean force, Context context) {
		load(force, context);
	}

	/** True once the table holds the texts of the language resource rscName. */
	public static boolean isLoaded(String rscName) {
		return loadedName != null && loadedName.equals(rscName);
	}

	public static boolean isResourceLoaded(String rscName) {
		return isLoaded(rscName);
	}

	/** A language file is needed when the table does not yet hold the texts of the context's language. */
	public static boolean isDbNeeded(Context context) {
		return !isLoaded(context.getString(R.string.rsc_name));
	}

	/** The last update of the loaded language: text 1 of that language, "" if it is not loaded. */
	public static String getDbLastUpdate(String rscName) {
		return isLoaded(rscName) ? get(1) : "";
	}

	public static String get(int id) {
		if (AppGlobals.reloadStrings && appContext != null)
			load(true, appContext);
		if (id <= 0 || id >= SIZE || table[id] == null)
			return "";
		return table[id];
	}

	public static String getString(int id) {
		return get(id);
	}

	public static String lookup(int id) {
		return get(id);
	}

	public static String getText(int id) {
		return get(id);
	}

	public static String g(int id) {
		return get(id);
	}

	public static String getMsg(int id) {
		return get(id);
	}

	public static String[] getArray(short[] ids) {
		String[] out = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			out[i] = get(ids[i]);
		return out;
	}

	public static String[] getArray(int[] ids) {
		String[] out = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			out[i] = get(ids[i]);
		return out;
	}

	public static String[] getStrings(short[] ids) {
		return getArray(ids);
	}

	public static String[] getStrings(int[] ids) {
		return getArray(ids);
	}

	public static String[] getStringArray(short[] ids) {
		return getArray(ids);
	}

	public static String[] getStringArray(int[] ids) {
		return getArray(ids);
	}

	public static int[] toInts(short[] ids) {
		int[] out = new int[ids.length];
		for (int i = 0; i < ids.length; i++)
			out[i] = ids[i];
		return out;
	}

	/** The text of string id n (TextRecord.setTextIds hands string ids). */
	public static String intToString(int n) {
		return get(n);
	}

	/** The text of the choice whose value is option; "" when no value matches. */
	public static String getChoiceString(int option, int[] choiceIds, int[] values) {
		for (int i = 0; i < values.length && i < choiceIds.length; i++)
			if (values[i] == option)
				return get(choiceIds[i]);
		return "";
	}

	/** The text whose key is id, from parallel key and text-id arrays; null when no key matches. */
	public static String findText(long id, long[] keys, int[] nameIds) {
		for (int i = 0; i < keys.length && i < nameIds.length; i++)
			if (keys[i] == id)
				return get(nameIds[i]);
		return null;
	}

	public static String lookupDefaultName(long id, long[] ids, int[] names) {
		return findText(id, ids, names);
	}

	/** Text id in English, whatever the app's language; "" before the table was first loaded. */
	public static synchronized String getEnglishStr(int id) {
		if (english == null) {
			if (appContext == null)
				return "";
			Configuration conf = new Configuration(appContext.getResources().getConfiguration());
			conf.setLocale(new Locale("en"));
			english = new String[SIZE];
			TextResourceLoader.loadStrings(appContext.createConfigurationContext(conf), english);
		}
		if (id <= 0 || id >= SIZE || english[id] == null)
			return "";
		return english[id];
	}

	/**
	 * Reads the language file of rscName (downloaded beside the database) into strings: a line
	 * "#rscName", then lines "n<TAB>text" ("\\n" in a text is a line break). False when the file is
	 * missing, is another language's, or holds no text.
	 */
	private static boolean readLanguageFile(Context context, String rscName, String[] strings) {
		File file = context.getDatabasePath(GeneralFunctions.getLangDbFileName(rscName));
		if (!file.exists())
			return false;
		int count = 0;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			if (!("#" + rscName).equals(in.readLine()))
				return false;
			String line;
			while ((line = in.readLine()) != null) {
				int tab = line.indexOf('\t');
				int n = tab > 0 ? GeneralFunctions.parseIntOr(line.substring(0, tab), 0) : 0;
				if (n > 0 && n < strings.length) {
					strings[n] = line.substring(tab + 1).replace("\\n", "\n");
					count++;
				}
			}
		} catch (Exception e) {
			GeneralFunctions.logError2("Strings.readLanguageFile", e.toString());
			return false;
		}
		return count > 0;
	}
}
