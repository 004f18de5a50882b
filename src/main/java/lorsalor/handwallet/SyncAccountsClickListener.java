/*
 * Sets the syncMechanismRequested flag and then closes the sync accounts screen.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class SyncAccountsClickListener implements Preference.OnPreferenceClickListener 
{
	 final PreferencesSyncAccounts accounts;
	
	 SyncAccountsClickListener(final PreferencesSyncAccounts _accounts) 
     {
		accounts = _accounts;
	 }

	 @Override
	 public boolean onPreferenceClick(final Preference pref2)
	 {
	  try 
	  {
	    // The flag is set before finish(), so it is already set when the screen closes. A failure
	    // is only logged, and the click still counts as handled.
	    unnamed.AppGlobals.syncMechanismRequested = true;
	    accounts.finish();
	  }
	  catch(Exception e)
	  {
	    GeneralFunctions.logError("PreferencesSync.onPreferenceClick-sync_mechanism",e.toString());
	  }
	  
	  return true;
	 }
}
