package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Currency format: the decimal separator of the amounts shown (the text saves itself under its key). */
class DecimalSeparatorChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesCurrencyFormat activity;

    DecimalSeparatorChangeListener(PreferencesCurrencyFormat activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppGlobals.decimalSeparator = newValue == null ? "" : newValue.toString();
        PreferencesCurrencyFormat.updateSeparatorSummaries(activity);
        AppGlobals.amountsChanged = true;
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        return true;
    }
}
