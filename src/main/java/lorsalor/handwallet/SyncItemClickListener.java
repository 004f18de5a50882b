package lorsalor.handwallet;

import android.view.View;
import android.widget.AdapterView;

import unnamed.TextRecord;

/** A row of the sync page: upload, download, share, or the workgroup's or a channel's menu. */
class SyncItemClickListener implements AdapterView.OnItemClickListener {
	private final SyncActivity activity;

	SyncItemClickListener(SyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object row = parent.getItemAtPosition(position);
		if (row instanceof TextRecord)
			SyncActivity.onRowClick(activity, (TextRecord) row);
	}
}
