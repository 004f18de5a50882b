/*
 * Lists the cloud's automatic upload choices, as ComboBox request 1068.
 */
package lorsalor.handwallet;

class AutoSyncUploadClickListener extends AutoSyncClickListener {
	AutoSyncUploadClickListener(PreferencesCloudUpload host) {
		super(host, 1068);
	}
}
