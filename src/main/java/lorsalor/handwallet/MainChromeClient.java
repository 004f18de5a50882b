package lorsalor.handwallet;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chrome client of the program web view: the program's console messages go to the sync log,
 * and its alerts are shown as status lines and closed.
 */
class MainChromeClient extends WebChromeClient {
	private final SyncWeb syncWeb;

	MainChromeClient(SyncWeb syncWeb) {
		this.syncWeb = syncWeb;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage message) {
		syncWeb.logInfo("SyncWeb.MainChromeClient.onConsoleMessage", message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")");
		return true;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		syncWeb.updateTextView(message);
		result.confirm();
		return true;
	}
}
