package unnamed;

import android.webkit.WebView;

/** Calls of newer Android versions, made from code that also runs on older ones. */
public class UriPermissionHelper {

	/** Runs a "javascript:" url as script in the page (API 19 and later). */
	public static void evaluateJavascript(WebView view, String url) {
		view.evaluateJavascript(url.startsWith("javascript:") ? url.substring("javascript:".length()) : url, null);
	}
}
