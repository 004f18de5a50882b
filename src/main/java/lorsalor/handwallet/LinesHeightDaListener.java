package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Display option: the height of the data list lines (the slider saves it under its key). */
class LinesHeightDaListener implements Preference.OnPreferenceChangeListener {
    final PreferencesDisplay activity;

    LinesHeightDaListener(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppGlobals.lineHeightDA = (Integer) newValue;
        PreferencesDisplay.flagLayoutChangedOf(activity);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        return true;
    }
}
