/*
 * Records a checkbox change for field 1 or field 2 of the fields preference screen into shared
 * globals. It raises a matching "set" flag next to each stored value.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class FieldsChangeListener implements Preference.OnPreferenceChangeListener {
  private final PreferencesFields prefs;

  FieldsChangeListener(PreferencesFields listener) {
    this.prefs = listener;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    Boolean value = (Boolean) newValue;
    if (value != null) {
      // The field id comes from the owning screen. Any id other than 1 or 2 leaves the globals
      // untouched, but the change is still accepted.
      if (PreferencesFields.getFieldId(prefs) == 1) {
        unnamed.AppGlobals.fieldOneSet = true;
        unnamed.AppGlobals.fieldOneValue = value.booleanValue();
      } else if (PreferencesFields.getFieldId(prefs) == 2) {
        unnamed.AppGlobals.fieldTwoSet = true;
        unnamed.AppGlobals.fieldTwoValue = value.booleanValue();
      }
    }
    return true;
  }
}
