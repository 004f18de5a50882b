package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Picks the automatic sync status while no account syncs yet: ComboBox 1078, answered as request 2, which rebuilds the screen. */
class SyncCountSecondClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesSyncAccounts owner;

	SyncCountSecondClickListener(PreferencesSyncAccounts owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			Intent intent = new Intent(owner, ComboBox.class);
			intent.putExtra("comboBoxType", 1078);
			owner.startActivityForResult(intent, 2);
		} catch (Throwable e) {
			GeneralFunctions.logError2("PreferencesSyncAccounts.onPreferenceClick-1078", e.toString());
		}
		return true;
	}
}
