package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import lorsalor.handwallet.GeneralFunctions;

/** Files behind the addresses other apps hand back. */
public class FileUtils {
	/**
	 * The path of the file at uri: a file address as it is, a media address by its data column,
	 * other content copied into the app's cache ("<tag>_<name>") first. "" when it cannot be read.
	 */
	public static String getFilePath(String tag, Context context, Uri uri) {
		if (uri == null)
			return "";
		if ("file".equals(uri.getScheme()))
			return uri.getPath() == null ? "" : uri.getPath();
		String name = "recording";
		Cursor c = null;
		try {
			c = context.getContentResolver().query(uri, null, null, null, null);
			if (c != null && c.moveToFirst()) {
				int data = c.getColumnIndex("_data");
				if (data >= 0 && c.getString(data) != null && new File(c.getString(data)).exists())
					return c.getString(data);
				int display = c.getColumnIndex("_display_name");
				if (display >= 0 && c.getString(display) != null)
					name = c.getString(display);
			}
		} catch (Throwable t) {
			GeneralFunctions.logError2("FileUtils.getFilePath", t.toString());
		} finally {
			if (c != null)
				c.close();
		}
		File out = new File(context.getCacheDir(), tag + "_" + new File(name).getName());
		try (InputStream in = context.getContentResolver().openInputStream(uri); FileOutputStream os = new FileOutputStream(out)) {
			if (in == null)
				return "";
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;)
				os.write(b, 0, n);
			return out.getAbsolutePath();
		} catch (Throwable t) {
			GeneralFunctions.logError2("FileUtils.getFilePath", t.toString());
			return "";
		}
	}
}
