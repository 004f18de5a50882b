/*
 * Parses the chosen list value into AppGlobals.fieldsSetting, passing the current setting as
 * parseShortOr's second argument. It then refreshes the fields screen and raises the flags that
 * mark fields, lists and screens for refresh.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class FieldsChangeListener3 implements Preference.OnPreferenceChangeListener {
    final PreferencesFields preferences;
    FieldsChangeListener3(PreferencesFields preferences) {this.preferences = preferences;}
    public boolean onPreferenceChange(Preference preference, Object newValue){
        AppGlobals.fieldsSetting = GeneralFunctions.parseShortOr((String)newValue, AppGlobals.fieldsSetting);
        PreferencesFields.refreshFields(preferences);
        // All three flags are raised on every change, even when the parsed value equals the old
        // setting.
        AppGlobals.fieldsChanged = true;
        AppGlobals.listsNeedRefresh = true;
        AppGlobals.screensNeedRefresh = true;
        return true;
    }
}
