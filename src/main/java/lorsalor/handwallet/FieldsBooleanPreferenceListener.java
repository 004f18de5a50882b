/*
 * Copies a changed boolean fields option into global state and marks it as both changed and
 * needing a refresh.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class FieldsBooleanPreferenceListener implements Preference.OnPreferenceChangeListener {
	final PreferencesFields host;
	
	FieldsBooleanPreferenceListener(PreferencesFields host) {
		this.host = host;
	}
	
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Boolean b = (Boolean) newValue;
		// A null value leaves the globals alone; the change is accepted either way.
		if (b != null) {
			AppGlobals.fieldsOptionChanged = true;
			AppGlobals.fieldsRefreshNeeded = true;
			AppGlobals.fieldsOptionEnabled = b;
		}			
		return true;
	}	
	
}
