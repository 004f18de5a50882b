/*
 * Handles currency-selection clicks from two sources: a preference on the regional settings screen
 * and a wizard button. The preference path opens the ComboBox activity with type 1005 and waits
 * for its result. The button path calls the wizard's selectCurrency.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;
import android.view.View;

class CurrencyClickListener implements Preference.OnPreferenceClickListener, View.OnClickListener {
  private final PreferencesRegionalSettings prefs;
  private HandWalletActivity wizard;

  CurrencyClickListener(PreferencesRegionalSettings prefs) {
    this.prefs = prefs;
  }

  /** The wizard's currency button. */
  CurrencyClickListener(HandWalletActivity wizard) {
    this.prefs = null;
    this.wizard = wizard;
  }

  @Override
  public void onClick(View v) {
    // This works only on an instance built with the wizard constructor; the other constructor
    // leaves wizard null.
    wizard.selectCurrency();
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    try {
      Intent intent = new Intent(prefs, ComboBox.class);
      intent.putExtra("comboBoxType", 1005);
      // The same 1005 is the request code, so the result reaches the regional settings screen's
      // onActivityResult under that code.
      prefs.startActivityForResult(intent, 1005);

    } catch (Throwable t) {
      GeneralFunctions.showToastSafe(PreferencesRegionalSettings.getMessageToast(prefs));
      GeneralFunctions.logError2("PreferencesRegionalSettings.onPreferenceClick-multiLinesPreference_currency",
          t.toString());
    }
    return true;
  }
}
