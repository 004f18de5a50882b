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
		PreferencesDisplayCustomized.getColorPreference(host).color = AppGlobals.backgroundColor;
		PreferencesDisplayCustomized.getColorPreference(host).updateView();
		GeneralFunctions.saveIntPreference(host, "backgroundColor", AppGlobals.backgroundColor);
		AppGlobals.lastColorChangeTime = GeneralFunctions.getCurrentTimeMillis();
		PreferencesDisplayCustomized.applyColors(host);
	}
	
}
