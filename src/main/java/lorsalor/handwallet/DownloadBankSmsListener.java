/*
 * Passes the key "bankSms" and number 903 to PreferencesExtras.download when the row is tapped,
 * and reports the click as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** Companion app "bankSms" (feature 903): its store page. */
class DownloadBankSmsListener implements Preference.OnPreferenceClickListener {
    private final PreferencesExtras activity;

    DownloadBankSmsListener(PreferencesExtras activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferencesExtras.download(activity, "bankSms", 903);
        return true;
    }
}
