/*
 * Sets both workaround modes to 0, both in AppGlobals and in the saved preferences, then rebuilds
 * the screen so that its controls show the reset state.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Back to the device defaults: both workarounds follow the device again (mode 0). */
class SumsungBugClickListener implements Preference.OnPreferenceClickListener {
    private final PreferencesSumsungBug preferences;

    SumsungBugClickListener(PreferencesSumsungBug preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppGlobals.firstWorkaroundMode = 0;
        AppGlobals.secondWorkaroundMode = 0;
        GeneralFunctions.saveIntPreference(preferences, AppGlobals.samsungBugPrefKey, 0);
        GeneralFunctions.saveIntPreference(preferences, AppGlobals.secondWorkaroundPrefKey, 0);
        // The rebuild runs last, so anything it reads from AppGlobals or the preferences is
        // already 0.
        PreferencesSumsungBug.rebuild(preferences);
        return true;
    }
}
