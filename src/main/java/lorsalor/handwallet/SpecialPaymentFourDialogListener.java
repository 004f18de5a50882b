/*
 * Answers the colour picker for the first special row. A chosen colour updates the global value,
 * the row's swatch and preview, the saved preference and the settings change time, in that order.
 * Cancelling changes nothing.
 */
package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.ListSelectionListener;

/** The colour picked for the row specialPref1: kept in AppGlobals.specialOneValue and saved under CPNER_SP1. */
class SpecialPaymentFourDialogListener implements ListSelectionListener {
    final PreferencesDisplaySpecialPayments activity;

    SpecialPaymentFourDialogListener(PreferencesDisplaySpecialPayments activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(ColorPicker picker) {
    }

    @Override
    public void onColorSelected(ColorPicker picker, int color) {
        AppGlobals.specialOneValue = color;
        // The swatch is set before updatePreview so that the preview can show the new colour.
        activity.specialPref1.swatchColor = color;
        activity.specialPref1.updatePreview();
        GeneralFunctions.saveIntPreference(activity, "CPNER_SP1", color);
        // The change time is stamped only after the colour is saved.
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
    }
}
