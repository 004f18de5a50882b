package lorsalor.handwallet;

import android.view.View;

/** The remark on top of the sync page: its explanation. */
class RemarkTextClickListener implements View.OnClickListener {
	private final SyncActivity activity;

	RemarkTextClickListener(SyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SyncActivity.callExplanations(activity);
	}
}
