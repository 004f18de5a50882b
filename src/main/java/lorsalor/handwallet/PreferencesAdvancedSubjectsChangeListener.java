/*
 * Copies a checkbox preference's new value into AppGlobals.advancedSubjectFlags at the index the
 * screen gives for its subject, and always lets the preference save the change.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class PreferencesAdvancedSubjectsChangeListener implements Preference.OnPreferenceChangeListener {
	final PreferencesAdvancedSubjects subjects;
	
	PreferencesAdvancedSubjectsChangeListener (PreferencesAdvancedSubjects ps) {
        this.subjects = ps;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The cast expects a Boolean; a null value leaves the flag as it was.
		Boolean bb = (Boolean) newValue;
		if (bb != null) AppGlobals.advancedSubjectFlags[PreferencesAdvancedSubjects.getSubjectIndex(this.subjects)] = bb;
		return true;//update preference
	}
}
