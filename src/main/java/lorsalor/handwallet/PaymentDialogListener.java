/*
 * Receives the colour picker's answer for the cash type row; cancelling the picker changes
 * nothing.
 */
package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.ListSelectionListener;

/** The colour picked for the row cashTypePref: kept in AppGlobals.cashTypeValue and saved under CPNER_NT_CASH. */
class PaymentDialogListener implements ListSelectionListener {
    final PreferencesDisplaySpecialPayments activity;

    PaymentDialogListener(PreferencesDisplaySpecialPayments activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(ColorPicker picker) {
    }

    @Override
    public void onColorSelected(ColorPicker picker, int color) {
        // One pick updates the global value, the row's swatch and preview, the saved preference
        // and the settings change time.
        AppGlobals.cashTypeValue = color;
        activity.cashTypePref.swatchColor = color;
        activity.cashTypePref.updatePreview();
        GeneralFunctions.saveIntPreference(activity, "CPNER_NT_CASH", color);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
    }
}
