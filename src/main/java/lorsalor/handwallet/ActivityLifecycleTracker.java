/*
 * Reacts to a new decimals choice for one currency. The chosen text becomes the summary, and the
 * shared flags for amounts and the p list are raised.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** The number of decimals the statement shows for a currency (the list saves it per currency). */
class ActivityLifecycleTracker implements Preference.OnPreferenceChangeListener {
    final PreferencesCurrencyFormat activity;
    final long currency;

    ActivityLifecycleTracker(PreferencesCurrencyFormat activity, long currency) {
        this.activity = activity;
        this.currency = currency;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary((String) newValue);
        // Only the current currency (AppGlobals.currencyId) updates the cached decimals.
        // parseIntOr gets the old value as its fallback.
        if (currency == AppGlobals.currencyId)
            AppGlobals.currencyDecimals = GeneralFunctions.parseIntOr((String) newValue, AppGlobals.currencyDecimals);
        AppGlobals.amountsChanged = true;
        AppGlobals.pListChanged = true;
        return true;
    }
}
