/*
 * A click on the columns row opens ComboBox for choice 1150 and waits for its answer; if starting
 * it throws, a toast and a log entry take its place.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Picks the columns of the statement in ComboBox 1150; the screen's onActivityResult stores the choice. */
class PColumnsClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplay activity;

    PColumnsClickListener(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(activity, ComboBox.class);
            intent.putExtra("comboBoxType", 1150);
            // The request code equals the combo type, so the answer reaches the display screen's
            // onActivityResult as 1150.
            activity.startActivityForResult(intent, 1150);
        } catch (Throwable t) {
            GeneralFunctions.showToastSafe(PreferencesDisplay.getToastContext(activity));
            GeneralFunctions.logError2("PColumnsClickListener.onPreferenceClick", t.toString());
        }
        return true;
    }
}
