/*
 * Opens FilterTextActivity from the maintenance preferences screen and waits for its result under
 * request code 4. Any failure shows a toast and is logged, and the click is always reported as
 * handled.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class MaintenanceFilterClickListener implements Preference.OnPreferenceClickListener {

  private final PreferencesMaintenance prefs;

  MaintenanceFilterClickListener(PreferencesMaintenance prefs) {
    this.prefs = prefs;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    try {
      Intent intent = new Intent(PreferencesMaintenance.getActivity(prefs), FilterTextActivity.class);
      // The cast makes this a short extra, not an int.
      intent.putExtra("source", (short) 10);
      prefs.startActivityForResult(intent, 4);
    } catch (Throwable t) {
      GeneralFunctions.showToastSafe(PreferencesMaintenance.getToast(prefs));
      GeneralFunctions.logError2("PreferencesMaintenance.onPreferenceClick", t.toString());
    }
    return true;
  }
}
