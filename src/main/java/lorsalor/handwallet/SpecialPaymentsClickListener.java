/*
 * Preference click listener that opens the special payments settings through openPaymentsSettings
 * and returns true, so the click counts as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class SpecialPaymentsClickListener implements Preference.OnPreferenceClickListener {
  final PreferencesDisplaySpecialPayments prefs;

  SpecialPaymentsClickListener(PreferencesDisplaySpecialPayments prefs) {
    this.prefs = prefs;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    PreferencesDisplaySpecialPayments.openPaymentsSettings(prefs);
    return true;
  }
}
