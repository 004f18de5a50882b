package lorsalor.handwallet;

/** Shows the bank page (fiSyncWebView) on the sync screen, so the user can see or answer it. */
class ShowWebViewRunnable implements Runnable {
	final SyncWeb$ProgramJavaScriptInterface owner;

	ShowWebViewRunnable(SyncWeb$ProgramJavaScriptInterface owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		SyncWeb.callSetTheContentView(SyncWeb.getFiData(owner.syncWeb), SyncWeb.getSyncWebView(owner.syncWeb));
	}
}
