/*
 * Calls resetSpecialPaymentColors with true, then shows the reset global colours of both special
 * rows in their swatches and previews.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Back to the default colours of the two special rows. */
class SpecialPaymentSevenClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplaySpecialPayments activity;

    SpecialPaymentSevenClickListener(PreferencesDisplaySpecialPayments activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        GeneralFunctions.resetSpecialPaymentColors(activity, true);
        // The swatches are read from AppGlobals after the reset call, so they show whatever values
        // that call left there.
        activity.specialPref1.swatchColor = AppGlobals.specialOneValue;
        activity.specialPref2.swatchColor = AppGlobals.specialTwoValue;
        activity.specialPref1.updatePreview();
        activity.specialPref2.updatePreview();
        return true;
    }
}
