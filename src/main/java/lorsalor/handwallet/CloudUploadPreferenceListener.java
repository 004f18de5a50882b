/*
 * Handles a click on a cloud-upload preference: when online and on API level 10 or later, it
 * starts the host's user change; otherwise it shows one of two toast messages.
 */
package lorsalor.handwallet;

import android.os.Build;
import android.preference.Preference;

class CloudUploadPreferenceListener implements Preference.OnPreferenceClickListener {
	final PreferencesCloudUpload host;
	
	CloudUploadPreferenceListener(PreferencesCloudUpload host) {
		this.host = host;
	}
	
	public boolean onPreferenceClick(Preference preference) {
		if (GeneralFunctions.isOnline(host)) {
			if (Build.VERSION.SDK_INT >= 10) {
				PreferencesCloudUpload.runChangeUser(host);
			} else {
				// Devices below API level 10 get message 3367 instead.
				GeneralFunctions.showSafeToast(3367, PreferencesCloudUpload.getToast(host));
			}
		} else {
			// The offline case is checked before the API level.
			GeneralFunctions.showSafeToast(535, PreferencesCloudUpload.getToast(host));
		}
		// Returning true marks the click as handled.
		return true;
	}
	
}
