/*
 * Counterpart of the fields change listener that covers field 6 only. A checkbox change marks
 * fieldSixSet and stores the new boolean in the shared globals.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class FieldsSixChangeListener implements Preference.OnPreferenceChangeListener {
  private final PreferencesFields prefs;

  FieldsSixChangeListener(PreferencesFields listener) {
    this.prefs = listener;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    Boolean value = (Boolean) newValue;
    if (value != null) {
      // Other field ids are ignored, but true is still returned, so the preference keeps the new
      // value.
      if (PreferencesFields.getFieldId(prefs) == 6) {
        unnamed.AppGlobals.fieldSixSet = true;
        unnamed.AppGlobals.fieldSixValue = value.booleanValue();
      }
    }
    return true;
  }
}
