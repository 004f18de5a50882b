/*
 * Each method fetches the given view's WebSettings and sets one flag on it; the view must not be
 * null.
 */
package lorsalor.handwallet;

import android.webkit.WebView;

/** WebView settings the sync program may change. */
class WebViewSettingsHelper {

	static void setDomStorageEnabled(WebView view, boolean enabled) {
		view.getSettings().setDomStorageEnabled(enabled);
	}

	static void setLoadWithOverviewMode(WebView view, boolean enabled) {
		view.getSettings().setLoadWithOverviewMode(enabled);
	}
}
