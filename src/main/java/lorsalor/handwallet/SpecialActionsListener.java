/*
 * Color picker listener for the special actions display screen. A chosen color becomes the
 * caFontFlag global, repaints the screen's swatch preference, is saved under key CA_FF, and stamps
 * the settings change time. Cancelling does nothing.
 */
package lorsalor.handwallet;

class SpecialActionsListener implements unnamed.ListSelectionListener {
  private final PreferencesDisplaySpecialActions prefs;

  SpecialActionsListener(PreferencesDisplaySpecialActions prefs) {
    super();
    this.prefs = prefs;
  }

  @Override
  public void onCancel(ColorPicker picker) {

  }

  @Override
  public void onColorSelected(ColorPicker picker, int color) {
    unnamed.AppGlobals.caFontFlag = color;
    // The color is assigned before updatePreview, so the repaint uses it.
    PreferencesDisplaySpecialActions.getAdapter(prefs).swatchColor = color;
    PreferencesDisplaySpecialActions.getAdapter(prefs).updatePreview();
    GeneralFunctions.saveIntPreference(prefs, "CA_FF", unnamed.AppGlobals.caFontFlag);
    unnamed.AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();

  }
}
