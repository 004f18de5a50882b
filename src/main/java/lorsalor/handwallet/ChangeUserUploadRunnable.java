package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.CloudManager;

/** Signs out of the cloud and in again (another user), then shows the user on the upload settings. */
class ChangeUserUploadRunnable implements Runnable {
	private final PreferencesCloudUpload activity;

	ChangeUserUploadRunnable(PreferencesCloudUpload activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CloudManager.changeUser(AppGlobals.cloudService, activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PreferencesCloudUpload.showUser(activity);
			}
		});
	}
}
