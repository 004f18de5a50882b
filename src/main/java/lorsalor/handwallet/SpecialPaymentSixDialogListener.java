/*
 * Answers the colour picker for the second special row. A chosen colour updates the global value,
 * the row's swatch and preview, the saved preference and the settings change time, in that order.
 * Cancelling changes nothing.
 */
package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.ListSelectionListener;

/** The colour picked for the row specialPref2: kept in AppGlobals.specialTwoValue and saved under CPNER_SP2. */
class SpecialPaymentSixDialogListener implements ListSelectionListener {
    final PreferencesDisplaySpecialPayments activity;

    SpecialPaymentSixDialogListener(PreferencesDisplaySpecialPayments activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(ColorPicker picker) {
    }

    @Override
    public void onColorSelected(ColorPicker picker, int color) {
        AppGlobals.specialTwoValue = color;
        // The swatch is set before updatePreview so that the preview can show the new colour.
        activity.specialPref2.swatchColor = color;
        activity.specialPref2.updatePreview();
        GeneralFunctions.saveIntPreference(activity, "CPNER_SP2", color);
        // The change time is stamped only after the colour is saved.
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
    }
}
