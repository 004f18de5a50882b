package lorsalor.handwallet;

import android.content.Intent;

import java.util.List;

import unnamed.AppGlobals;

/**
 * The workgroups or channels in the cloud (FolderBrowseTask mode 3): a new one (share commands 1
 * and 3) is made when its name is free; to join one (2 and 4) it is picked from them (1192).
 */
class SyncFlags extends ResultWatcher {
	private final SyncActivity activity;

	SyncFlags(SyncActivity activity) {
		this.activity = activity;
	}

	@Override
	void onResult(int result) {
		int command = SyncActivity.getShareCommand(activity);
		if (result < 0) {
			GeneralFunctions.showToastSafe(SyncActivity.getToast(activity));
		}
		else if (command == 1 || command == 3) {
			List names = AppGlobals.names1192;
			for (int i = 0; names != null && i < names.size(); i++) {
				if (SyncActivity.getNewName(activity).equalsIgnoreCase((String) names.get(i))) {
					GeneralFunctions.showSafeToast(command == 1 ? 3402 : 3403, SyncActivity.getToast(activity));
					return;
				}
			}
			SyncActivity.callCreateShareAction(activity);
		}
		else if (result == 0) {
			GeneralFunctions.showSafeToast(command == 2 ? 3404 : 3405, SyncActivity.getToast(activity));
		}
		else {
			Intent intent = new Intent(activity, ComboBox.class);
			intent.putExtra("comboBoxType", 1192);
			activity.startActivityForResult(intent, 1192);
		}
	}
}
