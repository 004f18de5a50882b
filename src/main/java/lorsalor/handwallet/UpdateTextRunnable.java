package lorsalor.handwallet;

/** Shows the sync's status text in its status view (UI thread). */
class UpdateTextRunnable implements Runnable {
	final SyncWeb syncWeb;

	UpdateTextRunnable(SyncWeb syncWeb) {
		this.syncWeb = syncWeb;
	}

	@Override
	public void run() {
		try {
			SyncWeb.getStatusView(syncWeb).setText(syncWeb.statusText);
		} catch (Throwable t) {
			syncWeb.logError("SyncWeb.updateTextview.runOnUiThread", t.toString());
		}
	}
}
