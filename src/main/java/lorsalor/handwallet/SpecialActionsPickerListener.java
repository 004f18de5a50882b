package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.ListSelectionListener;

class SpecialActionsPickerListener implements ListSelectionListener {
    private final PreferencesDisplaySpecialActions actions;
    SpecialActionsPickerListener(final PreferencesDisplaySpecialActions actions) {
        this.actions = actions;
    }
    @Override
    public void onCancel(final ColorPicker aDialog) {
    }
    @Override
    public void onColorSelected(final ColorPicker aDialog, int selectedIndex) {
        // The selected index itself is the stored color value. Unlike the top panel color, no
        // reload flags are set here; only the change timestamp is updated.
        AppGlobals.specialActionsBackground = selectedIndex;
        PreferencesDisplaySpecialActions.getColorPreview(actions).swatchColor = AppGlobals.specialActionsBackground;
        PreferencesDisplaySpecialActions.getColorPreview(actions).updatePreview();
        GeneralFunctions.saveIntPreference(actions, "CA_IB", AppGlobals.specialActionsBackground);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
    }
}
