package lorsalor.handwallet;

import android.webkit.WebSettings;

/** Settings calls of API 16 (Jelly Bean) and later. */
class NotificationBuilderJB {

	static void allowUniversalAccess(WebSettings settings, boolean allow) {
		settings.setAllowUniversalAccessFromFileURLs(allow);
	}

	static void allowFileAccess(WebSettings settings, boolean allow) {
		settings.setAllowFileAccessFromFileURLs(allow);
	}
}
