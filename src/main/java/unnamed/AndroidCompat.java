/*
 * Static one-line wrappers that return platform permission names and forward to Android APIs to
 * build a notification, read a text view's minimum height, set a layout background and toggle
 * file-URL access in web settings; none of them keeps state.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorsalor.handwallet.R;

/**
 * Small wrappers around Android platform calls.
 * 
 */
public class AndroidCompat {

	public static String readExternalStoragePermission() {
		return android.Manifest.permission.READ_EXTERNAL_STORAGE;
	}
	
	public static String fingerprintPermission() {
		return android.Manifest.permission.USE_FINGERPRINT;
	}
	
	public static String writeExternalStoragePermission() {
		return android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
	}

	/**
	 * The annotation covers the one-argument Notification.Builder constructor and
	 * getNotification(); the result has minimum priority, the app's notification icon, and fires
	 * contentIntent when tapped.
	 */
	@SuppressWarnings("deprecation")
	public static Notification buildNotification(Context context,
			CharSequence title, String text, PendingIntent contentIntent) {
		return new Notification.Builder(context)
		.setContentTitle(title)
		.setContentText(text)
		.setPriority(Notification.PRIORITY_MIN)
		.setSmallIcon(R.drawable.hwnotification)
        .setContentIntent(contentIntent)
        .getNotification();
	}

	public static int getTextViewMinHeight(TextView textView) {
		return textView.getMinHeight();
	}

	public static void setLayoutBackground(LinearLayout layout,
			Drawable background) {
		layout.setBackground(background);
	}

	/**
	 * Passes set straight through; true lets scripts loaded from file URLs read other file URLs.
	 */
	public static void setFileAccessFromFileUrls(WebSettings webSettings,
			boolean set) {
		webSettings.setAllowFileAccessFromFileURLs(set);
	}

	public static void setUniversalAccessFromFileUrls(WebSettings webSettings,
			boolean set) {
		webSettings.setAllowUniversalAccessFromFileURLs(set);
	}
	


}
