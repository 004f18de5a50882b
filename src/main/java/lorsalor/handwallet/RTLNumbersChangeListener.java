package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Right-to-left option: numbers in right-to-left text keep their left-to-right order. The check box saves itself under its key. */
class RTLNumbersChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesRTL activity;

    RTLNumbersChangeListener(PreferencesRTL activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppGlobals.rtlOpNumbers = (Boolean) newValue;
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        return true;
    }
}
