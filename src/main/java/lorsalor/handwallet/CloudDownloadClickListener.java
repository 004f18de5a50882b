/*
 * On a preference click, starts the cloud download when GeneralFunctions.isOnline reports a
 * connection. Otherwise it shows toast message 535 through the screen's toast context. The click
 * is reported as handled in both cases.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class CloudDownloadClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesCloudDownload preferences;
    CloudDownloadClickListener(PreferencesCloudDownload preferences) {this.preferences = preferences;}
    public boolean onPreferenceClick(Preference preference) {
        if (GeneralFunctions.isOnline(preferences))
            PreferencesCloudDownload.startDownload(preferences);
        else
            GeneralFunctions.showSafeToast(535, PreferencesCloudDownload.getToastContext(preferences));
        return true;
    }
}
