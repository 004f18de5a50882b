package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Right-to-left option: punctuation marks are moved for right-to-left text. The check box saves itself under its key. */
class RTLPunctuationChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesRTL activity;

    RTLPunctuationChangeListener(PreferencesRTL activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppGlobals.rtlPunctuationMarks = (Boolean) newValue;
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        return true;
    }
}
