/*
 * Passes a backup switch's new on/off value to PreferencesBackupGoogleAdvanced.saveBackupSetting,
 * together with the key given at construction, the name "googleBackup" and the fixed short -5.
 * Returning true lets the preference keep the new value.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class PreferencesBackupGoogleChangeListener implements Preference.OnPreferenceChangeListener {
    final String key;
    final PreferencesBackupGoogleAdvanced preferences;

    PreferencesBackupGoogleChangeListener (PreferencesBackupGoogleAdvanced preferencesBackupGoogleAdvanced, String key) {
        this.preferences = preferencesBackupGoogleAdvanced;
        this.key = key;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Boolean enabled;
        if (newValue != null && (enabled = (Boolean) newValue) != null) {
            PreferencesBackupGoogleAdvanced.saveBackupSetting(this.preferences, this.key, "googleBackup", enabled, (short) -5);
        }
        return true;
    }
}
