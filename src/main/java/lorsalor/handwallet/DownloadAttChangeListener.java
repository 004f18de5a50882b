package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Whether a download from the chosen cloud also fetches the attachments; the preference stores it. */
class DownloadAttChangeListener implements Preference.OnPreferenceChangeListener {
	DownloadAttChangeListener(PreferencesCloudDownload host) {
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue instanceof Boolean)
			AppGlobals.downloadAttachments[AppGlobals.cloudService - 1] = (Boolean) newValue;
		return true;
	}
}
