/*
 * Shows a status message on the cloud download screen each time its text changes, after parsing
 * the whole text as an integer with -1 as the default. The values -22 and -21 get their own
 * messages, any other negative value gets message 2040, and zero or more gets message 2038. The
 * other two watcher methods do nothing.
 */
package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;

import unnamed.Strings;

class PreferencesCloudDownloadTextWatcher implements TextWatcher {
	final PreferencesCloudDownload download;
	
	PreferencesCloudDownloadTextWatcher (PreferencesCloudDownload download) {
		this.download = download;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
    @Override
    public void afterTextChanged(Editable s) {
			final int rv = GeneralFunctions.parseInt(s.toString(), -1);
			if (rv == -22)
				GeneralFunctions.showMessage(2042, PreferencesCloudDownload.getMessageView(this.download));
			else if (rv == -21)
				GeneralFunctions.showMessage(2041, PreferencesCloudDownload.getMessageView(this.download));
			else if (rv < 0)
				GeneralFunctions.showText(GeneralFunctions.formatMessage(Strings.get(2040)), PreferencesCloudDownload.getMessageView(this.download));
			else
				GeneralFunctions.showText(GeneralFunctions.formatMessage(Strings.get(2038)), PreferencesCloudDownload.getMessageView(this.download));
    }
}
