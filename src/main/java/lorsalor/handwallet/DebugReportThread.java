/*
 * When started, calls SyncWeb.callSendBugReport on this thread's own stack, passing the three
 * captured flags followed by true and 0. The SyncWeb is the one reached through the JavaScript
 * interface given at construction.
 */
package lorsalor.handwallet;

class DebugReportThread extends Thread {
    private final SyncWeb$ProgramJavaScriptInterface jsInterface;
    private final boolean debugMode;
    private final boolean showStatus;
    private final boolean forceRefresh;

    DebugReportThread(SyncWeb$ProgramJavaScriptInterface jsInterface, boolean debugMode, boolean showStatus, boolean forceRefresh) {
        this.jsInterface = jsInterface;
        this.debugMode = debugMode;
        this.showStatus = showStatus;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        try {
            // Any throwable is logged under a fixed tag, so a failed report ends the thread
            // without propagating.
            SyncWeb.callSendBugReport(this.jsInterface.syncWeb, this.debugMode, this.showStatus, this.forceRefresh, true, 0);
        } catch (Throwable e) {
            GeneralFunctions.logError2("SyncWeb.debugReportBugA1", e.toString());
        }
    }
}
