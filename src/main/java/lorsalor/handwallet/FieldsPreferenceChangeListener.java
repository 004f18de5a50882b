package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class FieldsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    private final PreferencesFields fields;
    FieldsPreferenceChangeListener(final PreferencesFields fields) {
        this.fields = fields;
    }
    @Override
    public boolean onPreferenceChange(final Preference pref, final Object newValue) {
        // The new value is cast to Boolean, and a null skips the update. For field types other
        // than 1 or 2 nothing changes, but true is still returned, so the preference saves the
        // value.
        final Boolean aValue = (Boolean)newValue;
        if (aValue != null) {
            if (PreferencesFields.getFieldType(fields) == 1) {
                AppGlobals.field1Changed = true;
                AppGlobals.field1Visible = aValue;
            }
            else if (PreferencesFields.getFieldType(fields) == 2) {
                AppGlobals.field2Changed = true;
                AppGlobals.field2Visible = aValue;
            }
        }
        return true;
    }
}
