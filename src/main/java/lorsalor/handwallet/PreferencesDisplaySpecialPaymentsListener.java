/*
 * Receives the color picked in a ColorPicker for special payments. It sets background mode 2 with
 * that color, updates and refreshes the activity's color preference swatch, and saves both values
 * as int preferences.
 */
package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.ListSelectionListener;

class PreferencesDisplaySpecialPaymentsListener implements ListSelectionListener {
    final PreferencesDisplaySpecialPayments activity;

    PreferencesDisplaySpecialPaymentsListener (PreferencesDisplaySpecialPayments preferencesDisplaySpecialPayments) {
        this.activity = preferencesDisplaySpecialPayments;
    }

    /**
     * Cancelling the picker leaves the mode, the color and the swatch unchanged.
     */
    @Override
    public void onCancel(ColorPicker dialog) {
    }

    @Override
    public void onColorSelected(ColorPicker dialog, int i) {
        AppGlobals.backRosTypeMode = 2;
        AppGlobals.backRosTypeValue = i;
        PreferencesDisplaySpecialPayments.getColorPreference(this.activity).swatchColor = i;
        PreferencesDisplaySpecialPayments.getColorPreference(this.activity).refresh();
        GeneralFunctions.saveIntPreference(this.activity, "CPNER_NT_BACK_ROS", AppGlobals.backRosTypeMode);
        GeneralFunctions.saveIntPreference(this.activity, "CPNER_NT_BACK", AppGlobals.backRosTypeValue);
        // The timestamp records when the settings last changed.
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
    }
}
