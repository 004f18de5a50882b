/*
 * Privacy options screen with two entries: a clickable item handled by PrivacyClickListener and a
 * checkbox handled by PrivacyChangeListener. onCreate initialises globals, makes the toast, sets
 * the title, builds the screen, then sets the background and loads ads. Static getters expose the
 * checkbox and the toast to other classes in the package. On resume the screen hides the keyboard
 * and closes itself when AppGlobals.exitRequested is set.
 */
package lorsalor.handwallet;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.Toast;

import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.Strings;

/******************************************************************************
Function - Privacy preferences activity class.
******************************************************************************/
public class PreferencesPrivacy extends MyOptionsActivity {
    /**
     * Assigned only in buildPreferenceScreen, so it is null until onCreate has built the screen.
     */
    private CheckPreference enabledPreference;
    private Toast toast;
    private boolean adsEnabled;
    private LinearLayout adLayout;
   
    /***************************************************************************
    Function - Get enabled preference.
    ***************************************************************************/
    static CheckPreference getEnabledPreference(PreferencesPrivacy prefsActivity) {
        // Returns null if called before onCreate has built the screen.
        return prefsActivity.enabledPreference;
    }

    /***************************************************************************
    Function - Get toast.
    ***************************************************************************/
    static Toast getToast(PreferencesPrivacy prefsActivity) {
        return prefsActivity.toast;
    }
  
    /***************************************************************************
    Function - Build the preferences screen.
    ***************************************************************************/
    private PreferenceScreen buildPreferenceScreen() {
        // Neither preference below is given a key, unlike the date and RTL screens.
        PreferenceScreen screen = getOptionsPreferenceManager().createPreferenceScreen(this);
        
    // Build the preference for the change pin action.
       Preference changePinPref = new MultiLinePreference(this);
       changePinPref.setTitle(Strings.getString(664));
       changePinPref.setSummary(Strings.getString(535));
       // This item stores no value; its only effect is the click listener, which is handed this
       // activity.
       changePinPref.setOnPreferenceClickListener(new PrivacyClickListener(this));
       screen.addPreference(changePinPref);

     // Build the enabled preference.
           enabledPreference = new CheckPreference(this);
        
           enabledPreference.setTitle(Strings.getString(665));
           enabledPreference.setSummary(Strings.getString(666));
           // Starts unchecked through this false default when the preference is attached.
           enabledPreference.setDefaultValue(false);
           // The change listener receives this activity, through which getEnabledPreference and
           // getToast can be reached.
           enabledPreference.setOnPreferenceChangeListener(new PrivacyChangeListener(this));
           screen.addPreference(enabledPreference);
     
           // Return the preference screen.
        return screen;
    }

    /***************************************************************************
    Function - Load ad. 
    ***************************************************************************/
                private void loadAds() {
    try {
                     // Same ad call as the other options screens; any Throwable is swallowed so
                     // that the screen still opens.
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
                    super.onConfigurationChanged(newConfig);
                    // The ad is placed again after a configuration change, using the display as it
                    // is now.
                    loadAds();
                }

    /***************************************************************************
    Function - Create the activity.
    ***************************************************************************/
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        // Globals are initialised before Strings is used for the title and the preferences.
        GeneralFunctions.initGlobalsIfNeeded("preferencesPrivacy.onCreate", this, getBaseContext());
        toast = GeneralFunctions.makeToast(this);
        setOptionsTitle(Strings.getString(662));
        GeneralFunctions.logStatus("preferencesPrivacy");
        // enabledPreference becomes non-null from this call on.
        setOptionsScreen(buildPreferenceScreen());
        
        // Set screen background to gradient or image.
        GeneralFunctions.setWindowBackground(this);
         
        // Get the layout container for the views.
     adLayout = null;
     try {
          // A failed lookup leaves adLayout null, and the guarded loadAds passes it as it is.
          adLayout = (LinearLayout) findViewById(R.id.ad_layout_options);
     }
     catch (Throwable e) {
     }

    // Get state of ads preference.
        
      adsEnabled    = GeneralFunctions.isOnline(this);
           
      // Runs after adsEnabled is set from the online check just above.
      loadAds(); 
 } 

 /***************************************************************************
 Function - Resume activity.
 ***************************************************************************/
        @Override
        public void onResume() {
    super.onResume();
    try {
         // The keyboard is kept hidden and the exit flag is checked on every resume, not only on
         // first start.
         GeneralFunctions.initGlobalsIfNeeded("preferencesPrivacy.onResume", this, getBaseContext());
         GeneralFunctions.setKeyboardAlwaysHidden(getWindow());
         // Close the screen when the global finish flag is set.
         if (AppGlobals.exitRequested)
             finish();
             }
     catch (Throwable e) {
         // Unlike onCreate's guarded blocks, errors here are logged under the screen's tag.
         GeneralFunctions.logError2("preferencesPrivacy.onResume", e.toString());
             }
    }  
    
}
