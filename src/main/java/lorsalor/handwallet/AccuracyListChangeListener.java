package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** How amounts of a currency are rounded in the actions list (the list saves it per currency). */
class AccuracyListChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesCurrencyFormat activity;
    final long currency;

    AccuracyListChangeListener(PreferencesCurrencyFormat activity, long currency) {
        this.activity = activity;
        this.currency = currency;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int action = GeneralFunctions.parseIntOr((String) newValue, 1);
        preference.setSummary(PreferencesCurrencyFormat.accuracyValueOf(activity, action));
        AppGlobals.amountsChanged = true;
        AppGlobals.aListChanged = true;
        return true;
    }
}
