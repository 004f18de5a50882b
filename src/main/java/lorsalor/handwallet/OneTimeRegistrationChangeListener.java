package lorsalor.handwallet;

import android.preference.Preference;

/** The one-time registration code of account 4, shown as the entry's summary. */
class OneTimeRegistrationChangeListener implements Preference.OnPreferenceChangeListener {
	final PreferencesSyncAccountParams owner;

	OneTimeRegistrationChangeListener(PreferencesSyncAccountParams owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		owner.oneTimeRegistration = (String) newValue;
		preference.setSummary(owner.oneTimeRegistration);
		return true;
	}
}
