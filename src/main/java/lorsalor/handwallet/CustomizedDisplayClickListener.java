/*
 * Preference click listener that opens the customization screen through
 * PreferencesDisplayCustomized.openCustomization and returns true to mark the click as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class CustomizedDisplayClickListener implements Preference.OnPreferenceClickListener {

  private final PreferencesDisplayCustomized prefs;

  CustomizedDisplayClickListener(PreferencesDisplayCustomized prefs) {
    super();
    this.prefs = prefs;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    PreferencesDisplayCustomized.openCustomization(prefs);
    return true;
  }
}
