/*
 * Opens the special payments display screen for a result with request code 3; if starting it
 * throws, a failure message is shown on the screen's message view. The click counts as handled in
 * both cases.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class PreferencesDisplayClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesDisplay display;
	
	PreferencesDisplayClickListener (PreferencesDisplay display) {
		this.display = display;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			Intent intent = new Intent(this.display, PreferencesDisplaySpecialPayments.class);
			this.display.startActivityForResult(intent, 3);
			return true;
		}
		catch (Throwable e) {
			GeneralFunctions.showFailure(PreferencesDisplay.getMessageView(this.display));
			return true;
		}
	}
}
