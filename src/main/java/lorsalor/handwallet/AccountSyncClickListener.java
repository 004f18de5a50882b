/*
 * Opens the ComboBox screen as type 1088 from the sync account settings. It uses 1088 as the
 * request code too, so the owner's result handler can tell this answer apart. A start failure is
 * only logged.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Picks since when the account syncs: ComboBox 1088, its answer comes back as request 1088. */
class AccountSyncClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesSyncAccountParams owner;

	AccountSyncClickListener(PreferencesSyncAccountParams owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			Intent intent = new Intent(owner, ComboBox.class);
			intent.putExtra("comboBoxType", 1088);
			owner.startActivityForResult(intent, 1088);
		} catch (Throwable e) {
			GeneralFunctions.logError2("PreferencesSyncAccountParams.onPreferenceClick-1088", e.toString());
		}
		return true;
	}
}
