package lorsalor.handwallet;

/** Empties the bank web view for the next page (UI thread). */
class ResetRunnable implements Runnable {
	final SyncWeb syncWeb;

	ResetRunnable(SyncWeb syncWeb) {
		this.syncWeb = syncWeb;
	}

	@Override
	public void run() {
		try {
			SyncWeb.getSyncWebView(syncWeb).stopLoading();
			SyncWeb.getSyncWebView(syncWeb).loadUrl("about:blank");
		} catch (Throwable t) {
			syncWeb.logError("SyncWeb.reset.runOnUiThread", t.toString());
		}
	}
}
