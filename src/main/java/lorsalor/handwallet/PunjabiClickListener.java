/*
 * A click on the Punjabi row of the regional settings opens the message that asks again which
 * script to use; returning true marks the click as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** Asks again which Punjabi script the texts show in. */
class PunjabiClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesRegionalSettings settings;

    PunjabiClickListener(PreferencesRegionalSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferencesRegionalSettings.openPunjabiMessage(settings);
        return true;
    }
}
