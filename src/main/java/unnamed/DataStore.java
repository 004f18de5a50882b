package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

import lorsalor.handwallet.GeneralFunctions;

/**
 * Lists the app's server sends and the app keeps as files: the banks of a country (type 1208,
 * "banks_<country>.json", {"banks":[{"id","name","name_<language>"}]}) and the statement sources of
 * an institution (type 1209, "sources_<institution>.json", {"sync","sources":[{"sid","url","status"}]}).
 */
public class DataStore {
	private static String read(Context context, String name) {
		File f = new File(context.getFilesDir(), name);
		if (!f.exists())
			return null;
		try (FileInputStream in = new FileInputStream(f)) {
			byte[] b = new byte[(int) f.length()];
			int n = 0;
			while (n < b.length) {
				int r = in.read(b, n, b.length - n);
				if (r < 0)
					break;
				n += r;
			}
			return new String(b, 0, n, "UTF-8");
		} catch (Throwable t) {
			GeneralFunctions.logError2("DataStore.read", name + ": " + t.toString());
			return null;
		}
	}

	/** The banks of the country; none when the list was not received. */
	public static String loadBanks(Context context, long countryId) {
		String s = read(context, "banks_" + countryId + ".json");
		return s == null ? "{\"banks\":[]}" : s;
	}

	/** The sources of the institution, or null when they were not received. */
	public static JSONObject loadSources(Context context, long institutionId) {
		String s = read(context, "sources_" + institutionId + ".json");
		if (s == null)
			return null;
		try {
			return new JSONObject(s);
		} catch (Throwable t) {
			GeneralFunctions.logError2("DataStore.loadSources", t.toString());
			return null;
		}
	}
}
