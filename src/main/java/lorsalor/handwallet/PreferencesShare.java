/*
 * Shows the share settings screen: after restoring globals it sets the translated title, builds a
 * preference screen holding one titled category, then applies the window background.
 */
package lorsalor.handwallet;

import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import unnamed.Strings;

public class PreferencesShare extends MyOptionsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate (savedInstanceState);

        GeneralFunctions.initGlobalsIfNeeded("preferencesShare.onCreate", this, getBaseContext());

        setTitle(Strings.get(451));

        GeneralFunctions.logStatus("preferencesShare");

        setPreferenceScreen(buildPreferenceScreen());

        GeneralFunctions.setWindowBackground(this);
    }

    /**
     * Only the category is attached to the root, so the returned screen holds that single entry.
     */
    private PreferenceScreen buildPreferenceScreen() {

        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory sharePref = new PreferenceCategory(this);
        sharePref.setTitle(Strings.get(459));
        root.addPreference(sharePref);

        DropdownPreference preferenceList = new DropdownPreference(this);

        return root;
    }
}
