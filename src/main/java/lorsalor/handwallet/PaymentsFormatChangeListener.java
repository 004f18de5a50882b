/*
 * Takes a newly picked statement date format and hands it to the date format screen, the globals
 * and the screen's shared change handling.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Date format of the statement (payments) list: "1".."6" (the list saves it under its key). */
class PaymentsFormatChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesDateFormat activity;

    PaymentsFormatChangeListener(PreferencesDateFormat activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String format = (String) newValue;
        PreferencesDateFormat.setPaymentsFormat(activity, format);
        AppGlobals.dateFormatPayments = format;
        PreferencesDateFormat.dateFormatChanged(activity, preference, format);
        // Returning true lets the list store the new value under its key.
        return true;
    }
}
