/*
 * Run as a thread, it passes its four report flags unchanged to SyncWeb.callSendBugReport for the
 * script interface's SyncWeb, and logs any failure instead of letting it end the thread.
 */
package lorsalor.handwallet;

/** Sends a bug report of the sync off the page's thread, with all four report options. */
class ReportBugExtendedThread extends Thread {
	private final SyncWeb$ProgramJavaScriptInterface jsInterface;
	private final boolean showToast;
	private final boolean includeDebugInfo;
	private final boolean includeDetails;
	private final boolean includeDebugInfo2;

	ReportBugExtendedThread(SyncWeb$ProgramJavaScriptInterface jsInterface, boolean showToast, boolean includeDebugInfo,
			boolean includeDetails, boolean includeDebugInfo2) {
		this.jsInterface = jsInterface;
		this.showToast = showToast;
		this.includeDebugInfo = includeDebugInfo;
		this.includeDetails = includeDetails;
		this.includeDebugInfo2 = includeDebugInfo2;
	}

	@Override
	public void run() {
		try {
			// The last argument is fixed at 0 for every report sent from here.
			SyncWeb.callSendBugReport(jsInterface.syncWeb, showToast, includeDebugInfo, includeDetails, includeDebugInfo2, 0);
		} catch (Throwable e) {
			GeneralFunctions.logError2("SyncWeb.debugReportBugB1", e.toString());
		}
	}
}
