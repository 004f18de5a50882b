/*
 * Forwards a preference click to PreferencesBackup.handlePreferenceClick with the owning screen,
 * and returns true so the click counts as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class BackupClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesBackup backup;

    BackupClickListener(PreferencesBackup backup) {
        this.backup = backup;
    }

    public boolean onPreferenceClick(Preference preference) {
        PreferencesBackup.handlePreferenceClick(backup);
        return true;
    }
}
