/*
 * Copies a Boolean display setting into AppGlobals, marks it changed, and updates the preference
 * summary to match.
 */
package lorsalor.handwallet;

import android.preference.Preference;
import unnamed.AppGlobals;
import unnamed.Strings;

class FieldsSummaryListener implements Preference.OnPreferenceChangeListener {

    final PreferencesFields preferences;

    FieldsSummaryListener(PreferencesFields preferencesFields) {
        this.preferences = preferencesFields;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newVal) {
        Boolean enabled = (Boolean) newVal;
        if (enabled != null) {
            AppGlobals.fieldsDisplayChanged = true;
            AppGlobals.fieldsDisplayEnabled = enabled;
            // The summary is blank while the setting is enabled and shows string 3679 from Strings
            // while it is disabled.
            if (enabled.booleanValue()) {
                pref.setSummary("");
            } else {
                pref.setSummary(Strings.get(3679));
            }
        }
        // Returning true lets the preference store the new value, including when it was null and
        // ignored.
        return true;
    }
}
