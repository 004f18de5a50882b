package lorsalor.handwallet;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chrome client of the bank web view: its console messages are logged, and kept as
 * JSLogEvents while the program collects them; its alerts are logged and closed.
 */
class SyncChromeClient extends WebChromeClient {
	private final SyncWeb syncWeb;

	SyncChromeClient(SyncWeb syncWeb) {
		this.syncWeb = syncWeb;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage message) {
		String text = message.message();
		syncWeb.logInfo("SyncWeb.SyncChromeClient.onConsoleMessage", text);
		if (syncWeb.collectingJSLogEvents && syncWeb.jsLogEvents != null
				&& (syncWeb.jsLogEventsFieldName.length() == 0 || (text != null && text.contains(syncWeb.jsLogEventsFieldName)))) {
			synchronized (syncWeb) {
				syncWeb.jsLogEvents.add(new JSLogEvent(String.valueOf(message.messageLevel()), text, message.sourceId(), message.lineNumber()));
			}
		}
		return true;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		syncWeb.logInfo("SyncWeb.SyncChromeClient.onJsAlert", "url=" + url + ", message=" + message);
		result.confirm();
		return true;
	}
}
