/*
 * Turns the switch's new Boolean into mode 1 or 2 in AppGlobals and saves that mode under
 * secondWorkaroundPrefKey.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** The second workaround switch: checked is mode 1, unchecked mode 2, saved at once. */
class SumsungBugSecondToggleListener implements Preference.OnPreferenceChangeListener {
    private final PreferencesSumsungBug preferences;

    SumsungBugSecondToggleListener(PreferencesSumsungBug preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newVal) {
        Boolean enabled = (Boolean) newVal;
        // A null value leaves both the mode and the preference unchanged. True is still returned,
        // so the switch accepts the change anyway.
        if (enabled != null) {
            AppGlobals.secondWorkaroundMode = enabled.booleanValue() ? 1 : 2;
            GeneralFunctions.saveIntPreference(preferences, AppGlobals.secondWorkaroundPrefKey, AppGlobals.secondWorkaroundMode);
        }
        return true;
    }
}
