/*
 * Posts a notification under an id; posting again with the same id replaces the one already shown.
 */
package lorsalor.handwallet;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Posts the app's notifications. */
class NotificationHelper {

	static void showNotification(Context context, int id, Notification notification) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification);
	}
}
