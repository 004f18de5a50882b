/*
 * Parses the new security preference as a short, stores it as the global autoLock value and shows
 * the host's matching name as the summary.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class SecurityPreferenceListener implements Preference.OnPreferenceChangeListener {
	final PreferencesSecurity host;
	
	SecurityPreferenceListener(PreferencesSecurity host) {
		this.host = host;
	}
	
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The cast assumes the preference supplies a String.
		String cs = ((String) newValue);
		// Non-numeric text becomes 0.
		short oldValue = GeneralFunctions.parseShortOr(cs, (short) 0);
		AppGlobals.autoLock = oldValue;
		String displayName = PreferencesSecurity.getCountryName(host, oldValue);
		preference.setSummary(displayName);
		return true;
	}
	
}
