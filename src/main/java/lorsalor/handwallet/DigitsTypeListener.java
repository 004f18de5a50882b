/*
 * Opens the ComboBox picker of type 1213 for a result when the digits option is tapped.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Picks the digits in ComboBox 1213; the screen's onActivityResult stores the choice. */
class DigitsTypeListener implements Preference.OnPreferenceClickListener {
    final PreferencesDateFormat activity;

    DigitsTypeListener(PreferencesDateFormat activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Any failure to start the picker is shown on the screen's toast and logged, and the click
        // still counts as handled.
        try {
            Intent intent = new Intent(activity, ComboBox.class);
            intent.putExtra("comboBoxType", 1213);
            // The request code equals the combo type, so the result can be matched to this picker.
            activity.startActivityForResult(intent, 1213);
        } catch (Throwable t) {
            GeneralFunctions.showToastSafe(PreferencesDateFormat.getToast(activity));
            GeneralFunctions.logError2("DigitsTypeListener.onPreferenceClick", t.toString());
        }
        return true;
    }
}
