/*
 * Creates a low-importance sync channel and builds the ongoing sync notification in it, since from
 * API 26 every notification must name a channel.
 */
package lorsalor.handwallet;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

/** The background sync's notification on API 26 (Oreo) and later, in its own channel. */
class NotificationBuilderO {
	/**
	 * Shared by both methods; createChannel must have run before a notification built with this id
	 * is posted, or it is not shown.
	 */
	static final String CHANNEL = "sync";

	static void createChannel(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Sync", NotificationManager.IMPORTANCE_LOW));
	}

	static Notification buildNotification(Context context, String ticker, String text, PendingIntent intent) {
		return new Notification.Builder(context, CHANNEL).setSmallIcon(R.drawable.icon).setContentTitle(ticker)
				.setTicker(ticker).setContentText(text).setContentIntent(intent).setOngoing(true).build();
	}
}
