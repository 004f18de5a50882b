/*
 * Passes the key "ie" and number 905 to PreferencesExtras.download when the row is tapped, and
 * reports the click as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** Companion app "ie" (feature 905): its store page. */
class DownloadExcelListener implements Preference.OnPreferenceClickListener {
    private final PreferencesExtras activity;

    DownloadExcelListener(PreferencesExtras activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferencesExtras.download(activity, "ie", 905);
        return true;
    }
}
