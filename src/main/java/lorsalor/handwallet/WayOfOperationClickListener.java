/*
 * Starts the ComboBox activity from the owning settings screen, so the choice comes back to that
 * screen's onActivityResult and not to this listener.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Picks how the web sync works (browser or http): ComboBox 1139, answered as request 1139. */
class WayOfOperationClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesSyncAccounts owner;

	WayOfOperationClickListener(PreferencesSyncAccounts owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			Intent intent = new Intent(owner, ComboBox.class);
			intent.putExtra("comboBoxType", 1139);
			owner.startActivityForResult(intent, 1139);
		} catch (Throwable e) {
			GeneralFunctions.logError2("PreferencesSyncAccounts.onPreferenceClick-1139", e.toString());
		}
		// True marks the click handled even when starting the activity failed and only a log entry
		// was written.
		return true;
	}
}
