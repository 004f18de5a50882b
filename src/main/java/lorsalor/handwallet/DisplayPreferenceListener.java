/*
 * Parses a changed display preference into the global titleHeightAC, falling back to 50 when the
 * text is not a number, and flags that a display value changed.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class DisplayPreferenceListener implements Preference.OnPreferenceChangeListener {
	final PreferencesDisplay host;
	
	DisplayPreferenceListener(PreferencesDisplay host) {
		this.host = host;
	}
	
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue != null) {
			AppGlobals.titleHeightAC = GeneralFunctions.parseIntOr(newValue.toString(), 50);
			AppGlobals.displayValueChanged = true;
		}
		// A null value leaves the globals untouched, but the change is still accepted.
		return true;
	}
	
}
