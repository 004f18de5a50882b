/*
 * Applies a new date format for the actions list. It saves the format through
 * PreferencesDateFormat, copies it into AppGlobals.dateFormatActions, then lets dateFormatChanged
 * update the preference.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Date format of the actions list: "1".."6" (the list saves it under its key). */
class ActionsFormatChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesDateFormat activity;

    ActionsFormatChangeListener(PreferencesDateFormat activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String format = (String) newValue;
        PreferencesDateFormat.setActionsFormat(activity, format);
        AppGlobals.dateFormatActions = format;
        PreferencesDateFormat.dateFormatChanged(activity, preference, format);
        // Returning true accepts the change, so the preference keeps the chosen value.
        return true;
    }
}
