/*
 * Opens the PreferencesOtherDates screen from the date-format preferences, after logging the app
 * language. The intent carries sendingScreen 7 and is started with request code 3, so its result
 * returns to PreferencesDateFormat. A failed launch is caught, shown as a toast and logged.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

import unnamed.AppGlobals;

class DateFormatOtherDatesClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDateFormat preferences;

    DateFormatOtherDatesClickListener(PreferencesDateFormat preferences) {this.preferences = preferences;}

    public boolean onPreferenceClick(Preference preference) {
        try {
            GeneralFunctions.logInfo("PreferencesDateFormat.selectOtherDatesAddEditAction", "userLang=" + AppGlobals.language);
            Intent i = new Intent(preferences, PreferencesOtherDates.class);
            i.putExtra("sendingScreen", 7);
            preferences.startActivityForResult(i,3);
        } catch (Throwable e) {
            GeneralFunctions.showToastSafe(PreferencesDateFormat.getToastContext(preferences));
            GeneralFunctions.logError2("PreferencesDateFormat.selectOtherDatesAddEditAction", e.toString());
        }
        return true;
    }
}
