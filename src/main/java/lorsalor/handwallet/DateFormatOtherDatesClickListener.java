package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

import unnamed.AppSettings;

class DateFormatOtherDatesClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDateFormat preferences;

    DateFormatOtherDatesClickListener(PreferencesDateFormat preferences) {this.preferences = preferences;}

    public boolean onPreferenceClick(Preference preference) {
        try {
            AppUtils.logInfo("PreferencesDateFormat.selectOtherDatesAddEditAction", "userLang=" + AppSettings.userLanguage);
            Intent i = new Intent(preferences, PreferencesOtherDates.class);
            i.putExtra("sendingScreen", 7);
            // Request code 3 identifies this launch when the result comes back to
            // onActivityResult.
            preferences.startActivityForResult(i,3);
        } catch (Throwable e) {
            AppUtils.showToastSafe(PreferencesDateFormat.getToastContext(preferences));
            AppUtils.logError2("PreferencesDateFormat.selectOtherDatesAddEditAction", e.toString());
        }
        return true;
    }
}
