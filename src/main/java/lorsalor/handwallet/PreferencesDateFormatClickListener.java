/*
 * Opens the PreferencesOtherDates screen from the date-format settings, passing sendingScreen 201
 * and request code 5, after logging the current AppGlobals.language.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

import unnamed.AppGlobals;

class PreferencesDateFormatClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDateFormat activity;

    PreferencesDateFormatClickListener (PreferencesDateFormat preferencesDateFormat) {
        this.activity = preferencesDateFormat;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            GeneralFunctions.logInfo("PreferencesDateFormat.selectOtherDatesAccountStatementTitle", "userLang=" + AppGlobals.language);
            Intent intent = new Intent(this.activity, PreferencesOtherDates.class);
            intent.putExtra("sendingScreen", 201);
            this.activity.startActivityForResult(intent, 5);
            return true;
        } catch (Throwable e) {
            // On any failure, the activity's toast is shown and the error is logged; true is
            // returned in both paths, so the click always counts as handled.
            GeneralFunctions.showToastSafe(PreferencesDateFormat.getToast(this.activity));
            GeneralFunctions.logError2("PreferencesDateFormat.selectOtherDatesAccountStatementTitle", e.toString());
            return true;
        }
    }
}
