/*
 * Turns a result code into a toast on the host that created it, SyncActivity or
 * PreferencesCloudUpload, using that host's own toast: 0 shows string 2035 and any other value
 * 2036.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.widget.Toast;

import unnamed.Strings;

/** The database uploaded to the cloud (CloudUploadTask's result): done or failed. */
class UploadPathTextWatcher extends ResultWatcher {
	private final Activity activity;

	UploadPathTextWatcher(SyncActivity activity) {
		this.activity = activity;
	}

	UploadPathTextWatcher(PreferencesCloudUpload activity) {
		this.activity = activity;
	}

	@Override
	void onResult(int result) {
		Toast toast = activity instanceof SyncActivity ? SyncActivity.getToast((SyncActivity) activity) : PreferencesCloudUpload.getToast((PreferencesCloudUpload) activity);
		GeneralFunctions.safeToastShowText(GeneralFunctions.formatMessage(Strings.get(result == 0 ? 2035 : 2036)), toast);
	}
}
