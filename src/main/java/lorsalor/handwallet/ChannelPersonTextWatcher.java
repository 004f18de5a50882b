package lorsalor.handwallet;

/** Leaving a channel: once this device's mailbox is gone, the channel is left (status 4). */
class ChannelPersonTextWatcher extends ResultWatcher {
	private final SyncActivity activity;

	ChannelPersonTextWatcher(SyncActivity activity) {
		this.activity = activity;
	}

	@Override
	void onResult(int result) {
		if (result == 1) {
			SyncActivity.callUpdateChannelStatus(activity, 4);
			GeneralFunctions.showSafeToast(3449, SyncActivity.getToast(activity));
			SyncActivity.callRefreshLists(activity);
		}
		else {
			GeneralFunctions.showToastSafe(SyncActivity.getToast(activity));
		}
	}
}
