/*
 * A click opens the custom display screen through PreferencesDisplayCustomized.openCustomDisplay,
 * and returning true marks the click as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class PreferencesDisplayCustomizedClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplayCustomized activity;

    PreferencesDisplayCustomizedClickListener (PreferencesDisplayCustomized preferencesDisplayCustomized) {
        this.activity = preferencesDisplayCustomized;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferencesDisplayCustomized.openCustomDisplay(this.activity);
        return true;
    }
}
