/*
 * Applies a new font size by parsing the value as an int and keeping the current size when parsing
 * fails. It then raises every list and field reload and redraw flag, recalculates the title
 * height, and stamps the settings-changed time.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class PreferencesDisplayChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesDisplay activity;

    PreferencesDisplayChangeListener(PreferencesDisplay preferencesDisplay) {
        this.activity = preferencesDisplay;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String text;
        if (!(newValue == null || (text = newValue.toString()) == null)) {
            AppGlobals.fontSize = GeneralFunctions.parseIntOr(text, AppGlobals.fontSize);
            // These flags mark both lists and the fields for rebuilding and everything for
            // redrawing, so the new size reaches them.
            AppGlobals.reloadFirstList = true;
            AppGlobals.redrawFirstList = true;
            AppGlobals.reloadSecondList = true;
            AppGlobals.redrawSecondList = true;
            AppGlobals.reloadFields = true;
            AppGlobals.redrawAll = true;
            GeneralFunctions.calculateTitleHeight(this.activity);
            AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        }
        return true;
    }
}
