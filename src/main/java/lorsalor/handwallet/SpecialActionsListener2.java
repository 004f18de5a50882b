/*
 * Color-picker result handler for the special actions background color. A selected color is stored
 * in AppGlobals, set as the color preference's swatch, and shown in its preview.
 */
package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.ListSelectionListener;

class SpecialActionsListener2 implements ListSelectionListener {
    private final PreferencesDisplaySpecialActions actions;

    SpecialActionsListener2(PreferencesDisplaySpecialActions actions) {
        this.actions = actions;
    }

    /**
     * Cancelling leaves the stored color and the preview unchanged.
     */
    @Override
    public void onCancel(ColorPicker colorPicker) {

    }

    @Override
    public void onColorSelected(ColorPicker colorPicker, int intExtra) {
        AppGlobals.specialActionsBackColor = intExtra;
        PreferencesDisplaySpecialActions.getColorPreference(this.actions).swatchColor = intExtra;
        PreferencesDisplaySpecialActions.getColorPreference(this.actions).updatePreview();
        // The value is saved under the key "CA_SBA", and the settings-changed time is stamped only
        // after the save.
        GeneralFunctions.saveIntPreference(this.actions, "CA_SBA", AppGlobals.specialActionsBackColor);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
    }
}
