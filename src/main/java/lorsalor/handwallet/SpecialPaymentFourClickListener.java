/*
 * Passes a preference click straight to the screen's chooseCashType and reports it as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** Opens the colour picker of this row (chooseCashType). */
class SpecialPaymentFourClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplaySpecialPayments activity;

    SpecialPaymentFourClickListener(PreferencesDisplaySpecialPayments activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.chooseCashType();
        // True stops any default handling of the click.
        return true;
    }
}
