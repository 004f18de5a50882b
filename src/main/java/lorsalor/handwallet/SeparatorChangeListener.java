/*
 * Runs when a new date separator is chosen. It stores the separator on the screen and in
 * AppGlobals, refreshes the separator-dependent entries and the summary, then hands each of the
 * four date-format rows, with its current global format, to dateFormatChanged so that the rows
 * follow.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;
import unnamed.Strings;

/** Date separator "/", "-" or "." (the list saves it under its key): every format shows with it. */
class SeparatorChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesDateFormat activity;

    SeparatorChangeListener(PreferencesDateFormat activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String separator = (String) newValue;
        PreferencesDateFormat.setSeparator(activity, separator);
        // The global is set before the four dateFormatChanged calls below, so any of them that
        // reads AppGlobals.dateSeparator gets the new value.
        AppGlobals.dateSeparator = separator;
        PreferencesDateFormat.applySeparatorEntries(activity, separator);
        preference.setSummary(separator + "\n" + Strings.get(536));
        PreferencesDateFormat.dateFormatChanged(activity, PreferencesDateFormat.getActionsPref(activity), AppGlobals.dateFormatActions);
        PreferencesDateFormat.dateFormatChanged(activity, PreferencesDateFormat.getPaymentsPref(activity), AppGlobals.dateFormatPayments);
        PreferencesDateFormat.dateFormatChanged(activity, PreferencesDateFormat.getDataTreePref(activity), AppGlobals.dateFormatDataTree);
        PreferencesDateFormat.dateFormatChanged(activity, PreferencesDateFormat.getDetailsPref(activity), AppGlobals.dateFormatDetails);
        // Returning true accepts the change, so the list preference keeps newValue.
        return true;
    }
}
