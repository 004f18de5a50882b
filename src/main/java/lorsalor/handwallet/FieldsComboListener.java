/*
 * Handles a list preference whose value is an index into the fields screen's entries. A valid
 * index becomes the preference summary. It is then stored as the first or second fields choice,
 * depending on the screen's fieldsType, and the matching changed flag is set.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class FieldsComboListener implements Preference.OnPreferenceChangeListener {
    private final PreferencesFields fields;

    FieldsComboListener(PreferencesFields fields) {
        this.fields = fields;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue != null) {
            // Only indexes inside the entries array act. For example, with three entries "2" shows
            // entries[2] and "3" changes nothing, but every value is still accepted because the
            // method returns true.
            int intNewValue = GeneralFunctions.parseIntOr((String) newValue, 0);
            if (intNewValue >= 0 && intNewValue < PreferencesFields.getEntries(this.fields).length) {
                preference.setSummary(PreferencesFields.getEntries(this.fields)[intNewValue]);
                // Any fieldsType other than 1 or 2 updates only the summary.
                if (PreferencesFields.getFieldsType(this.fields) == 1) {
                    AppGlobals.firstFieldsChanged = true;
                    AppGlobals.firstFieldsChoice = intNewValue;
                } else if (PreferencesFields.getFieldsType(this.fields) == 2) {
                    AppGlobals.secondFieldsChanged = true;
                    AppGlobals.secondFieldsChoice = intNewValue;
                }
            }
        }
        return true;
    }
}
