package lorsalor.handwallet;

import android.view.View;

/** Closes the remark on top of the sync page. */
class RemarkButtonClickListener implements View.OnClickListener {
	private final SyncActivity activity;

	RemarkButtonClickListener(SyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SyncActivity.hideRemark(activity);
	}
}
