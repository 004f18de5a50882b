/*
 * Copies each new on/off value of the preference into the owner's syncIgnoreLocal field as the
 * user changes it.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** Local card payments are not synced. */
class IgnoreLocalChangeListener implements Preference.OnPreferenceChangeListener {
	final PreferencesSyncAccountParams owner;

	IgnoreLocalChangeListener(PreferencesSyncAccountParams owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// A value that is not a Boolean would throw ClassCastException here.
		owner.syncIgnoreLocal = (Boolean) newValue;
		return true;
	}
}
