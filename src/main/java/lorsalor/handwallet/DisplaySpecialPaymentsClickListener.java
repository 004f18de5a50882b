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
	    unnamed.AppState.paymentsBackColor=0x99ff0000;  //background-back
	    // Colors are ARGB ints; the back color above is red with alpha 0x99, 153 of 255, about 60%
	    // opaque.
	    unnamed.AppState.paymentsForeColor=0xffffffff;  //background-fc, white
	    unnamed.AppState.paymentsSelected=1;  //background-selected
	    unnamed.AppState.paymentsNtBackColor=0x00000000;  //background-nt-back + //transparent
	    unnamed.AppState.paymentsNtForeColor=0xffff0000;  //background-nt-fc- + //red
	    			  
		// Only the four colors are saved; paymentsSelected is reset in memory only.
		AppUtils.saveInt(payments, "CPNER_BACK", unnamed.AppState.paymentsBackColor);		  
		AppUtils.saveInt(payments, "CPNER_FC"  , unnamed.AppState.paymentsForeColor);
		AppUtils.saveInt(payments, "CPNER_NT_BACK", unnamed.AppState.paymentsNtBackColor);
		AppUtils.saveInt(payments, "CPNER_NT_FC"  , unnamed.AppState.paymentsNtForeColor);

		// The stamp is renewed after all four colors are saved and before the screen is redrawn.
		unnamed.AppState.settingsStamp = AppUtils.newSettingsStamp();
		
		//refresh colors
		payments.refreshScreen(PreferencesDisplaySpecialPayments.getScreen(payments));
		
		return true;
	  }
}
