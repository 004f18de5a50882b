/*
 * Builds the security settings screen. A password-protection checkbox is always shown; the other
 * entries appear only while a password is in use: change password, an auto-lock choice, and
 * fingerprint unlock where fingerprint support is available. onActivityResult receives the results
 * of launched activities, updates AppGlobals.usePassword or unlockByFingerprint, saves them, and
 * rebuilds the whole screen so the dependent entries appear or vanish. The request codes live in
 * instance fields that static accessors expose to other classes in the package.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.Toast;

import unnamed.Constants;
import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.Strings;

public class PreferencesSecurity extends MyOptionsActivity {

    /**
     * Request codes that onActivityResult compares against. Each value is distinct, so at most one
     * branch matches.
     */
    private int changeAllowedRequestCode = 1;

    private int passwordRequestCode = 2;

    private int pinRequestCode = 3;
    private int unlockRequestCode = 4;

    private int passwordSetRequestCode = 5;
    private int passwordResultCode = 6;

    private SharedPreferences sharedPreferences;
    private Toast messageToast;

    private LinearLayout adLayout;
    private boolean adsEnabled;

    /**
     * Display names for Constants.autoLockNameIds. They are refilled on every screen build and
     * read by countryName.
     */
    private String[] countryNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate (savedInstanceState);

        GeneralFunctions.initGlobalsIfNeeded("preferencesSecurity.onCreate", this, getBaseContext());

        messageToast = GeneralFunctions.makeToast(this);

        setTitle(Strings.get(646));

        GeneralFunctions.logStatus("preferencesSecurity");

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        setPreferenceScreen(buildPreferenceScreen());

        GeneralFunctions.setWindowBackground(this);

        adLayout = null;
        try {
            adLayout = (LinearLayout) findViewById(R.id.ad_layout_options);
        } catch (Throwable t) {} // no view!

        adsEnabled = GeneralFunctions.isOnline(this);

        showAdLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged (newConfig);
        showAdLayout();
    }

    /**
     * After globals are restored, AppGlobals.exitRequested closes this screen whenever it returns
     * to the foreground.
     */
    @Override
    public void onResume() {

        super.onResume();

        try {

            GeneralFunctions.initGlobalsIfNeeded("preferencesSecurity.onResume", this, getBaseContext());

            GeneralFunctions.setKeyboardAlwaysHidden(getWindow());

            if (AppGlobals.exitRequested) {

                finish();
                return;
            }
        } catch (Throwable t) {
            GeneralFunctions.logError2("preferencesSecurity.onResume", t.toString());
        }
    }

    private PreferenceScreen buildPreferenceScreen() {

        short[] countryValues = Constants.autoLockNameIds;
        countryNames = Strings.getArray(countryValues);

        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        CheckBoxPreference protectPref = new CheckPreference(this);
        // The checkbox starts from AppGlobals.usePassword. Each rebuild resets it to the global.
        protectPref.setDefaultValue(AppGlobals.usePassword);
        protectPref.setTitle(Strings.get(648));
        protectPref.setSummary(Strings.get(649));
        protectPref.setOnPreferenceChangeListener(new SecurityPasswordListener(this));
        root.addPreference(protectPref);

        // These entries exist only while a password is in use. The rebuild after each result adds
        // or removes them.
        if (AppGlobals.usePassword) {

            Preference changePasswordPref = new MultiLinePreference(this);
            if (GeneralFunctions.isEnglishLanguage(GeneralFunctions.getCurrentLanguage())) {
                changePasswordPref.setTitle(Strings.get(3650));
            } else if (Strings.get(650).equals("Chane password")) {
                changePasswordPref.setTitle(Strings.get(650));
            } else {
                changePasswordPref.setTitle(Strings.get(3650));
            }
            changePasswordPref.setSummary(Strings.get(654));
            changePasswordPref.setOnPreferenceClickListener(new SecurityPasswordClickListener(this));
            root.addPreference(changePasswordPref);

            DropdownPreference countryPref = new DropdownPreference(this);
            countryPref.setEntries(Strings.getArray(countryValues));
            countryPref.setEntryValues(Constants.autoLockValues);
            countryPref.setDialogTitle(Strings.get(658));
            countryPref.setKey("al");
            countryPref.setTitle(Strings.get(658));
            countryPref.setDefaultValue(Short.toString(AppGlobals.autoLock));
            // The auto-lock value is stored as a string under key "al". It is parsed to a short,
            // falling back to 0, and shown by name: "2" shows countryNames[1], while 0 shows an
            // empty summary.
            countryPref.setSummary(countryName(GeneralFunctions.parseShortOr(sharedPreferences.getString("al", Short.toString(AppGlobals.autoLock)), (short) 0)));
            countryPref.setOnPreferenceChangeListener(new SecurityPreferenceListener(this));
            root.addPreference(countryPref);

            if (GeneralFunctions.isFingerprintAvailable(this)) {
                CheckBoxPreference fingerprintPref = new CheckPreference(this);
                fingerprintPref.setDefaultValue(AppGlobals.unlockByFingerprint);
                fingerprintPref.setTitle(Strings.get(3644));
                fingerprintPref.setSummary("");
                fingerprintPref.setOnPreferenceChangeListener(new FingerprintPreferenceListener(this));
                root.addPreference(fingerprintPref);
            }
        }

        return root;
    }

    /**
     * Maps a 1-based id into countryNames, so 1 gives countryNames[0]. Zero, negative or
     * past-the-end ids, or a null array, give an empty string.
     */
    private String countryName(short countryID) {

        if (countryNames != null && countryID > 0 && countryID <= countryNames.length) {
            return countryNames[countryID - 1];
        }
        return "";
    }

    /**
     * Updates the global and saves it under "ufb" so memory and preferences stay in step.
     */
    private void setUfbEnabled(boolean v) {

        AppGlobals.unlockByFingerprint = v;
        GeneralFunctions.saveBooleanPreference(this, "ufb", AppGlobals.unlockByFingerprint);
    }

    /**
     * Updates the global and saves it under "pp2" so memory and preferences stay in step.
     */
    private void setPasswordEnabled(boolean v) {

        AppGlobals.usePassword = v;
        GeneralFunctions.saveBooleanPreference(this, "pp2", AppGlobals.usePassword);
    }

    private void showAdLayout() {

        try {

            AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(), getBaseContext(), this, adLayout, AdUtils.STATE_SEVEN, adsEnabled, messageToast);
        } catch (Throwable t) {}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intentData) {

        super.onActivityResult(requestCode, resultCode, intentData);

        // Each branch except the last rebuilds the screen even on cancel, so the entries again
        // reflect AppGlobals.
        if (requestCode == changeAllowedRequestCode) {

            if (resultCode == RESULT_OK) {

                setPasswordEnabled(true);
            }
            setPreferenceScreen(buildPreferenceScreen());
        } else if (requestCode == passwordRequestCode) {

            if (resultCode == RESULT_OK) {

                // Turning protection off also turns off fingerprint unlock.
                setPasswordEnabled(false);
                setUfbEnabled(false);
            }
            setPreferenceScreen(buildPreferenceScreen());
        } else if (requestCode == pinRequestCode) {

            if (resultCode == RESULT_OK) {

                setUfbEnabled(true);
            }
            setPreferenceScreen(buildPreferenceScreen());
        } else if (requestCode == unlockRequestCode) {

            if (resultCode == RESULT_OK) {

                setUfbEnabled(false);
            }
            setPreferenceScreen(buildPreferenceScreen());
        } else if (requestCode == passwordSetRequestCode) {

            // A successful result here opens PasswordSet, using passwordResultCode as its request
            // code.
            if (resultCode == RESULT_OK) {
                try {

                    startActivityForResult(new Intent(this, PasswordSet.class), passwordResultCode);
                } catch (Throwable t) {

                    GeneralFunctions.showToastSafe(messageToast);
                }
            }
        }
    }

    /**
     * These static accessors expose the request codes, the toast and the auto-lock name lookup to
     * other classes in the package.
     */
    static int getChangeAllowedRequestCode(PreferencesSecurity a) {
        return a.changeAllowedRequestCode;
    }

    static int getPasswordRequestCode(PreferencesSecurity a) {
        return a.passwordRequestCode;
    }

    static int getPasswordSetRequestCode(PreferencesSecurity a) {
        return a.passwordSetRequestCode;
    }

    static int getPinRequestCode(PreferencesSecurity a) {
        return a.pinRequestCode;
    }

    static int getUnlockRequestCode(PreferencesSecurity a) {
        return a.unlockRequestCode;
    }

    static Toast getMessageToast(PreferencesSecurity a) {
        return a.messageToast;
    }

    static String getCountryName(PreferencesSecurity a, short value) {
        return a.countryName(value);
    }
}
