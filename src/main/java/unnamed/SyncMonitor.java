/*
 * Wraps ReportLog: init opens it, shutdown closes it, and report adds an entry after first running
 * checkTimeouts. That check stops each of the three AppGlobals workers whose recorded time is more
 * than 60, 61 or 62 seconds old. It also copies the latest non-empty worker error into
 * lastErrorMessage.
 */
package unnamed;

import android.content.Context;

import lorsalor.handwallet.GeneralFunctions;

public class SyncMonitor {
    /**
     * Holds the last non-empty worker error seen; nothing here clears it.
     */
    public static String lastErrorMessage = "";

    public static void init(Context context) {
        ReportLog.open(context);
    }

    public static void report(int errorType, String where, String errMsg) {
        checkTimeouts();
        ReportLog.add(errorType, where, errMsg);
    }

    private static void checkTimeouts() {
        // Each worker has its own limit of 60, 61 or 62 seconds after its recorded time; errors
        // from stop are dropped so the report still gets written.
        if(GeneralFunctions.getCurrentTimeMillis() - AppGlobals.firstWorkerTime > (60 * 1000)) {
            if(AppGlobals.firstWorker != null) {
                try {
                    AppGlobals.firstWorker.stop(10);
                } catch(Throwable eErr) {
                }
            }
        }
        if(GeneralFunctions.getCurrentTimeMillis() - AppGlobals.secondWorkerTime > (61 * 1000)) {
            if(AppGlobals.secondWorker != null) {
                try {
                    AppGlobals.secondWorker.stop(10);
                } catch(Throwable eErr) {
                }
            }
        }
        if(GeneralFunctions.getCurrentTimeMillis() - AppGlobals.thirdWorkerTime > (62 * 1000)) {
            if(AppGlobals.thirdWorker != null) {
                try {
                    AppGlobals.thirdWorker.stop(10);
                } catch(Throwable eErr) {
                }
            }
        }
        // Later checks overwrite earlier ones, so if the first and third workers both hold an
        // error, the third worker's message is kept.
        if(AppGlobals.firstWorkerError != null && AppGlobals.firstWorkerError.length() > 0) {
            lastErrorMessage = AppGlobals.firstWorkerError;
        }
        if(AppGlobals.secondWorkerError != null && AppGlobals.secondWorkerError.length() > 0) {
            lastErrorMessage = AppGlobals.secondWorkerError;
        }
        if(AppGlobals.thirdWorkerError != null && AppGlobals.thirdWorkerError.length() > 0) {
            lastErrorMessage = AppGlobals.thirdWorkerError;
        }
    }

    public static void shutdown() {
        ReportLog.close();
    }
}
