/*
 * Lists every entry of the HandWalletPermissions shared preferences as a row titled with its key
 * and summarised with its value. A click goes to ManagePermissionsClickListener with that key.
 * removePermission drops the grant through GeneralMedia and rebuilds the whole screen, so the row
 * goes away.
 */
package lorsalor.handwallet;

import android.os.Bundle;
import android.preference.PreferenceScreen;

import java.util.Map;

import unnamed.GeneralMedia;
import unnamed.Strings;

/**
 * The folders the app was granted (saved in "HandWalletPermissions": folder path -> tree uri),
 * one row each; a click gives the folder's permission back.
 */
public class PreferencesManagePermissions extends MyOptionsActivity {

    static void removePermission(PreferencesManagePermissions screen, String folder) {
        GeneralMedia.removePermission(screen, folder);
        // The screen is built again from the file, so the list reflects what is now stored.
        screen.setOptionsScreen(screen.buildPreferenceScreen());
    }

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen root = getOptionsPreferenceManager().createPreferenceScreen(this);
        // An empty file gives a screen with no rows; the rows follow the map's order, which getAll
        // does not sort.
        Map<String, ?> saved = getSharedPreferences("HandWalletPermissions", MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : saved.entrySet()) {
            MultiLinePreference pref = new MultiLinePreference(this);
            pref.setTitle(entry.getKey());
            // String.valueOf shows any stored type and turns a null value into "null".
            pref.setSummary(String.valueOf(entry.getValue()));
            pref.setOnPreferenceClickListener(new ManagePermissionsClickListener(this, entry.getKey()));
            root.addPreference(pref);
        }
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralFunctions.initGlobalsIfNeeded("preferencesManagePermissions.onCreate", this, getBaseContext());
        setOptionsTitle(Strings.get(3316));
        GeneralFunctions.logStatus("preferencesManagePermissions");
        setOptionsScreen(buildPreferenceScreen());
        GeneralFunctions.setWindowBackground(this);
    }
}
