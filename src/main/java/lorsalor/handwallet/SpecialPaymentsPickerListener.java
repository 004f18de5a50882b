package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.ListSelectionListener;

class SpecialPaymentsPickerListener implements ListSelectionListener {
    private final PreferencesDisplaySpecialPayments payments;
    SpecialPaymentsPickerListener(final PreferencesDisplaySpecialPayments payments) {
        this.payments = payments;
    }
    @Override
    public void onCancel(final ColorPicker aDialog) {
    }
    @Override
    public void onColorSelected(final ColorPicker aDialog, int selectedIndex) {
        // Cancelling leaves the previous value unchanged, because onCancel is empty.
        AppGlobals.backRosValue = selectedIndex;
        PreferencesDisplaySpecialPayments.getColorPreview(payments).swatchColor = AppGlobals.backRosValue;
        PreferencesDisplaySpecialPayments.getColorPreview(payments).refresh();
        GeneralFunctions.saveIntPreference(payments, "CPNER_BACK", AppGlobals.backRosValue);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
    }
}
