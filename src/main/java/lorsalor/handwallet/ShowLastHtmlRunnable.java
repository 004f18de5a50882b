package lorsalor.handwallet;

/** Shows the debug web view, which the program just filled, on the sync screen (UI thread). */
class ShowLastHtmlRunnable implements Runnable {
	final SyncWeb$ProgramJavaScriptInterface owner;

	ShowLastHtmlRunnable(SyncWeb$ProgramJavaScriptInterface owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		SyncWeb.callSetTheContentView(SyncWeb.getFiData(owner.syncWeb), SyncWeb.getSecondWebView(owner.syncWeb));
	}
}
