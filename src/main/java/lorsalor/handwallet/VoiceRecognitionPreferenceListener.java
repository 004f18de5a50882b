/*
 * Stores the new voice recognition state globally, flags it as changed and rebuilds the summary as
 * string 1741, a blank line, then the host's summary text.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;
import unnamed.Strings;

class VoiceRecognitionPreferenceListener implements Preference.OnPreferenceChangeListener {
	final PreferencesVoiceRecognition host;
	
	VoiceRecognitionPreferenceListener(PreferencesVoiceRecognition host) {
		this.host = host;
	}
	
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String sValue = ((String) newValue);
		
		// Non-numeric text keeps the current state as the fallback.
		AppGlobals.voiceRecognitionState = GeneralFunctions.parseIntOr(sValue, AppGlobals.voiceRecognitionState);
		AppGlobals.voiceRecognitionChanged = true;
		
		// Called after the global state is updated.
		sValue = PreferencesVoiceRecognition.getSummaryText(host);
		
		sValue = Strings.get(1741) + "\n\n" + sValue;
		preference.setSummary(sValue);
		return true;
	}	
	
}
