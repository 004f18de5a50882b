/*
 * Opens the picker of how many web syncs may run at once; its answer returns to the sync accounts
 * screen as request 1077.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Picks how many web syncs may run at once: ComboBox 1077, answered as request 1077. */
class MaxWebSyncClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesSyncAccounts owner;

	MaxWebSyncClickListener(PreferencesSyncAccounts owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// A failure to start the picker is only logged; the click still counts as handled.
		try {
			Intent intent = new Intent(owner, ComboBox.class);
			intent.putExtra("comboBoxType", 1077);
			owner.startActivityForResult(intent, 1077);
		} catch (Throwable e) {
			GeneralFunctions.logError2("PreferencesSyncAccounts.onPreferenceClick-1077", e.toString());
		}
		return true;
	}
}
