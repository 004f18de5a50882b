/*
 * A click opens the ComboBox activity with comboBoxType 1078, using 1078 as the request code too
 * so the result can be matched.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class PreferencesSyncAccountsClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesSyncAccounts activity;

    PreferencesSyncAccountsClickListener (PreferencesSyncAccounts preferencesSyncAccounts) {
        this.activity = preferencesSyncAccounts;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(this.activity, ComboBox.class);
            intent.putExtra("comboBoxType", 1078);
            this.activity.startActivityForResult(intent, 1078);
        } catch (Throwable e) {
            // A failed launch is only logged; true is still returned, so the click counts as
            // handled.
            GeneralFunctions.logError2("PreferencesSync.onPreferenceClick-automatic_sync", e.toString());
        }
        return true;
    }
}
