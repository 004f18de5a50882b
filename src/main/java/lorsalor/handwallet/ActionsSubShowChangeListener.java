package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** How the actions list shows the sub lines of an action (the list saves it under its key). */
class ActionsSubShowChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesDisplay activity;

    ActionsSubShowChangeListener(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppGlobals.actionsAdvSubShow = GeneralFunctions.parseIntOr((String) newValue, AppGlobals.actionsAdvSubShow);
        AppGlobals.aListChanged = true;
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        return true;
    }
}
