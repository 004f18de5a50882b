package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class PreferencesAdvancedSubjectsChangeListener2 implements Preference.OnPreferenceChangeListener {
    final PreferencesAdvancedSubjects activity;

    PreferencesAdvancedSubjectsChangeListener2 (PreferencesAdvancedSubjects preferencesAdvancedSubjects) {
        this.activity = preferencesAdvancedSubjects;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        String str;
        if (obj != null && (str = (String) obj) != null) {
            // Unparsable text becomes 0. An out-of-range index leaves the summary and the global
            // option unchanged, yet the change is still accepted.
            int parseIntOr = GeneralFunctions.parseIntOr(str, 0);
            if (parseIntOr >= 0 && parseIntOr < PreferencesAdvancedSubjects.getOptionTitles(this.activity).length) {
                preference.setSummary(PreferencesAdvancedSubjects.getOptionTitles(this.activity)[parseIntOr]);
                AppGlobals.advancedSubjectsOption = parseIntOr;
            }
        }
        return true;
    }
}
