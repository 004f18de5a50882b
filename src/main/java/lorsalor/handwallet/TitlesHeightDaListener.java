package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Display option: the height of the data list titles (the slider saves it under its key). */
class TitlesHeightDaListener implements Preference.OnPreferenceChangeListener {
    final PreferencesDisplay activity;

    TitlesHeightDaListener(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppGlobals.titleHeightDA = (Integer) newValue;
        PreferencesDisplay.flagStyleChangedOf(activity);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        return true;
    }
}
