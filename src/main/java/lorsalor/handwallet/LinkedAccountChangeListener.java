package lorsalor.handwallet;

import android.preference.Preference;

/** The card is charged to a linked account (types 4 and 5 of cards 3 and 14). */
class LinkedAccountChangeListener implements Preference.OnPreferenceChangeListener {
	final PreferencesSyncAccountParams owner;

	LinkedAccountChangeListener(PreferencesSyncAccountParams owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		owner.linkedToAccount = (Boolean) newValue;
		return true;
	}
}
