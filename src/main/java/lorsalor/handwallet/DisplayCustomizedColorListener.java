/*
 * Receives ColorPicker results for the customized display settings. A chosen color becomes the
 * global background color, is shown on the preference swatch, is saved under backgroundColor and
 * is then applied; cancel changes nothing.
 */
package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.ListSelectionListener;

class DisplayCustomizedColorListener implements ListSelectionListener {
	final PreferencesDisplayCustomized host;
	
	DisplayCustomizedColorListener(PreferencesDisplayCustomized host) {
		this.host = host;
	}
	
	@Override
	public void onCancel(ColorPicker cp) {
	}
	
	@Override
	public void onColorSelected(ColorPicker cp, int iColor) {
		AppGlobals.backgroundColor = iColor;
		PreferencesDisplayCustomized.getColorPreference(host).swatchColor = AppGlobals.backgroundColor;
		PreferencesDisplayCustomized.getColorPreference(host).updatePreview();
		GeneralFunctions.saveIntPreference(host, "backgroundColor", AppGlobals.backgroundColor);
		// Records the time of the settings change in milliseconds.
		AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
		// Applied last, after the global value and the saved value are updated.
		PreferencesDisplayCustomized.applyColors(host);
	}
	
}
