/*
 * Records a new Boolean fields option in AppGlobals and raises fieldsOptionChanged, but only when
 * the PreferencesFields screen is in mode 2.
 */
package lorsalor.handwallet;

import android.preference.Preference;
import unnamed.AppGlobals;

class FieldsChangeListener2 implements Preference.OnPreferenceChangeListener {

    final PreferencesFields preferences;

    FieldsChangeListener2(PreferencesFields preferencesFields) {
        this.preferences = preferencesFields;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newVal) {
        Boolean value = (Boolean) newVal;
        if (value != null) {
            // The two checks come down to the mode being 2; in mode 1 or any other mode the
            // globals stay as they were, though the change is still accepted.
            if (PreferencesFields.getMode(this.preferences) != 1 && PreferencesFields.getMode(this.preferences) == 2) {
                AppGlobals.fieldsOptionChanged = true;
                AppGlobals.fieldsOption = value;
            }
        }
        return true;
    }
}
