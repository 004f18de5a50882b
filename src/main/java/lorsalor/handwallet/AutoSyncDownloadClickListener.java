/*
 * Lists the cloud's automatic download choices, as ComboBox request 1069.
 */
package lorsalor.handwallet;

class AutoSyncDownloadClickListener extends AutoSyncClickListener {
	AutoSyncDownloadClickListener(PreferencesCloudDownload host) {
		super(host, 1069);
	}
}
