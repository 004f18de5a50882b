/*
 * Copies a Boolean into AppGlobals.showRawVoiceResult; a null value leaves it unchanged, and every
 * change is accepted by returning true.
 */
package lorsalor.handwallet;

import android.preference.Preference;
import unnamed.AppGlobals;

class VoiceRecognitionChangeListener implements Preference.OnPreferenceChangeListener {

    final PreferencesVoiceRecognition preferences;

    VoiceRecognitionChangeListener(PreferencesVoiceRecognition preferencesVoiceRecognition) {
        this.preferences = preferencesVoiceRecognition;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newVal) {
        Boolean enabled = (Boolean) newVal;
        if (enabled != null) {
            AppGlobals.showRawVoiceResult = enabled;
        }
        return true;
    }
}
