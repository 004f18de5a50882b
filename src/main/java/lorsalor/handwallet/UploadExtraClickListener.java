/*
 * Opens the PreferencesSyncWorkgroupChannel settings screen from the host activity when its
 * preference is clicked, and reports the click as handled.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** The workgroup's and channels' sync options. */
class UploadExtraClickListener implements Preference.OnPreferenceClickListener {
	private final PreferencesCloudUpload host;

	UploadExtraClickListener(PreferencesCloudUpload host) {
		this.host = host;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		host.startActivity(new Intent(host, PreferencesSyncWorkgroupChannel.class));
		return true;
	}
}
