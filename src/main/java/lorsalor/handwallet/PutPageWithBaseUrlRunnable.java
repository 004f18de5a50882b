package lorsalor.handwallet;

/** Loads a page the program built into the bank web view, with its base url (UI thread). */
class PutPageWithBaseUrlRunnable implements Runnable {
	final SyncWeb$ProgramJavaScriptInterface owner;
	final String baseUrl;
	final String html;

	PutPageWithBaseUrlRunnable(SyncWeb$ProgramJavaScriptInterface owner, String baseUrl, String html) {
		this.owner = owner;
		this.baseUrl = baseUrl;
		this.html = html;
	}

	@Override
	public void run() {
		try {
			SyncWeb.getSyncWebView(owner.syncWeb).loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
		} catch (Throwable t) {
			owner.syncWeb.logError("SyncWeb.putPageWithBaseURL.run", t.toString());
		}
	}
}
