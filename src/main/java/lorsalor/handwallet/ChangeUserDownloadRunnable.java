package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.CloudManager;

/** Signs out of the cloud and in again (another user), then shows the user on the download settings. */
class ChangeUserDownloadRunnable implements Runnable {
	private final PreferencesCloudDownload activity;

	ChangeUserDownloadRunnable(PreferencesCloudDownload activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CloudManager.changeUser(AppGlobals.cloudService, activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PreferencesCloudDownload.showUser(activity);
			}
		});
	}
}
