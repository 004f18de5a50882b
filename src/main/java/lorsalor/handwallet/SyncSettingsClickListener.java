package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Asks before the changes still waiting to be uploaded are dropped (request two of the screen). */
class SyncSettingsClickListener implements Preference.OnPreferenceClickListener {
	private final PreferencesSyncWorkgroupChannel host;

	SyncSettingsClickListener(PreferencesSyncWorkgroupChannel host) {
		this.host = host;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			Intent intent = new Intent(host, InfoMessage.class);
			intent.putExtra("messageType", (short) 81);
			host.startActivityForResult(intent, host.requestCodeTwo);
		} catch (Throwable t) {
			GeneralFunctions.showToastSafe(PreferencesSyncWorkgroupChannel.getToast(host));
		}
		return true;
	}
}
