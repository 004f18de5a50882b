package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** The voice method: kept in AppGlobals (the list saves its key), and the summary follows it. */
class MethodChangeListener implements Preference.OnPreferenceChangeListener {
    private final PreferencesVoiceRecognition host;

    MethodChangeListener(PreferencesVoiceRecognition host) {
        this.host = host;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppGlobals.voiceRecognitionMethodValue = GeneralFunctions.parseIntOr((String) newValue, AppGlobals.voiceRecognitionMethodValue);
        preference.setSummary(host.getLanguageSummary());
        return true;
    }
}
