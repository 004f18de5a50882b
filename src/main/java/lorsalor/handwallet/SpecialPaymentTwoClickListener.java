/*
 * Passes a preference click straight to the screen's chooseCash and reports it as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** Opens the colour picker of this row (chooseCash). */
class SpecialPaymentTwoClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplaySpecialPayments activity;

    SpecialPaymentTwoClickListener(PreferencesDisplaySpecialPayments activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.chooseCash();
        // True stops any default handling of the click.
        return true;
    }
}
