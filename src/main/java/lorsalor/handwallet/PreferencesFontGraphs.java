/*
 * Shows a single check box under the key fontGraphs, with AppGlobals.fontGraphsOption as its
 * default, and passes changes to FontGraphsChangeListener.
 */
package lorsalor.handwallet;

import android.os.Bundle;
import android.preference.PreferenceScreen;

import unnamed.AppGlobals;
import unnamed.Strings;

/******************************************************************************
Function - Font of the graphs: whether the graphs use the app's font.
******************************************************************************/
public class PreferencesFontGraphs extends MyOptionsActivity {

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen screen = getOptionsPreferenceManager().createPreferenceScreen(this);
        CheckPreference fontPref = new CheckPreference(this);
        fontPref.setKey("fontGraphs");
        fontPref.setTitle(Strings.get(2551));
        // The default is used only when nothing is stored under fontGraphs yet; once a value is
        // saved, it wins over the global.
        fontPref.setDefaultValue(AppGlobals.fontGraphsOption);
        fontPref.setOnPreferenceChangeListener(new FontGraphsChangeListener(this));
        screen.addPreference(fontPref);
        return screen;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Globals must be loaded before buildPreferenceScreen reads fontGraphsOption.
        GeneralFunctions.initGlobalsIfNeeded("PreferencesFontGraphs.onCreate", this, getBaseContext());
        setOptionsTitle(Strings.get(2551));
        GeneralFunctions.logStatus("PreferencesFontGraphs");
        setOptionsScreen(buildPreferenceScreen());
        GeneralFunctions.setWindowBackground(this);
    }
}
