package lorsalor.handwallet;

import android.content.Context;

import unnamed.AppGlobals;

/**
 * Every five minutes while sync is on, starts the upload again when changes are still queued
 * (one that failed offline goes out once the device is back online).
 */
public class UploadWatchdogThread extends Thread {
	private static final long INTERVAL_MS = 5 * 60 * 1000L;
	private final Context context;

	public UploadWatchdogThread(Context context) {
		this.context = context;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (AppGlobals.syncEnabled) {
			try {
				Thread.sleep(INTERVAL_MS);
				GeneralFunctions.openWalletDatabase(context);
				if (AppGlobals.changesDb.countPendingChanges() > 0)
					CloudSync.startUploadThread(context);
			} catch (InterruptedException e) {
				return;
			} catch (Throwable t) {
				GeneralFunctions.logError2("UploadWatchdogThread.run", t.toString());
			}
		}
	}
}
