/*
 * Maps a Boolean switch to AppGlobals.firstWorkaroundMode, 1 when on and 2 when off, and saves
 * that number as an int preference under AppGlobals.samsungBugPrefKey.
 */
package lorsalor.handwallet;

import android.preference.Preference;
import unnamed.AppGlobals;

class SumsungBugChangeListener implements Preference.OnPreferenceChangeListener {

    final PreferencesSumsungBug preferences;

    SumsungBugChangeListener(PreferencesSumsungBug preferencesSumsungBug) {
        this.preferences = preferencesSumsungBug;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newVal) {
        Boolean enabled = (Boolean) newVal;
        if (enabled != null) {
            if (enabled.booleanValue()) {
                AppGlobals.firstWorkaroundMode = 1;
            } else {
                AppGlobals.firstWorkaroundMode = 2;
            }
            // The value is saved right after it is assigned, so the stored preference and the
            // global stay in step; a null value changes neither.
            GeneralFunctions.saveIntPreference(this.preferences, AppGlobals.samsungBugPrefKey, AppGlobals.firstWorkaroundMode);
        }
        return true;
    }
}
