/*
 * Handles a new digit count for one currency: stores it under a key built from the currency id,
 * refreshes the summary and raises the shared amountsChanged flag.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** The number of digits a currency keeps (the slider, 0 to 8), saved per currency. */
class AccuracyChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesCurrencyFormat activity;
    final long currency;

    AccuracyChangeListener(PreferencesCurrencyFormat activity, long currency) {
        this.activity = activity;
        this.currency = currency;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int digits = (Integer) newValue;
        // For example, currency 3 set to 2 digits is saved as currencyDigits_3 = 2.
        GeneralFunctions.saveIntPreference(activity, "currencyDigits_" + currency, digits);
        preference.setSummary(PreferencesCurrencyFormat.formatSummaryOf(activity, digits, currency));
        AppGlobals.amountsChanged = true;
        return true;
    }
}
