/*
 * Wraps calls that exist from API 16: the ongoing sync notification built with build(), and the
 * web view's switches for file URL access.
 */
package lorsalor.handwallet;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.webkit.WebSettings;

/** Calls of API 16 (Jelly Bean) and later. */
class NotificationBuilderJB {

	static Notification buildNotification(Context context, String ticker, String text, PendingIntent intent) {
		// The notification is ongoing, so the user cannot swipe it away; the title and the ticker
		// show the same text.
		return new Notification.Builder(context).setSmallIcon(R.drawable.icon).setContentTitle(ticker).setTicker(ticker)
				.setContentText(text).setContentIntent(intent).setOngoing(true).build();
	}

	static void allowUniversalAccess(WebSettings settings, boolean allow) {
		settings.setAllowUniversalAccessFromFileURLs(allow);
	}

	static void allowFileAccess(WebSettings settings, boolean allow) {
		settings.setAllowFileAccessFromFileURLs(allow);
	}
}
