package lorsalor.handwallet;

import android.graphics.Paint;
import android.webkit.WebView;

/** Calls of API 11 (Honeycomb) and later. */
class NotificationBuilderHC {

	static void setLayerType(WebView view, int layerType, Paint paint) {
		view.setLayerType(layerType, paint);
	}

	/** A touch outside a dialog-like screen does (not) close it. */
	static void configureActivity(android.app.Activity activity, boolean finishOnTouchOutside) {
		activity.setFinishOnTouchOutside(finishOnTouchOutside);
	}
}
