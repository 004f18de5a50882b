/*
 * Stores a checkbox preference's new value in a shared array of field flags, at a slot taken from
 * the index, then sets AppGlobals.reloadFields so the fields are rebuilt.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class PreferencesFieldsBooleanListener implements Preference.OnPreferenceChangeListener {
    final boolean[] flags;
    final int index;
    final PreferencesFields activity;

    PreferencesFieldsBooleanListener(PreferencesFields preferencesFields, boolean[] flags, int index) {
        this.activity = preferencesFields;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Boolean checked;
        if (newValue != null && (checked = (Boolean) newValue) != null) {
            if (this.flags != null) {
                if (this.index >= 0) {
                    // the last two digits of the index are a 1-based position in the array
                    this.flags[(this.index % 100) - 1] = checked;
                    AppGlobals.reloadFields = true;
                }
            }
        }
        return true;
    }
}
