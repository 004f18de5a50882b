/*
 * Builds the options list: one row per settings screen, each opening that screen by class name
 * within the app package, titled from the strings table. The list is built again on every resume,
 * and the screen closes at once when an exit has been requested.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import unnamed.AppGlobals;
import unnamed.Strings;

/******************************************************************************
Function - The options (home tab 13): one row per settings screen, titled as
           that screen titles itself.
******************************************************************************/
public class OptionsActivity extends MyOptionsActivity {
    /** The settings screens, by class name, and the string ids of their titles. */
    static final String[] SCREENS = {"PreferencesRegionalSettings", "PreferencesDisplay", "PreferencesFieldsScreens",
        "PreferencesFiles", "PreferencesSecurity", "PreferencesPrivacy", "PreferencesShare",
        "PreferencesSumsungBug", "PreferencesLicensing", "PreferencesExtras", "PreferencesBackup",
        "PreferencesBehavior", "PreferencesKeyboards", "PreferencesVoiceRecognition", "PreferencesMaintenance",
        "PreferencesSyncAccounts"};
    /**
     * Must keep the length and order of SCREENS, since index i titles SCREENS[i]; a shorter array
     * throws while the list is built.
     */
    static final int[] TITLES = {3091, 606, 2576, 2476, 646, 662, 459, 3487, 1942, 2268, 3099, 3504, 3475, 1738, 2305, 3462};

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen screen = getOptionsPreferenceManager().createPreferenceScreen(this);
        for (int i = 0; i < SCREENS.length; i++) {
            MultiLinePreference pref = new MultiLinePreference(this);
            pref.setTitle(Strings.get(TITLES[i]));
            // setClassName does not check the name, so a wrong entry in SCREENS fails only when
            // its row is tapped; row 0, for example, opens the package's
            // PreferencesRegionalSettings.
            pref.setIntent(new Intent().setClassName(this, getPackageName() + "." + SCREENS[i]));
            screen.addPreference(pref);
        }
        return screen;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GeneralFunctions.initGlobalsIfNeeded("OptionsActivity.onCreate", this, getBaseContext());
        setOptionsTitle(Strings.get(451));
        GeneralFunctions.logStatus("OptionsActivity");
    }

    /** After a change of language or display the rows are shown again in it. */
    @Override
    public void onResume() {
        super.onResume();
        GeneralFunctions.initGlobalsIfNeeded("OptionsActivity.onResume", this, getBaseContext());
        // Checked before building, so a screen that is being left does not build its list again.
        if (AppGlobals.exitRequested) {
            finish();
            return;
        }
        setOptionsScreen(buildPreferenceScreen());
        GeneralFunctions.setWindowBackground(this);
    }
}
