/*
 * On click, asks StorageAccessUtils for access to the host's folder, with the arguments 8, 0, 0
 * and the tag PreferencesFilesTmp.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.StorageAccessUtils;

class FilesPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesFiles host;
	
	FilesPreferenceClickListener(PreferencesFiles host) {
		this.host = host;
	}
	
	public boolean onPreferenceClick(Preference preference) {
		StorageAccessUtils.requestFolderAccess(host,
		PreferencesFiles.getFolder(host),
		8,
		0, 0, "PreferencesFilesTmp");
		// Returns false, so the click is not reported as handled.
		return false;
	}
	
}
