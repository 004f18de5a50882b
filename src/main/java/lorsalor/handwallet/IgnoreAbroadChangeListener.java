/*
 * Copies each new on/off value of the preference into the owner's syncIgnoreAbroad field as the
 * user changes it.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** Card payments abroad are not synced. */
class IgnoreAbroadChangeListener implements Preference.OnPreferenceChangeListener {
	final PreferencesSyncAccountParams owner;

	IgnoreAbroadChangeListener(PreferencesSyncAccountParams owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		owner.syncIgnoreAbroad = (Boolean) newValue;
		// Returning true lets the preference store the new value.
		return true;
	}
}
