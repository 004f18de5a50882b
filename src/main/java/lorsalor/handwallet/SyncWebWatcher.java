package lorsalor.handwallet;

import java.util.TimerTask;

/** Stops a sync that has run for over half an hour. */
class SyncWebWatcher extends TimerTask {
	final SyncWeb syncWeb;

	SyncWebWatcher(SyncWeb syncWeb) {
		this.syncWeb = syncWeb;
	}

	@Override
	public void run() {
		if (syncWeb.state == 2 && syncWeb.startTime + 1800000L < GeneralFunctions.getCurrentTimeMillis()) {
			syncWeb.logError("SyncWeb.watcher", "sync stopped after 30 minutes");
			syncWeb.stopAndFreeMem(4);
		}
	}
}
