package lorsalor.handwallet;

/** Leaving the workgroup: once this device's mailbox is gone, the workgroup is left (status 4). */
class MailboxTextWatcher extends ResultWatcher {
	private final SyncActivity activity;

	MailboxTextWatcher(SyncActivity activity) {
		this.activity = activity;
	}

	@Override
	void onResult(int result) {
		if (result == 1) {
			SyncActivity.callUpdateWorkgroupStatus(activity, 4);
			GeneralFunctions.showSafeToast(3447, SyncActivity.getToast(activity));
			SyncActivity.callRefreshLists(activity);
		}
		else {
			GeneralFunctions.showToastSafe(SyncActivity.getToast(activity));
		}
	}
}
