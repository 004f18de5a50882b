package lorsalor.handwallet;

import android.preference.Preference;

/** Uploads to this device's folder in the cloud now. */
class UploadFolderClickListener implements Preference.OnPreferenceClickListener {
	private final PreferencesCloudUpload host;

	UploadFolderClickListener(PreferencesCloudUpload host) {
		this.host = host;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		PreferencesCloudUpload.startUpload(host);
		return true;
	}
}
