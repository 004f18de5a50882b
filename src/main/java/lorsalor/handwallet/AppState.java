package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Display option: the height of the analyst titles (the slider saves it under its key). */
class AppState implements Preference.OnPreferenceChangeListener {
    final PreferencesDisplay activity;

    AppState(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppGlobals.titleHeightAN = (Integer) newValue;
        PreferencesDisplay.flagStyleChangedOf(activity);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        return true;
    }
}
