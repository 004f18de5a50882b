/*
 * Applies a field visibility switch to the list picked by the activity's list type. Type 1 sets
 * the first list's visibility and reload flag, type 2 does the same for the second list, and any
 * other type changes nothing; true is always returned.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class PreferencesFieldsChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesFields activity;

    PreferencesFieldsChangeListener (PreferencesFields preferencesFields) {
        this.activity = preferencesFields;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Boolean visible;
        if (newValue != null && (visible = (Boolean) newValue) != null) {
            if (PreferencesFields.getListType(this.activity) == 1) {
                AppGlobals.reloadFirstList = true;
                AppGlobals.firstListFieldVisible = visible;
            } else if (PreferencesFields.getListType(this.activity) == 2) {
                AppGlobals.reloadSecondList = true;
                AppGlobals.secondListFieldVisible = visible;
            }
        }
        return true;
    }
}
