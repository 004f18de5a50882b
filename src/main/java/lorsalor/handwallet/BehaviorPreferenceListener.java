/*
 * Reacts to a change of a boolean preference in PreferencesBehavior by storing the inverse in a
 * global flag and saving it as message preference 40.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class BehaviorPreferenceListener implements Preference.OnPreferenceChangeListener {
	final PreferencesBehavior host;
	
	BehaviorPreferenceListener(PreferencesBehavior host) {
		this.host = host;
	}
	
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean b = true;
		// The cast assumes the preference supplies a Boolean; any other type throws
		// ClassCastException.
		Boolean oldValue = ((Boolean) newValue);
		if (oldValue != null) {
			// The value is stored inverted: a checked box (true) gives false for exitDialogShown
			// and for the saved value.
			b = !oldValue;
			AppGlobals.exitDialogShown = b;
			PreferencesBehavior.saveMessagePreference(host, "show_msg_40", b, (short) 40);
		}
		// Returns true even when the value is null, so the change is accepted in every case.
		return true;
	}
	
}
