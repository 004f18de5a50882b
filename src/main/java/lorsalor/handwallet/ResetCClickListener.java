/*
 * A click opens ComboBox with list type 1176 and waits for its answer under the same request code,
 * so the screen's onActivityResult can tell this reply apart; a failed start is shown as a toast
 * and logged.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Picks where the actions list shows its totals in ComboBox 1176; the screen's onActivityResult stores the choice. */
class ResetCClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplay activity;

    ResetCClickListener(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(activity, ComboBox.class);
            intent.putExtra("comboBoxType", 1176);
            activity.startActivityForResult(intent, 1176);
        } catch (Throwable t) {
            GeneralFunctions.showToastSafe(PreferencesDisplay.getToastContext(activity));
            GeneralFunctions.logError2("ResetCClickListener.onPreferenceClick", t.toString());
        }
        return true;
    }
}
