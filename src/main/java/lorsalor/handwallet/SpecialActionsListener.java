package lorsalor.handwallet;

class SpecialActionsListener implements unnamed.ListSelectionListener {
  private final PreferencesDisplaySpecialActions prefs;

  SpecialActionsListener(PreferencesDisplaySpecialActions prefs) {
    super();
    this.prefs = prefs;
  }

  @Override
  public void onSelectionCleared(ColorPicker picker) {

  }

  @Override
  public void onSelectionChanged(ColorPicker picker, int color) {
    unnamed.Globals.caFontFlag = color;
    PreferencesDisplaySpecialActions.getAdapter(prefs).swatchColor = color;
    PreferencesDisplaySpecialActions.getAdapter(prefs).updatePreview();
    Utils.saveIntPreference(prefs, "CA_FF", unnamed.Globals.caFontFlag);
    unnamed.Globals.lastChangeTime = Utils.getCurrentTimeMillis();

  }
}
