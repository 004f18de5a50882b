/*
 * Passes a preference click straight to the screen's chooseBackRos and reports it as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** Opens the colour picker of this row (chooseBackRos). */
class SpecialPaymentClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplaySpecialPayments activity;

    SpecialPaymentClickListener(PreferencesDisplaySpecialPayments activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.chooseBackRos();
        // True stops any default handling of the click.
        return true;
    }
}
