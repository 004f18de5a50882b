package lorsalor.handwallet;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.webkit.WebView;

/** Calls of API 11 (Honeycomb) and later. */
class NotificationBuilderHC {

	static Notification buildNotification(Context context, String ticker, String text, PendingIntent intent) {
		return new Notification.Builder(context).setSmallIcon(R.drawable.icon).setContentTitle(ticker).setTicker(ticker)
				.setContentText(text).setContentIntent(intent).setOngoing(true).getNotification();
	}

	/** Runs the background sync task on the pool, so it does not wait behind other tasks. */
	static void executeTask(WidgetUpdateTask task) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	static void setLayerType(WebView view, int layerType, Paint paint) {
		view.setLayerType(layerType, paint);
	}

	/** A touch outside a dialog-like screen does (not) close it. */
	static void configureActivity(android.app.Activity activity, boolean finishOnTouchOutside) {
		activity.setFinishOnTouchOutside(finishOnTouchOutside);
	}
}
