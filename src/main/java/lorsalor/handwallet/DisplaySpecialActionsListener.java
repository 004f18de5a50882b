package lorsalor.handwallet;

/**
 * Applies a choice from the special actions selection list.
 */
class DisplaySpecialActionsListener implements unnamed.ListSelectionListener 
{
	  final PreferencesDisplaySpecialActions actions;
	  
	  DisplaySpecialActionsListener(final PreferencesDisplaySpecialActions _actions) 
      {
	    actions=_actions;
	  }
	  
	  /**
	   * A cancelled selection changes nothing, so the previous mode stays in effect.
	   */
	  @Override
	  public void onCancel(final SelectionList  aListItem_) 
	  {
	  }
	  @Override
	  public void onSelect(final SelectionList  aListItem_, final int p)
	  {
	    // Position p is the mode. It is set in the global first because the save below reads it
	    // from there. The list is then updated and redrawn to show p, and a fresh settings stamp
	    // is taken.
	    unnamed.AppGlobals.specialActionsMode=p;
	    PreferencesDisplaySpecialActions.getActionsList(actions).selectedIndex = p;
		PreferencesDisplaySpecialActions.getActionsList(actions).refresh();
		GeneralFunctions.saveInt(actions, "CA_FB", unnamed.AppGlobals.specialActionsMode);		  

		unnamed.AppGlobals.settingsStamp = GeneralFunctions.newSettingsStamp();
	  }
}
