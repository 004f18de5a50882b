/*
 * Applies a color chosen in ColorPicker to the special-actions setting. It sets the global color,
 * refreshes the preference swatch and saves the color under CA_IBA; cancel does nothing.
 */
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
		PreferencesDisplaySpecialActions.getColorPreference(host).swatchColor = iColor;
		PreferencesDisplaySpecialActions.getColorPreference(host).updatePreview();
		GeneralFunctions.saveIntPreference(host, "CA_IBA", AppGlobals.specialActionsColor);
		// Records the time of the settings change in milliseconds.
		AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
	}
	
}
