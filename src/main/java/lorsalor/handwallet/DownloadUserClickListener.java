package lorsalor.handwallet;

import android.preference.Preference;

/** The cloud's user on the download settings: signs in another one (online only, toast 535 else). */
class DownloadUserClickListener implements Preference.OnPreferenceClickListener {
	private final PreferencesCloudDownload host;

	DownloadUserClickListener(PreferencesCloudDownload host) {
		this.host = host;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (GeneralFunctions.isOnline(host))
			PreferencesCloudDownload.runChangeUser(host);
		else
			GeneralFunctions.showSafeToast(535, PreferencesCloudDownload.getMessageView(host));
		return true;
	}
}
