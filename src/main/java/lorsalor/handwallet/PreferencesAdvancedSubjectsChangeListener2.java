/*
 * Applies a new advanced subjects choice. The string value is parsed as an index into the
 * activity's option titles, and a valid index updates both the summary and
 * AppGlobals.advancedSubjectsOption.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class PreferencesAdvancedSubjectsChangeListener2 implements Preference.OnPreferenceChangeListener {
    final PreferencesAdvancedSubjects activity;

    PreferencesAdvancedSubjectsChangeListener2 (PreferencesAdvancedSubjects preferencesAdvancedSubjects) {
        this.activity = preferencesAdvancedSubjects;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String text;
        if (newValue != null && (text = (String) newValue) != null) {
            // Text that does not parse gives 0. An index outside the titles, such as 5 with three
            // titles, changes nothing, yet true still accepts the value.
            int option = GeneralFunctions.parseIntOr(text, 0);
            if (option >= 0 && option < PreferencesAdvancedSubjects.getOptionTitles(this.activity).length) {
                preference.setSummary(PreferencesAdvancedSubjects.getOptionTitles(this.activity)[option]);
                AppGlobals.advancedSubjectsOption = option;
            }
        }
        return true;
    }
}
