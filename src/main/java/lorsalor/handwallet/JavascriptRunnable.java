/*
 * Runs a script in the SyncWeb main WebView, using evaluateJavascript from API level 19 and
 * loadUrl below it.
 */
package lorsalor.handwallet;

class JavascriptRunnable implements Runnable {
	final SyncWeb host;
	final String script;
	
	JavascriptRunnable(SyncWeb host, String script) {
		this.host = host;
		this.script = script;
	}
	
	@Override
	public void run() {
		try {
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			if (currentapiVersion < 19) {
				// Before API level 19 the script must be a javascript: URL for loadUrl to run it.
				SyncWeb.getMainWebView(host).loadUrl(script);
			} else {
				SyncWeb.getMainWebView(host).evaluateJavascript(script, null);
			}
		} catch (Exception e1) {
		}
	}
	
}
