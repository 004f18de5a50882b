/*
 * Copies a switched boolean preference into the shared AppGlobals.advancedSubjectFlags array, at
 * the slot PreferencesAdvancedSubjects.getSubjectIndex picks for the owning screen.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class AdvancedSubjectsChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesAdvancedSubjects preferences;
    AdvancedSubjectsChangeListener(PreferencesAdvancedSubjects preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A null value leaves the flag as it was, and true is returned either way, so the
        // preference still saves.
        Boolean newValueBoolean = (Boolean) newValue;
        if (newValueBoolean != null)
            AppGlobals.advancedSubjectFlags[PreferencesAdvancedSubjects.getSubjectIndex(preferences)] = newValueBoolean;
        return true;
    }
}
