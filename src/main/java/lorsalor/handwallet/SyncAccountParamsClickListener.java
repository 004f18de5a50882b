/*
 * Opens the ComboBox activity from the sync account parameters screen with comboBoxType 1107, and
 * uses the same value as the request code, so PreferencesSyncAccountParams receives the pick under
 * that code.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class SyncAccountParamsClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesSyncAccountParams preferences;
    SyncAccountParamsClickListener(PreferencesSyncAccountParams preferences) {this.preferences = preferences;}

    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent i = new Intent(preferences, ComboBox.class);
            i.putExtra("comboBoxType", 1107);
            preferences.startActivityForResult(i, 1107);
        } catch (Exception e) {
            GeneralFunctions.logError2("PreferencesSync.onPreferenceClick-automatic_sync", e.toString());
        }
        return true;
    }
}
