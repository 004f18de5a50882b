/*
 * Passes the key "personalFinance" and number 904 to PreferencesExtras.download when the row is
 * tapped, and reports the click as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** Companion app "personalFinance" (feature 904): its store page. */
class DownloadPersonalFinanceListener implements Preference.OnPreferenceClickListener {
    private final PreferencesExtras activity;

    DownloadPersonalFinanceListener(PreferencesExtras activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferencesExtras.download(activity, "personalFinance", 904);
        return true;
    }
}
