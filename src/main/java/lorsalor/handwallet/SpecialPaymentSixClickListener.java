/*
 * Passes a preference click straight to the screen's chooseSpecialTwo and reports it as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** Opens the colour picker of this row (chooseSpecialTwo). */
class SpecialPaymentSixClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplaySpecialPayments activity;

    SpecialPaymentSixClickListener(PreferencesDisplaySpecialPayments activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.chooseSpecialTwo();
        // True stops any default handling of the click.
        return true;
    }
}
