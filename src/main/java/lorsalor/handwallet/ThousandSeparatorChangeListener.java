package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Currency format: the thousands separator of the amounts shown (the text saves itself under its key). */
class ThousandSeparatorChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesCurrencyFormat activity;

    ThousandSeparatorChangeListener(PreferencesCurrencyFormat activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppGlobals.thousandSeparator = newValue == null ? "" : newValue.toString();
        PreferencesCurrencyFormat.updateSeparatorSummaries(activity);
        AppGlobals.amountsChanged = true;
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        return true;
    }
}
