/*
 * Stores the new boolean value of the watched preference in the owner screen's syncIgnoreTemp
 * field and returns true so the preference keeps it.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** Temporary (not yet final) payments are not synced. */
class SyncSinceChangeListener implements Preference.OnPreferenceChangeListener {
	final PreferencesSyncAccountParams owner;

	SyncSinceChangeListener(PreferencesSyncAccountParams owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		owner.syncIgnoreTemp = (Boolean) newValue;
		return true;
	}
}
