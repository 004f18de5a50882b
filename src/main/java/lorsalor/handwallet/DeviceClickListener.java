package lorsalor.handwallet;

import android.preference.Preference;

/** The device to download from: the devices in the cloud are listed to pick one. */
class DeviceClickListener implements Preference.OnPreferenceClickListener {
	private final PreferencesCloudDownload host;

	DeviceClickListener(PreferencesCloudDownload host) {
		this.host = host;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		PreferencesCloudDownload.startSelectDevice(host);
		return true;
	}
}
