package lorsalor.handwallet;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

/**
 * Reads a widget update request from its intent. Extras: "widgetType" (1 statistics, 2
 * balances, 3 category tree), AppWidgetManager.EXTRA_APPWIDGET_IDS (or EXTRA_APPWIDGET_ID),
 * "widgetAction", "widgetOptions", and the cloud download to run first: "cloudAccountType" and
 * "downloadProcess" (0 for none).
 */
public class IntentParser {

	public static WidgetRequest parse(Intent intent) {
		WidgetRequest request = new WidgetRequest();
		if (intent == null) return request;
		request.widgetType = intent.getIntExtra("widgetType", 1);
		int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		if (ids == null) {
			int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			ids = id == AppWidgetManager.INVALID_APPWIDGET_ID ? new int[0] : new int[] {id};
		}
		request.widgetIds = ids;
		String action = intent.getStringExtra("widgetAction");
		request.action = action == null ? "" : action;
		String options = intent.getStringExtra("widgetOptions");
		request.widgetOptions = options == null ? "" : options;
		request.downloadStart = intent.getIntExtra("cloudAccountType", 0);
		request.downloadEnd = intent.getIntExtra("downloadProcess", 0);
		return request;
	}
}
