package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Display option: the height of the statement titles (the slider saves it under its key). */
class TitlesHeightPaListener implements Preference.OnPreferenceChangeListener {
    final PreferencesDisplay activity;

    TitlesHeightPaListener(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppGlobals.titleHeightPA = (Integer) newValue;
        PreferencesDisplay.flagStyleChangedOf(activity);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        return true;
    }
}
