/*
 * Starts the list picker for a result, with a request code equal to its comboBoxType. If it fails
 * to start, the screen's toast is shown and the error is logged. Either way the click counts as
 * handled.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Picks the main calendar in ComboBox 1212; the screen's onActivityResult stores the choice. */
class CalendarTypeListener implements Preference.OnPreferenceClickListener {
    final PreferencesDateFormat activity;

    CalendarTypeListener(PreferencesDateFormat activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(activity, ComboBox.class);
            intent.putExtra("comboBoxType", 1212);
            activity.startActivityForResult(intent, 1212);
        } catch (Throwable t) {
            GeneralFunctions.showToastSafe(PreferencesDateFormat.getToast(activity));
            GeneralFunctions.logError2("CalendarTypeListener.onPreferenceClick", t.toString());
        }
        return true;
    }
}
