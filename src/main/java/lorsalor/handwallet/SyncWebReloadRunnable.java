package lorsalor.handwallet;

/** Shows the debug web view after SyncWebLoadDataRunnable loaded a page into it (UI thread). */
class SyncWebReloadRunnable implements Runnable {
	final SyncWebLoadDataRunnable loader;

	SyncWebReloadRunnable(SyncWebLoadDataRunnable loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		SyncWeb w = loader.javaScriptInterface.syncWeb;
		SyncWeb.callSetTheContentView(SyncWeb.getFiData(w), SyncWeb.getSecondWebView(w));
	}
}
