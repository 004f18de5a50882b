package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Picks the kind of account synced (accounts 6 and 25): ComboBox 1106, its answer comes back as request 1106. */
class AccountClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesSyncAccountParams owner;

	AccountClickListener(PreferencesSyncAccountParams owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			Intent intent = new Intent(owner, ComboBox.class);
			intent.putExtra("comboBoxType", 1106);
			owner.startActivityForResult(intent, 1106);
		} catch (Throwable e) {
			GeneralFunctions.logError2("PreferencesSyncAccountParams.onPreferenceClick-1106", e.toString());
		}
		return true;
	}
}
