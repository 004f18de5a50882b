/*
 * On click, opens one of two web pages in the browser through an ACTION_VIEW intent. Which page is
 * used depends on isBusiness for the stored language. Failures show a generic error and are
 * logged.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class LicensingClickListener implements Preference.OnPreferenceClickListener 
{
	final PreferencesLicensing licensing;
	final String lang;
	
	LicensingClickListener(final PreferencesLicensing _licensing, final String _lang) 
	{
	    licensing=_licensing;
		lang=_lang;
	}

	@Override
	public boolean onPreferenceClick(final Preference pref2)
	{
	  try 
	  {
		GeneralFunctions.logInfo("PreferencesLicensing.onPreferenceClickBusiness", "lang="+GeneralFunctions.getLanguage());
		
	    //open the web page
	    Uri uri = PreferencesLicensing.isBusiness(licensing, lang)?
	    	  Uri.parse("https://www.vendor.example/club/Business.asp?u="+GeneralFunctions.getUserCode(licensing).toUpperCase()+"&affs="+unnamed.AppGlobals.affiliates+"&lang="+lang):
	    	  Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID&on0=UserCode&os0="+GeneralFunctions.getUserCode(licensing).toUpperCase());
	    // For a business license, the page gets the upper-cased user code, the affiliates and the
	    // language as query values. Otherwise it gets only the upper-cased user code.
	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    licensing.startActivity(intent);
	  }
	  catch(Throwable e)
	  {
   	    // This catches Throwable, so a parse failure, a failure to read the user code, or a
   	    // missing browser all lead here.
   	    GeneralFunctions.showError(PreferencesLicensing.getContext(licensing));	
	    GeneralFunctions.logError("PreferencesLicensing.onPreferenceClickBusiness", e.toString());
	  }
	  
	  return true;
	}
}
