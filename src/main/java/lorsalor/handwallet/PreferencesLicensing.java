package lorsalor.handwallet;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import unnamed.AppGlobals;
import unnamed.Strings;

/**
 * The licence screen: the licence state as last checked (a copy without a licence says so) and
 * the purchase link with the user code (LicensingClickListener). Nothing here grants a licence.
 */
public class PreferencesLicensing extends MyOptionsActivity {

    static Context getContext(PreferencesLicensing licensing) {
        return licensing;
    }

    /** The business licence is sold on the vendor's own (Hebrew) page; other languages buy through PayPal. */
    static boolean isBusiness(PreferencesLicensing licensing, String lang) {
        return "iw".equals(lang) || "he".equals(lang);
    }

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen root = getOptionsPreferenceManager().createPreferenceScreen(this);

        MultiLinePreference statePref = new MultiLinePreference(this);
        statePref.setTitle(Strings.get(1942));
        statePref.setSummary(AppGlobals.getCachedLicenseType(this) == 0 ? Strings.get(1941) : GeneralFunctions.getUserCode(this).toUpperCase());
        root.addPreference(statePref);

        MultiLinePreference buyPref = new MultiLinePreference(this);
        buyPref.setTitle(Strings.get(1944));
        buyPref.setSummary(GeneralFunctions.getUserCode(this).toUpperCase());
        buyPref.setOnPreferenceClickListener(new LicensingClickListener(this, GeneralFunctions.getLanguage()));
        root.addPreference(buyPref);
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralFunctions.initGlobalsIfNeeded("preferencesLicensing.onCreate", this, getBaseContext());
        setOptionsTitle(Strings.get(1942));
        GeneralFunctions.logStatus("preferencesLicensing");
        setOptionsScreen(buildPreferenceScreen());
        GeneralFunctions.setWindowBackground(this);
    }
}
