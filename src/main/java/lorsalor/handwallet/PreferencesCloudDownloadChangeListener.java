package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class PreferencesCloudDownloadChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesCloudDownload activity;

    PreferencesCloudDownloadChangeListener (PreferencesCloudDownload preferencesCloudDownload) {
        this.activity = preferencesCloudDownload;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        Boolean bool;
        if (obj != null && (bool = (Boolean) obj) != null) {
            // Only the in-memory global is set here. Returning true lets the preference persist
            // the value itself.
            AppGlobals.downloadNoLocalBackup = bool;
        }
        return true;
    }
}
