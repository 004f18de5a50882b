/*
 * Applies a new date format picked for the details screens. The value goes to the date-format
 * screen, then into AppGlobals.dateFormatDetails, and dateFormatChanged runs last, once both hold
 * the new format.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Date format of the details screens: "1".."6" (the list saves it under its key). */
class DetailsFormatChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesDateFormat activity;

    DetailsFormatChangeListener(PreferencesDateFormat activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The list preference delivers its chosen value as a String.
        String format = (String) newValue;
        PreferencesDateFormat.setDetailsFormat(activity, format);
        AppGlobals.dateFormatDetails = format;
        PreferencesDateFormat.dateFormatChanged(activity, preference, format);
        // True lets the preference persist the new value.
        return true;
    }
}
