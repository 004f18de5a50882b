package lorsalor.handwallet;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import unnamed.Strings;

/**
 * The Android backup (MyBackupAgent): whether its key/value backup (records in HandWalletBPerf)
 * and its full backup (HandWalletB2Perf) take the data; each reads "googleBackup" from its own
 * file, on by default.
 */
public class PreferencesBackupGoogleAdvanced extends MyOptionsActivity {
    static final String[] BACKUP_FILES = {"HandWalletBPerf", "HandWalletB2Perf"};
    static final int[] TITLES = {1287, 1288};

    /** Writes the setting into the agent's file; a failed write is logged with from. */
    static void saveBackupSetting(PreferencesBackupGoogleAdvanced screen, String file, String key, Boolean value, short from) {
        if (!screen.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit())
            GeneralFunctions.logError2("PreferencesBackupGoogleAdvanced.saveBackupSetting", "from=" + from + ", file=" + file + ", key=" + key);
    }

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen root = getOptionsPreferenceManager().createPreferenceScreen(this);
        for (int i = 0; i < BACKUP_FILES.length; i++) {
            CheckPreference pref = new CheckPreference(this);
            pref.setPersistent(false);
            pref.setTitle(Strings.get(TITLES[i]));
            pref.setChecked(getSharedPreferences(BACKUP_FILES[i], Context.MODE_PRIVATE).getBoolean("googleBackup", true));
            pref.setOnPreferenceChangeListener(new PreferencesBackupGoogleChangeListener(this, BACKUP_FILES[i]));
            root.addPreference(pref);
        }
        return root;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GeneralFunctions.initGlobalsIfNeeded("PreferencesBackupGoogleAdvanced.onCreate", this, getBaseContext());
        setOptionsTitle(Strings.get(1287));
        GeneralFunctions.logStatus("PreferencesBackupGoogleAdvanced");
        setOptionsScreen(buildPreferenceScreen());
        GeneralFunctions.setWindowBackground(this);
    }
}
