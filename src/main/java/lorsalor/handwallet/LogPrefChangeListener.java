/*
 * Maps the log switch to the global secureMode flag and saves that int through the files screen.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** The log switch: on is mode 1, off 0, kept under key secureMode. */
class LogPrefChangeListener implements Preference.OnPreferenceChangeListener {
    private final PreferencesFiles files;

    LogPrefChangeListener(PreferencesFiles files) {
        this.files = files;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Null or any non-Boolean value counts as off, so the flag is only ever 1 or 0.
        AppGlobals.secureMode = Boolean.TRUE.equals(newValue) ? 1 : 0;
        GeneralFunctions.saveIntPreference(files, "secureMode", AppGlobals.secureMode);
        return true;
    }
}
