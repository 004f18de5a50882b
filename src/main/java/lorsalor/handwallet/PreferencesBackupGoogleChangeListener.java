package lorsalor.handwallet;

import android.preference.Preference;

class PreferencesBackupGoogleChangeListener implements Preference.OnPreferenceChangeListener {
    final String key;
    final PreferencesBackupGoogleAdvanced preferences;

    PreferencesBackupGoogleChangeListener (PreferencesBackupGoogleAdvanced preferencesBackupGoogleAdvanced, String str) {
        this.preferences = preferencesBackupGoogleAdvanced;
        this.key = str;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        Boolean bool;
        // A null value is ignored. Returning true still lets the preference keep the new value.
        if (obj != null && (bool = (Boolean) obj) != null) {
            PreferencesBackupGoogleAdvanced preferencesBackupGoogleAdvanced = this.preferences;
            // Saved under the key given at construction.
            PreferencesBackupGoogleAdvanced.saveBackupSetting(preferencesBackupGoogleAdvanced, this.key, "googleBackup", bool, (short) -5);
        }
        return true;
    }
}
