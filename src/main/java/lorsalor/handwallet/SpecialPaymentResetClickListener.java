/*
 * Resets the colours of the back ros and cash group through resetSpecialPaymentColors. It then
 * copies the resulting global values into the four rows' swatches and redraws each preview.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Back to the default colours of the back ros and cash rows. */
class SpecialPaymentResetClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplaySpecialPayments activity;

    SpecialPaymentResetClickListener(PreferencesDisplaySpecialPayments activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Passing false selects this group. The two special rows are reset elsewhere with true.
        GeneralFunctions.resetSpecialPaymentColors(activity, false);
        activity.backRosPref.swatchColor = AppGlobals.backRosValue;
        activity.cashPref.swatchColor = AppGlobals.cashValue;
        // This row takes defaultBackRosTypeValue, while the other three rows take the current
        // global values.
        activity.backRosTypePref.swatchColor = AppGlobals.defaultBackRosTypeValue;
        activity.cashTypePref.swatchColor = AppGlobals.cashTypeValue;
        activity.backRosPref.updatePreview();
        activity.cashPref.updatePreview();
        activity.backRosTypePref.updatePreview();
        activity.cashTypePref.updatePreview();
        return true;
    }
}
