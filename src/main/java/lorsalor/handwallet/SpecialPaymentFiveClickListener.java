/*
 * Passes a preference click straight to the screen's chooseSpecialOne and reports it as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** Opens the colour picker of this row (chooseSpecialOne). */
class SpecialPaymentFiveClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplaySpecialPayments activity;

    SpecialPaymentFiveClickListener(PreferencesDisplaySpecialPayments activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.chooseSpecialOne();
        // True stops any default handling of the click.
        return true;
    }
}
