/*
 * Ends the web sync's screen: fetches SyncWeb's FIData and, when present, reports the sync
 * finished.
 */
package lorsalor.handwallet;

/** Closes the sync screen (UI thread). */
class CloseRunnable implements Runnable {
	final SyncWeb syncWeb;

	CloseRunnable(SyncWeb syncWeb) {
		this.syncWeb = syncWeb;
	}

	@Override
	public void run() {
		FIData screen = SyncWeb.getFiData(syncWeb);
		if (screen != null)
			screen.onSyncFinished(true, false);
	}
}
