package unnamed;

import android.webkit.WebView;

/** Calls of newer Android versions, made from code that also runs on older ones. */
public class UriPermissionHelper {

	/** Runs a "javascript:" url as script in the page (API 19 and later). */
	public static void evaluateJavascript(WebView view, String url) {
		view.evaluateJavascript(url.startsWith("javascript:") ? url.substring("javascript:".length()) : url, null);
	}

	/**
	 * Folders the app cannot keep files in: one whose path could not be found, and the system's
	 * Android/data and Android/obb folders.
	 */
	public static boolean isUriRestricted(String path, String caller, android.net.Uri uri) {
		boolean restricted = path == null || path.length() == 0 || path.contains("/Android/data") || path.contains("/Android/obb");
		if (restricted)
			lorsalor.handwallet.GeneralFunctions.logInfo(caller, "restricted uri=" + uri + ", path=" + path);
		return restricted;
	}

	/**
	 * Keeps the access the picker granted to the folder (also after a restart) and saves the folder
	 * among the granted ones (GeneralMedia.savePermission). Returns the access flags, or -1 when the
	 * access could not be kept.
	 */
	public static int persistPermission(android.net.Uri uri, android.app.Activity activity, android.content.Intent data) {
		int flags = data.getFlags() & (android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION | android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		try {
			if (!"file".equals(uri.getScheme()))
				activity.getContentResolver().takePersistableUriPermission(uri, flags);
			GeneralMedia.savePermission(activity, UriPathResolver.resolvePath(uri, activity), uri.toString());
			return flags;
		} catch (Throwable t) {
			lorsalor.handwallet.GeneralFunctions.logError2("UriPermissionHelper.persistPermission", t.toString());
			return -1;
		}
	}
}
