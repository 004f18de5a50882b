/*
 * Logs the user's language and then opens the PreferencesOtherDates screen from the date format
 * preferences, passing sendingScreen 101 and request code 2. Any exception shows a toast and is
 * logged.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class OtherDatesClickListener implements Preference.OnPreferenceClickListener {
  private final PreferencesDateFormat prefs;

  OtherDatesClickListener(PreferencesDateFormat listener) {
    this.prefs = listener;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    try {
      String tag = "PreferencesDateFormat.selectOtherDatesActionsTitle";
      GeneralFunctions.logInfo(tag, "userLang=" + unnamed.AppGlobals.language);

      Intent intent = new Intent(prefs, PreferencesOtherDates.class);
      intent.putExtra("sendingScreen", 101);
      // The result comes back to the date format screen's onActivityResult under code 2.
      prefs.startActivityForResult(intent, 2);
    } catch (Throwable t) {
      GeneralFunctions.showToastSafe(PreferencesDateFormat.getToast(prefs));
      GeneralFunctions.logError2("PreferencesDateFormat.selectOtherDatesActionsTitle", t.toString());
    }
    return true;
  }
}
