package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.ShareRequestTask;
import unnamed.Strings;

/**
 * Joining a workgroup: once its database is downloaded, this device's mailbox is made in it (the
 * answer goes to the channel search field, SyncSearchTextWatcher).
 */
class GroupDownloadTextWatcher extends ResultWatcher {
	private final SyncActivity activity;

	GroupDownloadTextWatcher(SyncActivity activity) {
		this.activity = activity;
	}

	@Override
	void onResult(int result) {
		if (result == 0) {
			String mailbox = "/workgroups/" + SyncActivity.getNewName(activity) + "/mailboxes/" + GeneralFunctions.getStoragePrefix() + "/";
			new ShareRequestTask(AppGlobals.cloudService, true, SyncActivity.getChannelSearchField(activity), mailbox, activity).execute();
		}
		else {
			GeneralFunctions.safeToastShowText(GeneralFunctions.formatMessage(Strings.get(2040)), SyncActivity.getToast(activity));
		}
	}
}
