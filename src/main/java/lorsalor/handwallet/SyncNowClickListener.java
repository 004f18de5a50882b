package lorsalor.handwallet;

import android.preference.Preference;

/** "Sync now" while no account syncs yet: the accounts are marked for the next sync. */
class SyncNowClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesSyncAccounts owner;

	SyncNowClickListener(PreferencesSyncAccounts owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.resetLastSync();
		return true;
	}
}
