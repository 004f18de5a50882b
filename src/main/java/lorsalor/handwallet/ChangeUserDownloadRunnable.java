/*
 * After the cloud user is changed, shows the new user on the download settings screen.
 */
package lorsalor.handwallet;

class ChangeUserDownloadRunnable extends ChangeUserRunnable {
	private final PreferencesCloudDownload activity;

	ChangeUserDownloadRunnable(PreferencesCloudDownload activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void showUser() {
		PreferencesCloudDownload.showUser(activity);
	}
}
