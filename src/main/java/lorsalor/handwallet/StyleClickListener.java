/*
 * Starts ComboBox as list type 1145 for a result under the same request code. If the start throws,
 * the screen's toast is shown and the error is logged.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Picks the display style in ComboBox 1145; the screen's onActivityResult stores the choice. */
class StyleClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplay activity;

    StyleClickListener(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Any Throwable from building or starting the intent is caught here, so a failed start
        // cannot escape the click handler.
        try {
            Intent intent = new Intent(activity, ComboBox.class);
            intent.putExtra("comboBoxType", 1145);
            activity.startActivityForResult(intent, 1145);
        } catch (Throwable t) {
            GeneralFunctions.showToastSafe(PreferencesDisplay.getToastContext(activity));
            GeneralFunctions.logError2("StyleClickListener.onPreferenceClick", t.toString());
        }
        // True is returned after a failure as well, so the click counts as handled.
        return true;
    }
}
