package lorsalor.handwallet;

/**
 * What a widget update asks for (IntentParser reads it from the API_UPDATE_WIDGETS broadcast):
 * the widget kind (1 statistics, 2 balances, 3 category tree), the widgets, what they show, and
 * the cloud download to run first (cloud account type and process, CloudSync.autoDownloadIfNeeded).
 */
public class WidgetRequest {
	public int widgetType = 1;
	public int[] widgetIds = new int[0];
	public String action = "";
	public String widgetOptions = "";
	public int downloadStart;
	public int downloadEnd;
}
