/*
 * Resets the special payments colors to fixed defaults, saves four of them, and takes a new
 * settings stamp.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/**
 * clicks on a button
 */
class DisplaySpecialPaymentsClickListener implements Preference.OnPreferenceClickListener 
{
	  final PreferencesDisplaySpecialPayments payments;
	  
	  DisplaySpecialPaymentsClickListener(final PreferencesDisplaySpecialPayments _payments) 
	  {
	    payments=_payments;
	  }
	  
	  @Override
	  public boolean onPreferenceClick(final Preference pref2)
	  {
		//reset the colors
	    unnamed.AppGlobals.backRosValue=0x99ff0000;  //background-back
	    unnamed.AppGlobals.paymentsForeColor=0xffffffff;  //background-fc, white
	    unnamed.AppGlobals.paymentsSelected=1;  //background-selected
	    unnamed.AppGlobals.backRosTypeValue=0x00000000;  //background-nt-back + //transparent
	    unnamed.AppGlobals.paymentsNtForeColor=0xffff0000;  //background-nt-fc- + //red
	    			  
		// Only the four color values are persisted. paymentsSelected is changed in memory only.
		GeneralFunctions.saveInt(payments, "CPNER_BACK", unnamed.AppGlobals.backRosValue);		  
		GeneralFunctions.saveInt(payments, "CPNER_FC"  , unnamed.AppGlobals.paymentsForeColor);
		GeneralFunctions.saveInt(payments, "CPNER_NT_BACK", unnamed.AppGlobals.backRosTypeValue);
		GeneralFunctions.saveInt(payments, "CPNER_NT_FC"  , unnamed.AppGlobals.paymentsNtForeColor);

		// The stamp is taken after all four saves, so it follows the completed reset.
		unnamed.AppGlobals.settingsChangedTime = GeneralFunctions.newSettingsStamp();
		
		//refresh colors
		payments.refreshScreen(PreferencesDisplaySpecialPayments.getScreen(payments));
		
		// The screen was refreshed from the globals above, so it shows the defaults straight away.
		return true;
	  }
}
