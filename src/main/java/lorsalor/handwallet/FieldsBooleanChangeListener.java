/*
 * Stores a toggled boolean preference in AppGlobals.fieldsOption and raises
 * AppGlobals.fieldsOptionChanged so other code can see the option moved. A null value changes
 * neither, and true is returned so the preference saves.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class FieldsBooleanChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesFields preferences;
    FieldsBooleanChangeListener(PreferencesFields preferences) {this.preferences = preferences;}
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Boolean newValueBoolean = (Boolean) newValue;
        if (newValueBoolean != null) {
            AppGlobals.fieldsOption = newValueBoolean;
            AppGlobals.fieldsOptionChanged = true;
        }
        return true;
    }
}
