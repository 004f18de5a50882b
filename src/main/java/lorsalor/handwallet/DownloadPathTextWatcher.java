/*
 * Turns the integer result of a download into a message on the sync screen's toast, and refreshes
 * that screen's lists only after success.
 */
package lorsalor.handwallet;

import unnamed.Strings;

/** The database downloaded from the cloud (CloudDownloadTask's result): done, or why not. */
class DownloadPathTextWatcher extends ResultWatcher {
	private final SyncActivity activity;

	DownloadPathTextWatcher(SyncActivity activity) {
		this.activity = activity;
	}

	@Override
	void onResult(int result) {
		// -22 and -21 are checked before the general negative case, since they are negative too
		// and would otherwise get the generic failure message.
		if (result == -22)
			GeneralFunctions.showSafeToast(2042, SyncActivity.getToast(activity));
		else if (result == -21)
			GeneralFunctions.showSafeToast(2041, SyncActivity.getToast(activity));
		else if (result < 0)
			GeneralFunctions.safeToastShowText(GeneralFunctions.formatMessage(Strings.get(2040)), SyncActivity.getToast(activity));
		else {
			GeneralFunctions.safeToastShowText(GeneralFunctions.formatMessage(Strings.get(2038)), SyncActivity.getToast(activity));
			// The lists are refreshed only for a zero or positive result.
			SyncActivity.callRefreshLists(activity);
		}
	}
}
