package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** The same setting as on the download screen: a download keeps no local copy first. */
class UploadNoLocalChangeListener implements Preference.OnPreferenceChangeListener {
	UploadNoLocalChangeListener(PreferencesCloudUpload host) {
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue instanceof Boolean)
			AppGlobals.downloadNoLocalBackup = (Boolean) newValue;
		return true;
	}
}
