/*
 * On click, opens the ComboBox chooser of type 1004 from the regional settings screen and waits
 * for the choice.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class RegionalSettingsClickListener implements Preference.OnPreferenceClickListener 
{
	final PreferencesRegionalSettings settings;
	
	RegionalSettingsClickListener(final PreferencesRegionalSettings _settings) 
	{
		settings=_settings;
	}

	@Override
	public boolean onPreferenceClick(final Preference pref2)
	{
	  try 
	  {
	    Intent intent=new Intent(settings, ComboBox.class); 
	    intent.putExtra("comboBoxType", 1004);
	    // The same number, 1004, is both the chooser type and the request code, which is how the
	    // reply is matched to this request. If the launch fails, a generic error is shown and the
	    // failure is logged.
	    settings.startActivityForResult(intent, 1004);  //request=1004, call the ComboBox and wait for response
	  }
	  catch(Throwable e)
	  {
    	GeneralFunctions.showError(PreferencesRegionalSettings.getContext(settings));
	    GeneralFunctions.logError("PreferencesRegionalSettings.onPreferenceClick-multiLinesPreference_country", e.toString());
	  }
	  
	  return true;
	}
}
