/*
 * Starts MyOptionsActivity when its preference is clicked. A failure to start is only logged.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Opens the app's settings from the sync overview. */
class SettingsClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesSyncAccounts owner;

	SettingsClickListener(PreferencesSyncAccounts owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			owner.startActivity(new Intent(owner, MyOptionsActivity.class));
		} catch (Throwable e) {
			GeneralFunctions.logError2("PreferencesSyncAccounts.onPreferenceClick-settings", e.toString());
		}
		// True marks the click as handled, even when starting the activity failed.
		return true;
	}
}
