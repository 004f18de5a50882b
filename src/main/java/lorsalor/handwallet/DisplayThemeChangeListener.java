/*
 * Handles the equal-height-titles toggle. A non-null boolean is stored in
 * AppGlobals.titlesSameHeight, the display preferences screen is marked as having a style change,
 * and the screen finishes and starts again with its own intent.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

import unnamed.AppGlobals;

class DisplayThemeChangeListener implements Preference.OnPreferenceChangeListener {
    private final PreferencesDisplay display;

    DisplayThemeChangeListener(PreferencesDisplay display) {
        this.display = display;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A null value leaves both the global and the screen unchanged. The change is still
        // accepted, because the method returns true.
        Boolean value = (Boolean) newValue;
        if (value != null) {
            AppGlobals.titlesSameHeight = value;
            PreferencesDisplay.flagStyleChangedOf(this.display);
            // Restart the screen so the new setting takes effect
            try {
                // The intent is read before finish, so the same screen starts again with the same
                // extras. If the restart fails, the error is only logged.
                Intent localIntent = this.display.getIntent();
                this.display.finish();
                this.display.startActivity(localIntent);
            } catch (Exception e) {
                GeneralFunctions.logError2("PreferensesTitlesSame", e.toString());
            }
        }
        return true;
    }
}
