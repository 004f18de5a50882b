/*
 * Opens the ComboBox screen as type 1148 when the preference is tapped. The same number is the
 * request code, so PreferencesDisplay can match the answer. If the start fails, a toast is shown
 * and the error is logged.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Picks the columns of the actions list in ComboBox 1148; the screen's onActivityResult stores the choice. */
class AColumnsClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplay activity;

    AColumnsClickListener(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(activity, ComboBox.class);
            intent.putExtra("comboBoxType", 1148);
            activity.startActivityForResult(intent, 1148);
        } catch (Throwable t) {
            GeneralFunctions.showToastSafe(PreferencesDisplay.getToastContext(activity));
            GeneralFunctions.logError2("AColumnsClickListener.onPreferenceClick", t.toString());
        }
        // Returning true marks the click as handled, even after a failure.
        return true;
    }
}
