package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppSettings;

class FieldsChangeListener3 implements Preference.OnPreferenceChangeListener {
    final PreferencesFields preferences;
    FieldsChangeListener3(PreferencesFields preferences) {this.preferences = preferences;}
    public boolean onPreferenceChange(Preference preference, Object newValue){
        // An unparsable value keeps the current fieldsSetting, which is passed as the fallback.
        // The flags below mark fields, lists and screens for reload.
        AppSettings.fieldsSetting = AppUtils.parseShortOr((String)newValue, AppSettings.fieldsSetting);
        PreferencesFields.refreshFields(preferences);
        AppSettings.fieldsChanged = true;
        AppSettings.listsNeedRefresh = true;
        AppSettings.screensNeedRefresh = true;
        return true;
    }
}
