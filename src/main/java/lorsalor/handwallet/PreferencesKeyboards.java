/*
 * Shows two rows, one for the amount keyboard and one for the text keyboard, whose summaries show
 * the keyboard number held in AppGlobals. Each row's click listener starts a picker; the pick
 * comes back in onActivityResult, where the request code chooses which global, preference key and
 * summary are updated.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import unnamed.AppGlobals;
import unnamed.Strings;

/**
 * The keyboards the app opens: for amounts (ComboBox 1199: the device's, numbers, the app's own
 * ...) and for texts (ComboBox 1202). Saved under keys amountKeyboard and textKeyboard.
 */
public class PreferencesKeyboards extends MyOptionsActivity {
    /**
     * Both rows are kept in fields so onActivityResult can rewrite their summaries.
     */
    private MultiLinePreference amountPref;
    private MultiLinePreference textPref;

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen root = getOptionsPreferenceManager().createPreferenceScreen(this);
        amountPref = new MultiLinePreference(this);
        amountPref.setTitle(Strings.get(3476));
        amountPref.setSummary(Integer.toString(AppGlobals.amountKeyboard));
        amountPref.setOnPreferenceClickListener(new KeyboardsClickListener(this));
        root.addPreference(amountPref);

        textPref = new MultiLinePreference(this);
        textPref.setTitle(Strings.get(3477));
        textPref.setSummary(Integer.toString(AppGlobals.textKeyboard));
        textPref.setOnPreferenceClickListener(new PreferencesKeyboardsClickListener(this));
        root.addPreference(textPref);
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralFunctions.initGlobalsIfNeeded("preferencesKeyboards.onCreate", this, getBaseContext());
        setOptionsTitle(Strings.get(3475));
        GeneralFunctions.logStatus("preferencesKeyboards");
        setOptionsScreen(buildPreferenceScreen());
        GeneralFunctions.setWindowBackground(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent changes nothing.
        if (resultCode != RESULT_OK || data == null)
            return;
        // Defaults to 0 when the extra is missing; e.g. request 1202 with selectedID 2 sets
        // textKeyboard to 2, saves it and shows "2".
        int selected = (int) data.getLongExtra("selectedID", 0L);
        if (requestCode == 1199) {
            AppGlobals.amountKeyboard = selected;
            GeneralFunctions.saveIntPreference(this, "amountKeyboard", selected);
            amountPref.setSummary(Integer.toString(selected));
        } else if (requestCode == 1202) {
            AppGlobals.textKeyboard = selected;
            GeneralFunctions.saveIntPreference(this, "textKeyboard", selected);
            textPref.setSummary(Integer.toString(selected));
        }
    }
}
