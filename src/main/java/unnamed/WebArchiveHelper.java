package unnamed;

import android.webkit.WebView;

/** Saves the page a WebView shows as a web archive file at path (its plain form, without a callback). */
public class WebArchiveHelper {
	public static void saveWebArchive(WebView webView, String path) {
		webView.saveWebArchive(path);
	}
}
