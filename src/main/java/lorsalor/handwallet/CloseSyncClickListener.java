/*
 * Click handler for an option row of the sync accounts screen. A click starts ComboBox with
 * comboBoxType 1163 for a result, which returns to PreferencesSyncAccounts under request 1163.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Picks what happens when a sync ends: ComboBox 1163, answered as request 1163. */
class CloseSyncClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesSyncAccounts owner;

	CloseSyncClickListener(PreferencesSyncAccounts owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			Intent intent = new Intent(owner, ComboBox.class);
			intent.putExtra("comboBoxType", 1163);
			owner.startActivityForResult(intent, 1163);
		} catch (Throwable e) {
			GeneralFunctions.logError2("PreferencesSyncAccounts.onPreferenceClick-1163", e.toString());
		}
		return true;
	}
}
