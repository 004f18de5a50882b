/*
 * Shows one checkbox per available date, taken from a date list chosen by region, for whichever
 * calling screen started the activity. onCreate reads the "sendingScreen" extra, picks the
 * matching defaults array and title, and finishes at once for any other value. It then builds the
 * screen. The same value picks each checkbox's key prefix, so a date's choice is stored separately
 * for each caller. The static getters give other classes in the package the defaults, the caller
 * code and the toast. The ad area is filled after the screen is set and filled again on each
 * configuration change.
 */
package lorsalor.handwallet;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.Toast;

import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.Constants;
import unnamed.Strings;

/******************************************************************************
Function - Other Dates Preferences Activity.
******************************************************************************/
public class PreferencesOtherDates extends MyOptionsActivity {
    /**
     * Indexed by the date code itself, not by list position, so the array must be longer than the
     * largest code in the chosen date list; it must be assigned in onCreate before
     * buildPreferenceScreen reads it.
     */
    private boolean[] defaultValues;
    /**
     * Stays 0 until onCreate reads the extra; only 7, 1, 101, 201 and 2 lead to a built screen.
     */
    private int sendingScreen = 0;
    private Toast toast;
    private boolean adsEnabled;
    private LinearLayout adLayout;
  
    /***************************************************************************
    Function - Return other dates defaults list.
    ***************************************************************************/
    static boolean[] getDefaultValues(PreferencesOtherDates prefsActivity) {
        // The returned array is the same object as the AppGlobals options array assigned in
        // onCreate, so a write through it changes that global too.
        return prefsActivity.defaultValues;
    }

    /***************************************************************************
    Function - Get sending screen.
    ***************************************************************************/
    static int getSendingScreen(PreferencesOtherDates prefsActivity) {
        // Returns 0 if called before onCreate has read the intent extra.
        return prefsActivity.sendingScreen;
    }

    /***************************************************************************
    Function - Get toast.
    ***************************************************************************/
    static Toast getToast(PreferencesOtherDates prefsActivity) {
        return prefsActivity.toast;
    }

    /***************************************************************************
    Function - Build the preferences screen.
    ***************************************************************************/
    private PreferenceScreen buildPreferenceScreen() {
    // Walks the first 19 codes of the chosen list and skips unavailable dates. Each remaining date
    // gets a checkbox whose default is read from defaultValues at that code and whose listener is
    // bound to that code.
    PreferenceScreen prefs;
    CheckPreference checkPref;
    int[]            customDates;
    int              customDatesLen;
    int              i;
        
        prefs = getOptionsPreferenceManager().createPreferenceScreen(this);
        // Pick the date list for the region (364 and 376 are ISO country codes).
        if ((AppGlobals.countryCode == 364L) || (GeneralFunctions.getIranSetting() == 1))
            customDates = AppGlobals.iranDates;
        else
            if ((AppGlobals.countryCode != 376L) && (GeneralFunctions.getIsraelSetting() != 1))
                customDates = AppGlobals.defaultDates;
            else
                customDates = AppGlobals.israelDates;
        // Only the first 19 entries of the list are shown.
        customDatesLen = 19;
   
        // Reads customDates[0] to customDates[18], so every date list must hold at least 19
        // entries or the loop throws ArrayIndexOutOfBoundsException.
        for (i=0; i<customDatesLen; i++) {
            if (GeneralFunctions.isDateAvailable(customDates[i])) {
                // The whole if/else-if chain below is the body of the free-or-licensed test. When
                // that test fails, or sendingScreen matches none of the codes, no key is set on
                // this checkbox. Example: sendingScreen 101 and date code 5 give the key
                // "otherDateActionsDailyTitle5".
                checkPref = new CheckPreference(this);
                // Only persist the choice when the date is free or the user level allows it.
                if ((GeneralFunctions.isFreeOtherDate(customDates[i])) || (AppGlobals.getCachedLicenseType(this) != 0))
                    if (sendingScreen == 7)
                        checkPref.setKey("otherDate" + customDates[i]);
                    else if (sendingScreen == 1)
                        checkPref.setKey("otherDateActions" + customDates[i]);
                    else if(sendingScreen == 101)
                                checkPref.setKey("otherDateActionsDailyTitle" + customDates[i]);
                    else if(sendingScreen == 201)
                                checkPref.setKey("otherDateStatementsDailyTitle" + customDates[i]); 
                    else if (sendingScreen == 2)
                                checkPref.setKey("otherDateStatements" + customDates[i]); 
                // Set check preference.
                checkPref.setDefaultValue(defaultValues[customDates[i]]);
                // The title comes from the date code, so the same date shows the same title for
                // every caller screen.
                checkPref.setTitle(GeneralFunctions.otherDateTitle(customDates[i]));
                checkPref.setSummary(""); 
                // Each listener gets this activity and its own date code, so a change is tied to
                // exactly one date.
                checkPref.setOnPreferenceChangeListener(new OtherDateChangeListener(this, customDates[i]));
                prefs.addPreference(checkPref);
            }
        } // End For. 
        return prefs;
    }

    /***************************************************************************
    Function - Load ad. 
    ***************************************************************************/
                private void loadAds() {
    try {
                     // Any Throwable from the ad call is swallowed so an ad failure cannot stop
                     // the screen; adLayout may be null here if the view lookup failed.
                     AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(),
                                           getBaseContext(),
                                           this,
                                           adLayout,
                                           AdUtils.STATE_SEVEN,
                                           adsEnabled,
                                           toast);
    }
                    catch (Throwable e) {
    }
              }


    /***************************************************************************
    Function - Config change update.
    ***************************************************************************/
    @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // The default display is read again inside loadAds, so the ad is placed for
                    // the new size or orientation.
                    super.onConfigurationChanged(newConfig);
                    loadAds();
                }

    /***************************************************************************
    Function - Create the activity.
    ***************************************************************************/
    @Override
    protected void onCreate(Bundle bundle) {
    Bundle extras;
        
        super.onCreate(bundle);
        
        // Runs before anything below reads AppGlobals or Strings.
        GeneralFunctions.initGlobalsIfNeeded("PreferencesOtherDates.onCreate", this, getBaseContext());
        toast = GeneralFunctions.makeToast(this);
        GeneralFunctions.logStatus("PreferencesOtherDates");
    
        // Get intent parameters.
        extras = getIntent().getExtras();
        // getExtras() is used without a null check, so the intent must carry an extras bundle; a
        // missing "sendingScreen" key yields 0, which reaches finish().
        sendingScreen = extras.getInt("sendingScreen");
        // Set default values.
        if (sendingScreen == 7) {
            // Example: sendingScreen 7 uses ratioDateOptions here and the "otherDate" key prefix
            // in buildPreferenceScreen.
            defaultValues = AppGlobals.ratioDateOptions;
            // Set the title.
            setOptionsTitle(Strings.getString(3348));
        } 
        else
            if (sendingScreen == 1) {
                defaultValues = AppGlobals.actionsDateOptions;
                // Set the title.
                setOptionsTitle(Strings.getString(563) + "-" + Strings.getString(3348));
            } 
            else
                if (sendingScreen == 101) {
                    defaultValues = AppGlobals.actionsAltDateOptions;
                    // Set the title.
                    setOptionsTitle(Strings.getString(563) + " - " + Strings.getString(2501) + "-" + Strings.getString(2060));
                } 
                else
                    if (sendingScreen == 201) {
                        defaultValues = AppGlobals.paymentsAltDateOptions;
                        // Set the title.
                        setOptionsTitle(Strings.getString(564) + " - " + Strings.getString(2501) + "-" + Strings.getString(2060));
                    } 
                    else
                        if (sendingScreen == 2) {
                            defaultValues = AppGlobals.paymentsDateOptions;
                            // Set the title.
                            setOptionsTitle(Strings.getString(564) + "-" + Strings.getString(3348));
                        } 
                        else {
                            // Any unknown code, including the missing-key 0, closes the screen;
                            // the return skips building the screen and loading ads.
                            finish();
                            return;
                        }
        // Must come after defaultValues is chosen above, since buildPreferenceScreen indexes into
        // it.
        setOptionsScreen(buildPreferenceScreen());
        
        // Set screen background to gradient or image.
         GeneralFunctions.setWindowBackground(this);
         
        // Get the layout container for the views.
     adLayout = null;
     try {
          // The lookup is guarded so that a failure leaves adLayout null rather than ending
          // onCreate.
          adLayout = (LinearLayout) findViewById(R.id.ad_layout_options);
     }
     catch (Throwable e) {
     }

    // Get state of ads preference.
        
      adsEnabled    = GeneralFunctions.isOnline(this);
           
          // adsEnabled is set just above because loadAds passes it to the ad call.
          loadAds();
 } 
    
    /***************************************************************************
     Function - Resume activity.
     ***************************************************************************/
     @Override
     public void onResume() {
       super.onResume();

     try {
            // Globals are checked again on resume; any error here is ignored.
            GeneralFunctions.initGlobalsIfNeeded("PreferencesOtherDates.onResume", this, getBaseContext());
     }
     catch (Throwable e) {
          }
    }
}
