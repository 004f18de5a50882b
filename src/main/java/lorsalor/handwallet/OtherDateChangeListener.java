package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Shows or hides one other date (by id) where the screen was opened for; the box saves itself. */
class OtherDateChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesOtherDates activity;
    final int dateId;

    OtherDateChangeListener(PreferencesOtherDates activity, int dateId) {
        this.activity = activity;
        this.dateId = dateId;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        PreferencesOtherDates.getDefaultValues(activity)[dateId] = (Boolean) newValue;
        AppGlobals.dateDisplayChanged = true;
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        return true;
    }
}
