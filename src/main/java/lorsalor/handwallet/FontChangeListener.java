/*
 * Applies a font choice at once: the index goes into AppGlobals.fontIndex, the summary is
 * rewritten, the screen is flagged for a style change and the change time stamped.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** The font of the texts, "0".."4" (the list saves it under key font). */
class FontChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesDisplay activity;

    FontChangeListener(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A value that is not a number keeps the current index: "x" leaves 2 as 2.
        AppGlobals.fontIndex = GeneralFunctions.parseIntOr((String) newValue, AppGlobals.fontIndex);
        preference.setSummary(PreferencesDisplay.fontSummaryOf(activity));
        PreferencesDisplay.flagStyleChangedOf(activity);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        // True lets the list save the new value.
        return true;
    }
}
