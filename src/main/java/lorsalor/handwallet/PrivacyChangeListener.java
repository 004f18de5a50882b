/*
 * Handles a change to the privacy switch: the new value goes into the app-wide flag, is saved
 * under privacyEnabled, and the switch row is set to match; any failure is logged and shown as a
 * toast.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** The privacy switch: the choice is kept (key privacyEnabled) and the row shows it. */
class PrivacyChangeListener implements Preference.OnPreferenceChangeListener {
    private final PreferencesPrivacy preferences;

    PrivacyChangeListener(PreferencesPrivacy preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            // Anything but Boolean.TRUE, null included, turns privacy off.
            AppGlobals.privacyEnabled = Boolean.TRUE.equals(newValue);
            GeneralFunctions.saveBooleanPreference(preferences, "privacyEnabled", AppGlobals.privacyEnabled);
            PreferencesPrivacy.getEnabledPreference(preferences).setChecked(AppGlobals.privacyEnabled);
        } catch (Throwable t) {
            GeneralFunctions.logError2("PreferencesPrivacy.onPreferenceChange", t.toString());
            GeneralFunctions.showToastSafe(PreferencesPrivacy.getToast(preferences));
        }
        // Returning true even after a failure lets the preference take the new state.
        return true;
    }
}
