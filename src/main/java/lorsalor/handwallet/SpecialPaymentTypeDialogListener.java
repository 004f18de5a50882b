/*
 * Answers the colour picker for the back ros row. A chosen colour updates the global value, the
 * row's swatch and preview, the saved preference and the settings change time, in that order.
 * Cancelling changes nothing.
 */
package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.ListSelectionListener;

/** The colour picked for the row backRosPref: kept in AppGlobals.backRosValue and saved under CPNER_BACK. */
class SpecialPaymentTypeDialogListener implements ListSelectionListener {
    final PreferencesDisplaySpecialPayments activity;

    SpecialPaymentTypeDialogListener(PreferencesDisplaySpecialPayments activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(ColorPicker picker) {
    }

    @Override
    public void onColorSelected(ColorPicker picker, int color) {
        AppGlobals.backRosValue = color;
        // The swatch is set before updatePreview so that the preview can show the new colour.
        activity.backRosPref.swatchColor = color;
        activity.backRosPref.updatePreview();
        GeneralFunctions.saveIntPreference(activity, "CPNER_BACK", color);
        // The change time is stamped only after the colour is saved.
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
    }
}
