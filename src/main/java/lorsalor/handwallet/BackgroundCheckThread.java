/*
 * Runs an endless daemon loop. Each pass checks whether AppGlobals.syncStatus and the current
 * network type allow a sync, and whether DataSyncTask.hasPendingSync reports pending work. If both
 * hold, it posts a PollResultTask to the main thread's Looper, then sleeps
 * AppGlobals.syncCheckInterval milliseconds. Any Throwable in a pass is swallowed so the loop
 * keeps going.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.AppGlobals;
import unnamed.DataSyncTask;

class BackgroundCheckThread extends Thread {
    final Context context;

    BackgroundCheckThread(Context context) {
        this.context = context;
        // As a daemon thread, it does not keep the process alive, even though run never returns.
        setDaemon(true);
    }

    @Override
    public void run() {
        boolean pendingDataSync;
        while (true) {
            try {
                int networkType = GeneralFunctions.getNetworkType(this.context);
                int i = AppGlobals.syncStatus;
                // mode 1 accepts any network, mode 2 only network type 1
                if ((i == 1 && networkType > -1) || (i == 2 && networkType == 1)) {
                    pendingDataSync = true;
                } else {
                    pendingDataSync = false;
                }
                if (pendingDataSync) {
                    // This is only asked after the network check passed, so no pending-work query
                    // runs on a disallowed network.
                    pendingDataSync = DataSyncTask.hasPendingSync(this.context);
                }
                if (pendingDataSync) {
                    new Handler(Looper.getMainLooper()).post(new PollResultTask(this));
                }
            } catch (Throwable e) {
            }
            try {
                Thread.sleep(AppGlobals.syncCheckInterval);
            } catch (Throwable e2) {
            }
        }
    }
}
