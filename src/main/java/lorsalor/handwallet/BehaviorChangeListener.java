/*
 * Handles edits to a text preference on the PreferencesBehavior screen. It parses the new value as
 * a double into the shared ratio global and shows that number as the preference summary.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class BehaviorChangeListener implements Preference.OnPreferenceChangeListener {
  private final PreferencesBehavior prefs;

  BehaviorChangeListener(PreferencesBehavior listener) {
    this.prefs = listener;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    if (newValue != null) {
      String value = (String) newValue;
      // A string that does not parse gives 0.0, so the summary then reads 0.0. A null new value
      // leaves both the global and the summary as they were.
      unnamed.AppGlobals.ratioValue = GeneralFunctions.parseDoubleOrDefault(value, 0.0);
      PreferencesBehavior.getValuePreference(prefs).setSummary(Double.toString(unnamed.AppGlobals.ratioValue));
    }
    return true;
  }
}
