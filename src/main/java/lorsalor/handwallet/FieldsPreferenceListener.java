/*
 * Handles a choice in a PreferencesFields list. The new value is read as an index into the host's
 * entries, the matching entry text minus any percent signs becomes the summary, and the index is
 * stored for field 1 or field 2 according to the host's field number.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class FieldsPreferenceListener implements Preference.OnPreferenceChangeListener {
	final PreferencesFields host;
	
	FieldsPreferenceListener(PreferencesFields host) {
		this.host = host;
	}
	
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		if (newValue == null) {
			return true;
		} 
		try {
			String oldValue = ((String) newValue);
			// Non-numeric text becomes 0, so it selects the first entry.
			int INTVALUE = GeneralFunctions.parseIntOr(oldValue, 0);
			// Out-of-range indexes are skipped without notice; for example index 5 with 5 entries
			// does nothing.
			if (INTVALUE >= 0 && INTVALUE < PreferencesFields.getEntries(host).length) {
				String oldText = PreferencesFields.getEntries(host)[INTVALUE];
				if (oldText == null)
					oldText = "";
				int pos = oldText.indexOf("%");
				if (pos >= 0) { 
					// Every percent sign is removed, so "50%" shows as "50".
					oldText = oldText.replace("%", "");
					preference.setSummary(oldText);
				} else {
					preference.setSummary(oldText);
				}

				// Field numbers other than 1 or 2 update only the summary.
				if (PreferencesFields.getFieldNumber(host) == 1) {
					AppGlobals.field1Changed = true;
					AppGlobals.field1Index = INTVALUE;
				} else if (PreferencesFields.getFieldNumber(host) == 2) {
					AppGlobals.field2Changed = true;
					AppGlobals.field2Index = INTVALUE;
				}
			}
		} catch (Exception e) {
			// Errors, such as a value that is not a String, are logged, and the change is still
			// accepted.
			GeneralFunctions.logError2("PreferencesFields.onPreferenceChange", e.toString());
		}
		return true;
	}
	
}
