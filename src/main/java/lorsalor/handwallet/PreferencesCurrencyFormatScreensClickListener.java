/*
 * Opens the currency format screen for a result with request code 1, passing 4 in the
 * sendingScreen extra. If starting it throws, a failure message is shown on the screen's message
 * view and the error is logged; the click counts as handled either way.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class PreferencesCurrencyFormatScreensClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesCurrencyFormatScreens screens;
	
	PreferencesCurrencyFormatScreensClickListener (PreferencesCurrencyFormatScreens screens) {
		this.screens = screens;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		try { 
			Intent intent = new Intent(this.screens, PreferencesCurrencyFormat.class);
			intent.putExtra("sendingScreen", 4);
			this.screens.startActivityForResult(intent, 1);
			return true;
		}
		catch (Throwable e) {
			GeneralFunctions.showFailure(PreferencesCurrencyFormatScreens.getMessageView(this.screens));
			GeneralFunctions.logError("PreferencesCurrencyFormatScreens.onPreferenceClick-analyst", e.toString());
			return true;
		}
	}
}
