/*
 * Applies a new date format picked for the data lists. The value goes first to the date-format
 * screen, then into AppGlobals.dateFormatDataTree, and dateFormatChanged runs last, after both
 * hold the new format.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Date format of the data lists: "1".."6" (the list saves it under its key). */
class DataTreeFormatChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesDateFormat activity;

    DataTreeFormatChangeListener(PreferencesDateFormat activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The list preference hands its chosen value over as a String, so the cast holds for the
        // values "1".."6".
        String format = (String) newValue;
        PreferencesDateFormat.setDataTreeFormat(activity, format);
        AppGlobals.dateFormatDataTree = format;
        PreferencesDateFormat.dateFormatChanged(activity, preference, format);
        // Returning true lets the preference keep and persist the new value.
        return true;
    }
}
