/*
 * Launches PreferencesDisplayCustomized from PreferencesDisplay with request code 1, so its result
 * comes back to PreferencesDisplay. Any Throwable during the launch is turned into a toast, and
 * the click still counts as handled.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class DisplayCustomizeClickListener implements Preference.OnPreferenceClickListener  {
    final PreferencesDisplay preferences;
    DisplayCustomizeClickListener(PreferencesDisplay preferences) {
        this.preferences = preferences;
    }
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent i = new Intent(preferences, PreferencesDisplayCustomized.class);
            preferences.startActivityForResult(i,1);
        } catch (Throwable e) {
            GeneralFunctions.showToastSafe(PreferencesDisplay.getToastContext(preferences));
        }
        return true;
    }
}
