package lorsalor.handwallet;

/** The sync threads changed something the sync page shows: its rows are built again. */
class ResumeTextWatcher extends ResultWatcher {
	private final SyncActivity activity;

	ResumeTextWatcher(SyncActivity activity) {
		this.activity = activity;
	}

	@Override
	void onResult(int result) {
		SyncActivity.callRefreshLists(activity);
	}
}
