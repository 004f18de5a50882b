/*
 * Answers the colour picker for the cash row. A chosen colour updates the global value, the row's
 * swatch and preview, the saved preference and the settings change time, in that order. Cancelling
 * changes nothing.
 */
package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.ListSelectionListener;

/** The colour picked for the row cashPref: kept in AppGlobals.cashValue and saved under CPNER_CASH. */
class SpecialPaymentTwoDialogListener implements ListSelectionListener {
    final PreferencesDisplaySpecialPayments activity;

    SpecialPaymentTwoDialogListener(PreferencesDisplaySpecialPayments activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(ColorPicker picker) {
    }

    @Override
    public void onColorSelected(ColorPicker picker, int color) {
        AppGlobals.cashValue = color;
        // The swatch is set before updatePreview so that the preview can show the new colour.
        activity.cashPref.swatchColor = color;
        activity.cashPref.updatePreview();
        GeneralFunctions.saveIntPreference(activity, "CPNER_CASH", color);
        // The change time is stamped only after the colour is saved.
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
    }
}
