package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.ListSelectionListener;

class SpecialActionsColorListener implements ListSelectionListener {
	final PreferencesDisplaySpecialActions host;
	
	SpecialActionsColorListener(PreferencesDisplaySpecialActions host) {
		this.host = host;
	}
	
	@Override
	public void onCancel(ColorPicker cp) {
	}
	
	@Override
	public void onColorSelected(ColorPicker cp, int iColor) {
		AppGlobals.specialActionsColor = iColor;
		PreferencesDisplaySpecialActions.getColorPreference(host).color = iColor;
		PreferencesDisplaySpecialActions.getColorPreference(host).updateView();
		GeneralFunctions.saveIntPreference(host, "CA_IBA", AppGlobals.specialActionsColor);
		AppGlobals.lastColorChangeTime = GeneralFunctions.getCurrentTimeMillis();
	}
	
}
