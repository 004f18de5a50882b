/*
 * Opens ComboBox as list type 1206 and expects a result. If building or starting the intent
 * throws, the screen's toast is shown and the error is logged.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** The colour of the back ros type: the default one, or one picked (ComboBox 1206). */
class SpecialPaymentThreeClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplaySpecialPayments activity;

    SpecialPaymentThreeClickListener(PreferencesDisplaySpecialPayments activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(activity, ComboBox.class);
            intent.putExtra("comboBoxType", 1206);
            // The request code 1206 is what the screen's onActivityResult receives along with the
            // picked choice.
            activity.startActivityForResult(intent, 1206);
        } catch (Throwable t) {
            GeneralFunctions.showToastSafe(activity.toast);
            GeneralFunctions.logError2("SpecialPaymentThreeClickListener.onPreferenceClick", t.toString());
        }
        // True is returned on failure too, so the click is always handled here.
        return true;
    }
}
