/*
 * Logs the current language, then opens PreferencesOtherDates from the date format screen. Any
 * failure shows a generic error and is logged, and the click still counts as handled.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

 class DateFormatClickListener implements Preference.OnPreferenceClickListener 
 {
	final PreferencesDateFormat format;

	DateFormatClickListener(PreferencesDateFormat _format) 
	{
      format=_format;
	}

    @Override
    public boolean onPreferenceClick(Preference pref2)
    {
  	  try 
  	  {
  		GeneralFunctions.logInfo("PreferencesDateFormat.selectOtherDatesActionsDescription", "userLang="+unnamed.AppGlobals.language);
  		
  	    Intent intent=new Intent(format, PreferencesOtherDates.class);
  	    // The sendingScreen extra of 1 marks the date format screen as the sender.
  	    intent.putExtra("sendingScreen", 1);
  	    // Request code 1 is how the reply is matched when it comes back to this screen.
  	    format.startActivityForResult(intent, 1);   //request=1
  	  }
  	  catch(Throwable e)
  	  {
      	GeneralFunctions.showError(PreferencesDateFormat.getContext(format));
  	  	GeneralFunctions.logError("PreferencesDateFormat.selectOtherDatesActionsDescription", e.toString());
  	  }
  	  
	  return true;
    }
}
