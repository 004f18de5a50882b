package lorsalor.handwallet;

/** Loads a page the program built into the bank web view (UI thread). */
class PutPageRunnable implements Runnable {
	final SyncWeb$ProgramJavaScriptInterface owner;
	final String html;

	PutPageRunnable(SyncWeb$ProgramJavaScriptInterface owner, String html) {
		this.owner = owner;
		this.html = html;
	}

	@Override
	public void run() {
		try {
			SyncWeb.getSyncWebView(owner.syncWeb).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		} catch (Throwable t) {
			owner.syncWeb.logError("SyncWeb.putPage.run", t.toString());
		}
	}
}
