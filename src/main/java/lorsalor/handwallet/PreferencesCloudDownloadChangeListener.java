/*
 * Copies the cloud download switch's new value into AppGlobals.downloadNoLocalBackup, so other
 * code sees it at once. A null value leaves the global as it was, and true is returned either way
 * so the preference stores the value.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class PreferencesCloudDownloadChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesCloudDownload activity;

    PreferencesCloudDownloadChangeListener (PreferencesCloudDownload preferencesCloudDownload) {
        this.activity = preferencesCloudDownload;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Boolean noLocalBackup;
        if (newValue != null && (noLocalBackup = (Boolean) newValue) != null) {
            AppGlobals.downloadNoLocalBackup = noLocalBackup;
        }
        return true;
    }
}
