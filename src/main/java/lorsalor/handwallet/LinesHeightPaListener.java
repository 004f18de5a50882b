package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Display option: the height of the statement lines (the slider saves it under its key). */
class LinesHeightPaListener implements Preference.OnPreferenceChangeListener {
    final PreferencesDisplay activity;

    LinesHeightPaListener(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppGlobals.lineHeightPA = (Integer) newValue;
        PreferencesDisplay.flagLayoutChangedOf(activity);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        return true;
    }
}
