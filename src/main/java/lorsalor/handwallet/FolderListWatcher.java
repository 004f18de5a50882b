package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * The folders a FolderBrowseTask found: with some, the pick list of the type opens (its answer
 * comes back with the type as request code); with none, toast emptyMessage.
 */
abstract class FolderListWatcher extends ResultWatcher {
	private final Activity activity;
	private final int comboBoxType;
	private final int emptyMessage;

	FolderListWatcher(Activity activity, int comboBoxType, int emptyMessage) {
		this.activity = activity;
		this.comboBoxType = comboBoxType;
		this.emptyMessage = emptyMessage;
	}

	Toast toast() {
		return activity instanceof SyncActivity ? SyncActivity.getToast((SyncActivity) activity) : PreferencesCloudDownload.getMessageView((PreferencesCloudDownload) activity);
	}

	@Override
	void onResult(int result) {
		if (result < 0) {
			GeneralFunctions.showToastSafe(toast());
		}
		else if (result == 0) {
			GeneralFunctions.showSafeToast(emptyMessage, toast());
		}
		else {
			Intent intent = new Intent(activity, ComboBox.class);
			intent.putExtra("comboBoxType", comboBoxType);
			activity.startActivityForResult(intent, comboBoxType);
		}
	}
}
