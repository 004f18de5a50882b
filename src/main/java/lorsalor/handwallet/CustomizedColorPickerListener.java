package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.ImageSizer;
import unnamed.ListSelectionListener;

class CustomizedColorPickerListener implements ListSelectionListener {
    private final PreferencesDisplayCustomized customized;
    CustomizedColorPickerListener(final PreferencesDisplayCustomized customized) {
        this.customized = customized;
    }
    @Override
    public void onCancel(final ColorPicker aDialog) {
    }
    /**
     * The selected index is stored as the color value itself. It is saved under
     * "topPanelBackgroundColor", and the apply-to-all flag is cleared and saved so this choice is
     * not overridden by a shared color.
     */
    @Override
    public void onColorSelected(final ColorPicker aDialog, int selectedIndex) {
        AppGlobals.topPanelBackgroundColor = selectedIndex;
        PreferencesDisplayCustomized.getColorPreview(customized).swatchColor = AppGlobals.topPanelBackgroundColor;
        PreferencesDisplayCustomized.getColorPreview(customized).updatePreview();
        GeneralFunctions.saveIntPreference(customized, "topPanelBackgroundColor", AppGlobals.topPanelBackgroundColor);
        AppGlobals.topPanelColorForAll = false;
        GeneralFunctions.saveBooleanPreference(customized, AppGlobals.topPanelColorForAllKey, AppGlobals.topPanelColorForAll);
        // The image reload request, the timestamp and the displaySettingsChanged flag let other
        // screens see that they must redraw; reloadSettings then refreshes this screen.
        ImageSizer.setNeedsReload(true);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        AppGlobals.displaySettingsChanged = true;
        PreferencesDisplayCustomized.reloadSettings(customized);
    }
}
