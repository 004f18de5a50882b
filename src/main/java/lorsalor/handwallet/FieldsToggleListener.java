/*
 * When the fields toggle changes, a non-null value is stored in AppGlobals.fieldsOption and both
 * fieldsChanged and fieldsReloadNeeded are set to true. The change is accepted in every case by
 * returning true.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class FieldsToggleListener implements Preference.OnPreferenceChangeListener {
    private final PreferencesFields fields;

    FieldsToggleListener(PreferencesFields fields) {
        this.fields = fields;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Boolean flagNewValue = (Boolean) newValue;
        if (flagNewValue != null) {
            AppGlobals.fieldsChanged = true;
            AppGlobals.fieldsReloadNeeded = true;
            AppGlobals.fieldsOption = flagNewValue;
        }
        return true;
    }
}
