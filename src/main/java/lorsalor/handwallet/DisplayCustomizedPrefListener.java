package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/**
 * Stores the switch value in displayCustomized and then restarts the screen, so its layout is
 * rebuilt under the new setting. A failed restart is only logged.
 */
class DisplayCustomizedPrefListener implements Preference.OnPreferenceChangeListener 
{
	  final PreferencesDisplayCustomized customized;
	  
	  DisplayCustomizedPrefListener(final PreferencesDisplayCustomized _customized) 
      {
	    customized=_customized;
	  }
	  
	  @Override
	  public boolean onPreferenceChange(final Preference pref1, final Object newValue)
	  {
	    final Boolean in = (Boolean)newValue;
	    if (in != null)
	    {
	      unnamed.AppGlobals.displayCustomized = in.booleanValue();
	      
		  //reload the activity to apply the change
	      try
	      {
	        // The intent is taken before finish(), so the same launch intent, with its extras,
	        // recreates the screen.
	        Intent intent = customized.getIntent();
	        customized.finish();
	        customized.startActivity(intent);
	      }
	      catch(Throwable e)
	      {
	  	    GeneralFunctions.logError("PreferencesDisplayCustomized", e.toString());
	      }
	    }
		
	    // The change is accepted even when the restart fails.
	    return true;
	  }
}
