package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class CurrencyClickListener implements Preference.OnPreferenceClickListener {
  private final PreferencesRegionalSettings prefs;

  CurrencyClickListener(PreferencesRegionalSettings prefs) {
    this.prefs = prefs;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    try {
      Intent intent = new Intent(prefs, ComboBox.class);
      intent.putExtra("comboBoxType", 1005);
      prefs.startActivityForResult(intent, 1005);

    } catch (Throwable t) {
      GeneralFunctions.showToastSafe(PreferencesRegionalSettings.getMessageToast(prefs));
      GeneralFunctions.logError2("PreferencesRegionalSettings.onPreferenceClick-multiLinesPreference_currency",
          t.toString());
    }
    return true;
  }
}
