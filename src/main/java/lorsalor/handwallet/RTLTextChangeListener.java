package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Right-to-left option: texts in graphs are reversed for right-to-left languages. The check box saves itself under its key. */
class RTLTextChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesRTL activity;

    RTLTextChangeListener(PreferencesRTL activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppGlobals.rtlOpTextInGraph = (Boolean) newValue;
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        return true;
    }
}
