/*
 * After the cloud user is changed, shows the new user on the upload settings screen.
 */
package lorsalor.handwallet;

class ChangeUserUploadRunnable extends ChangeUserRunnable {
	private final PreferencesCloudUpload activity;

	ChangeUserUploadRunnable(PreferencesCloudUpload activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void showUser() {
		PreferencesCloudUpload.showUser(activity);
	}
}
