/*
 * Starts a backup when its preference is clicked, first checking storage permissions where Android
 * grants them at run time. Below API 23 and from API 33 up the backup starts at once. Between
 * those levels, a missing read or write storage permission leads to a request for both with code
 * 103 instead, and this click does not start the backup. The click is always reported as handled.
 */
package lorsalor.handwallet;

import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.Preference;

import unnamed.AndroidCompat;
import unnamed.PermissionCompat;

class PreferencesBackupClickListener2 implements Preference.OnPreferenceClickListener {
	final PreferencesBackup backup;

	PreferencesBackupClickListener2 (PreferencesBackup activity) {
		this.backup = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (Build.VERSION.SDK_INT >= 23) {// runtime permissions
			if (Build.VERSION.SDK_INT >= 33) {
				PreferencesBackup.startBackup(this.backup);
			}
			else if (PermissionCompat.checkPermission(this.backup, AndroidCompat.readExternalStoragePermission()) != PackageManager.PERMISSION_GRANTED ||
					PermissionCompat.checkPermission(this.backup, AndroidCompat.writeExternalStoragePermission()) != PackageManager.PERMISSION_GRANTED) {// external storage
				// requestPermission
				PermissionCompat.requestPermissions(this.backup,
						new String[]{AndroidCompat.readExternalStoragePermission(), AndroidCompat.writeExternalStoragePermission() },
						103);
			} else {
				PreferencesBackup.startBackup(this.backup);
			}
		}
		else {
			PreferencesBackup.startBackup(this.backup);
		}
		return true;
	}
}
