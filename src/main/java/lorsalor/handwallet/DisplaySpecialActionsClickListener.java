/*
 * Hands each preference click to PreferencesDisplaySpecialActions.handlePreferenceClick with the
 * owning screen, ignoring which preference fired, and returns true so the click is treated as
 * handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class DisplaySpecialActionsClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplaySpecialActions preferences;
    DisplaySpecialActionsClickListener(PreferencesDisplaySpecialActions preferences) {this.preferences = preferences;}

    public boolean onPreferenceClick(Preference preference) {
        PreferencesDisplaySpecialActions.handlePreferenceClick(preferences);
        return true;
    }
}
