/*
 * Stores the colour picked for the special-payments row. It sets the global value and the row's
 * swatch, saves the colour and mode 2, recomputes the special-payments state and stamps the
 * settings change time. Cancelling the picker changes nothing.
 */
package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.ListSelectionListener;

/** The colour picked for the row backRosTypePref: kept in AppGlobals.backRosTypeValue and saved under CPNER_NT_BACK. */
class BackRosDialogListener implements ListSelectionListener {
    final PreferencesDisplaySpecialPayments activity;

    BackRosDialogListener(PreferencesDisplaySpecialPayments activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(ColorPicker picker) {
    }

    @Override
    public void onColorSelected(ColorPicker picker, int color) {
        AppGlobals.backRosTypeValue = color;
        activity.backRosTypePref.swatchColor = color;
        // The preview is redrawn after swatchColor is set, so the row shows the new colour at
        // once.
        activity.backRosTypePref.updatePreview();
        GeneralFunctions.saveIntPreference(activity, "CPNER_NT_BACK", color);
        AppGlobals.backRosTypeMode = 2;
        GeneralFunctions.saveIntPreference(activity, "CPNER_NT_BACK_ROS", AppGlobals.backRosTypeMode);
        AppGlobals.specialPaymentsState = GeneralFunctions.computeSpecialPaymentsState();
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
    }
}
