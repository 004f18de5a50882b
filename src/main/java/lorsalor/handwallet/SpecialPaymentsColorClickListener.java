/*
 * When its preference is clicked, resets the perfect and partial payment background colors to
 * fixed values. The globals are set and saved under CS_PERFECT_BACK and CS_PARTIAL_BACK, then the
 * settings-changed time is stamped. Returning true marks the click as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class SpecialPaymentsColorClickListener implements Preference.OnPreferenceClickListener {
    private final PreferencesDisplaySpecialPayments payments;

    SpecialPaymentsColorClickListener(PreferencesDisplaySpecialPayments payments) {
        this.payments = payments;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Restore the default payment background colors
        AppGlobals.perfectPaymentBackColor = -16776961;
        AppGlobals.partialPaymentBackColor = -11184641;
        GeneralFunctions.saveIntPreference(this.payments, "CS_PERFECT_BACK", AppGlobals.perfectPaymentBackColor);
        GeneralFunctions.saveIntPreference(this.payments, "CS_PARTIAL_BACK", AppGlobals.partialPaymentBackColor);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        PreferencesDisplaySpecialPayments paymentsPreferences = this.payments;
        // applyColors runs last, so the color preference is refreshed from values already stored
        // in AppGlobals and saved.
        paymentsPreferences.applyColors(PreferencesDisplaySpecialPayments.getColorPreference(paymentsPreferences));
        return true;
    }
}
