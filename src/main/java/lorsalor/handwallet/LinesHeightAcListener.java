package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Display option: the height of the actions list lines (the slider saves it under its key). */
class LinesHeightAcListener implements Preference.OnPreferenceChangeListener {
    final PreferencesDisplay activity;

    LinesHeightAcListener(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppGlobals.lineHeightAC = (Integer) newValue;
        PreferencesDisplay.flagLayoutChangedOf(activity);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        return true;
    }
}
