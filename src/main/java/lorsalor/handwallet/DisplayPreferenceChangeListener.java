package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class DisplayPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    private final PreferencesDisplay display;
    DisplayPreferenceChangeListener(final PreferencesDisplay display) {
        this.display = display;
    }
    @Override
    public boolean onPreferenceChange(final Preference pref, final Object newValue) {
        if (newValue != null) {
            // The value is parsed with 50 passed as the default. A null value skips the whole
            // update, but true is still returned, so the preference stores it.
            AppGlobals.titleHeight = GeneralFunctions.parseIntOr(newValue.toString(), 50);
            PreferencesDisplay.flagStyleChangedOf(display);
        }
        return true;
    }
}
