package lorsalor.handwallet;

import android.os.Bundle;
import android.preference.PreferenceScreen;

import unnamed.AppGlobals;
import unnamed.Constants;
import unnamed.Strings;

/******************************************************************************
Function - Which fields a screen shows: one check box per field of the screen
           given by "sendingScreen" (1 actions, 2 statement, 4 analyst, 6 data
           lists) and "sendingSubScreen". A field n of screen s is saved under
           key "field_s_sub_n" (GeneralFunctions.isFieldShown reads it).
******************************************************************************/
public class PreferencesFields extends MyOptionsActivity {
    private int sendingScreen;
    private int sendingSubScreen;

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen screen = getOptionsPreferenceManager().createPreferenceScreen(this);
        boolean[] shown = GeneralFunctions.getFieldFlags(sendingScreen, sendingSubScreen);
        for (int n = 1; n <= Constants.FIELD_NAME_IDS.length; n++) {
            CheckPreference fieldPref = new CheckPreference(this);
            fieldPref.setKey(GeneralFunctions.fieldKey(sendingScreen, sendingSubScreen, n));
            fieldPref.setTitle(Strings.get(Constants.FIELD_NAME_IDS[n - 1]));
            fieldPref.setDefaultValue(shown[n - 1]);
            fieldPref.setOnPreferenceChangeListener(new PreferencesFieldsBooleanListener(this, shown, sendingScreen * 100 + n));
            screen.addPreference(fieldPref);
        }
        return screen;
    }

    // ---- for the other cut of this screen's listeners (FieldsChangeListener, FieldsTypeListener ...):
    // the screen they act for (sendingScreen: 1 actions, 2 statement, 6 data lists) under their spellings

    static int getFieldsType(PreferencesFields activity) {
        return activity.sendingScreen;
    }

    static int getFieldType(PreferencesFields activity) {
        return getFieldsType(activity);
    }

    static int getFieldId(PreferencesFields activity) {
        return getFieldsType(activity);
    }

    static int getFieldNumber(PreferencesFields activity) {
        return getFieldsType(activity);
    }

    static int getListType(PreferencesFields activity) {
        return getFieldsType(activity);
    }

    static int getMode(PreferencesFields activity) {
        return getFieldsType(activity);
    }

    /** The names of the fields, as the screen's check boxes show them. */
    static String[] getEntries(PreferencesFields activity) {
        return Strings.getArray(Constants.FIELD_NAME_IDS);
    }

    /** The check boxes are made again from the saved choices. */
    static void refreshFields(PreferencesFields activity) {
        activity.setOptionsScreen(activity.buildPreferenceScreen());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GeneralFunctions.initGlobalsIfNeeded("PreferencesFields.onCreate", this, getBaseContext());
        sendingScreen = getIntent().getIntExtra("sendingScreen", 1);
        sendingSubScreen = getIntent().getIntExtra("sendingSubScreen", 0);
        setScreenTitle(Strings.get(2576));
        GeneralFunctions.logStatus("PreferencesFields");
        setOptionsScreen(buildPreferenceScreen());
        GeneralFunctions.setWindowBackground(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        GeneralFunctions.initGlobalsIfNeeded("PreferencesFields.onResume", this, getBaseContext());
        if (AppGlobals.exitRequested)
            finish();
    }
}
