/*
 * Passes the key "budget" and number 902 to PreferencesExtras.download when the row is tapped, and
 * reports the click as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** Companion app "budget" (feature 902): its store page. */
class DownloadBudgetAppListener implements Preference.OnPreferenceClickListener {
    private final PreferencesExtras activity;

    DownloadBudgetAppListener(PreferencesExtras activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferencesExtras.download(activity, "budget", 902);
        return true;
    }
}
