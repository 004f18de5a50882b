/*
 * Hands each preference click to PreferencesDisplayCustomized.handlePreferenceClick with the
 * owning screen and reports it as handled; which preference was clicked is not passed on.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class DisplayCustomizedClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplayCustomized preferences;
    DisplayCustomizedClickListener(PreferencesDisplayCustomized preferences) {this.preferences = preferences; }

    public boolean onPreferenceClick(Preference preference) {
        PreferencesDisplayCustomized.handlePreferenceClick(preferences);
        return true;
    }
}
