/*
 * Right-to-left display options screen. It adds an encoding dropdown only when the language code
 * is "iw" or "he". Three checkboxes and an alignment dropdown follow, each keyed, given its
 * default from the matching AppGlobals value, and given its own change listener. The dropdown
 * summaries are worked out from AppGlobals values. The static getAlignmentSummary wrapper lets
 * other classes in the package get that text again. onResume hides the keyboard and closes the
 * screen when AppGlobals.exitRequested is set.
 */
package lorsalor.handwallet;

import android.content.Context;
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
Function - Right To Left options Preferences Activity.
******************************************************************************/
public class PreferencesRTL extends MyOptionsActivity {
    private Toast toast;
    /**
     * Holds this activity, assigned in onCreate before the screen and its listeners are built;
     * null before then.
     */
    private Context context;
    private boolean adsEnabled;
    private LinearLayout adLayout;
     
    /***************************************************************************
    Function - Get context.
    ***************************************************************************/
    static Context getContext(PreferencesRTL prefsActivity) {
        // Returns null if onCreate has not yet run.
        return prefsActivity.context;
    }

    /***************************************************************************
    Function - Get alignment summary.
    ***************************************************************************/
    static String getAlignmentSummary(PreferencesRTL prefsActivity) {
        // Delegates to the private method, so the text reflects AppGlobals.rtlAlign at the moment
        // of the call.
        return prefsActivity.getAlignmentSummary();
    }

    /***************************************************************************
    Function - Build the preferences screen.
    ***************************************************************************/
    private PreferenceScreen buildPreferenceScreen() {
    PreferenceScreen     screen;
    CheckPreference      opNumbersCheckPref;
    CheckPreference      opTextInGraphCheckPref;
    CheckPreference      opPunctuationCheckPref;
    DropdownPreference   listPref;
    DropdownPreference   langPref;
    String               language;
    
        // Build the preference screen.
        screen = getOptionsPreferenceManager().createPreferenceScreen(this);
        
        // Create the list preference.
        language = GeneralFunctions.getLanguageCode();
        // language must be non-null here; both Hebrew codes are checked, and for any other
        // language the encoding dropdown is left out entirely.
        if ((language.equals("iw")) || (language.equals("he"))) {
            langPref = new DropdownPreference(this);
            langPref.setEntries(Constants.getEncodingEntries());
            langPref.setEntryValues(Constants.ENCODING_VALUES);
            langPref.setDialogTitle(Strings.getString(2643));
            langPref.setKey("HEncoding");
            langPref.setTitle(Strings.getString(2643));
            // List preference values are strings, so the short is turned into text; for example
            // hebrewEncoding 2 becomes "2", which must appear in ENCODING_VALUES to be selected.
            langPref.setDefaultValue(Short.toString(AppGlobals.hebrewEncoding));
            // The summary is taken from the global value, not from the stored preference.
            langPref.setSummary(getEncodingSummary());
            langPref.setOnPreferenceChangeListener(new PreferencesRTLChangeListener(this));
            screen.addPreference(langPref);
        }
        
        // Create the number reverse order check preference.
        opNumbersCheckPref = new CheckPreference(this);
        // Each checkbox pairs a stored key with its default from the matching AppGlobals field,
        // for example "RTLOpNumbers" with rtlOpNumbers.
        opNumbersCheckPref.setKey("RTLOpNumbers");
        opNumbersCheckPref.setTitle(Strings.getString(419));
        opNumbersCheckPref.setSummary(Strings.getString(420));
        opNumbersCheckPref.setDefaultValue(AppGlobals.rtlOpNumbers); 
        opNumbersCheckPref.setOnPreferenceChangeListener(new RTLNumbersChangeListener(this));
        screen.addPreference(opNumbersCheckPref);
        
        // Create the numbers in graph check preference.
        opTextInGraphCheckPref = new CheckPreference(this);
        opTextInGraphCheckPref.setKey("RTLOpTextInGraph");
        opTextInGraphCheckPref.setTitle(Strings.getString(2082));
        opTextInGraphCheckPref.setSummary(Strings.getString(2083));
        opTextInGraphCheckPref.setDefaultValue(AppGlobals.rtlOpTextInGraph); 
        opTextInGraphCheckPref.setOnPreferenceChangeListener(new RTLTextChangeListener(this));
        screen.addPreference(opTextInGraphCheckPref);
        
        // Create the punctuation order check preference.
        opPunctuationCheckPref = new CheckPreference(this);
        opPunctuationCheckPref.setKey("RTLPunctuationMarks");
        opPunctuationCheckPref.setTitle(Strings.getString(421));
        opPunctuationCheckPref.setSummary(Strings.getString(422));
        opPunctuationCheckPref.setDefaultValue(AppGlobals.rtlPunctuationMarks); 
        opPunctuationCheckPref.setOnPreferenceChangeListener(new RTLPunctuationChangeListener(this));
        screen.addPreference(opPunctuationCheckPref);

        // Create the list preference.
        listPref = new DropdownPreference(this);
        // Display texts come from localised string ids while the stored values come from
        // ALIGN_VALUES; the two arrays must match in length and order.
        listPref.setEntries(Strings.getStrings(Constants.ALIGN_ENTRY_IDS));
        listPref.setEntryValues(Constants.ALIGN_VALUES);
        listPref.setDialogTitle(Strings.getString(423));
        listPref.setKey("RTLAlign");
        listPref.setTitle(Strings.getString(423));
        // Example: rtlAlign 3 is stored as the default "3".
        listPref.setDefaultValue(Short.toString(AppGlobals.rtlAlign));
        listPref.setSummary(getAlignmentSummary());
        listPref.setOnPreferenceChangeListener(new RTLAlignChangeListener(this));
        screen.addPreference(listPref);
          
        return screen;
    }
     
    /***************************************************************************
    Function - Get encoding summary.
    ***************************************************************************/
    private String getEncodingSummary() {
        // Maps 1 to "IW", 2 to "HE" and any other value to string 424.
        if (AppGlobals.hebrewEncoding == 1)
            return "IW"; 
        else if (AppGlobals.hebrewEncoding == 2)
            return "HE";
        else return Strings.getString(424);
    }

    /***************************************************************************
    Function - Get alignment summary.
    ***************************************************************************/
    private String getAlignmentSummary() {
    String result;
    
        // Values 2, 3 and 4 map straight to strings 425, 427 and 426. Any other value gives string
        // 424, a newline, and the default alignment text: 425 when defaultRtlAlign is 1, else 427.
        // Example: rtlAlign 0 with defaultRtlAlign 1 gives "<424>\n<425>".
        if (AppGlobals.rtlAlign == 2) 
            return Strings.getString(425); 
        else if (AppGlobals.rtlAlign == 3)
            return Strings.getString(427);
        else if (AppGlobals.rtlAlign == 4)
            return Strings.getString(426);
        else {
            result = Strings.getString(424) + "\n";
            if (AppGlobals.defaultRtlAlign == 1)
                return result + Strings.getString(425); 
            else
                return result + Strings.getString(427);
        }
    }

    /***************************************************************************
    Function - Load ad. 
    ***************************************************************************/
                private void loadAds() {
    try {
                     // Any Throwable from the ad call is swallowed; adLayout may be null if the
                     // lookup in onCreate failed.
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
                    // The ad is placed again for the new configuration.
                    super.onConfigurationChanged(newConfig);
                    loadAds();
                }
        /***************************************************************************
    Function - Create the activity.
    ***************************************************************************/
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        // Globals are set up before the title, the summaries and the defaults read Strings and
        // AppGlobals.
        GeneralFunctions.initGlobalsIfNeeded("preferencesRTL.onCreate", this, getBaseContext());
        toast = GeneralFunctions.makeToast(this);
        setOptionsTitle(Strings.getString(415));
        // Set before buildPreferenceScreen so that getContext is non-null once the listeners
        // exist.
        context = this;
        GeneralFunctions.logStatus("preferencesRTL");
        // Reads the language code and the RTL globals at this moment; later changes to them only
        // appear when the screen is built again.
        setOptionsScreen(buildPreferenceScreen());
        // Set screen background to gradient or image.
        GeneralFunctions.setWindowBackground(this);
       
        // Get the layout container for the views.
     adLayout = null;
     try {
          // A failure leaves adLayout null instead of ending onCreate.
          adLayout = (LinearLayout) findViewById(R.id.ad_layout_options);
     }
     catch (Throwable e) {
     }

    // Get state of ads preference.
        
      adsEnabled    = GeneralFunctions.isOnline(this);
           
          // Must follow the adsEnabled assignment just above, which it passes to the ad call.
          loadAds();
        
 } 
    
    /***************************************************************************
    Function - Resume activity.
    ***************************************************************************/
     @Override
     public void onResume() {
       super.onResume();

     try {
            // Globals are checked again, the keyboard is hidden and the exit flag is tested on
            // every resume.
            GeneralFunctions.initGlobalsIfNeeded("preferencesRTL.onResume", this, getBaseContext());
            GeneralFunctions.setKeyboardAlwaysHidden(getWindow());
            // Close the screen when the global finish flag is set.
            if (AppGlobals.exitRequested)
                finish();
     }
     catch (Throwable e) {
              // Any error while resuming is logged under this tag instead of being thrown.
              GeneralFunctions.logError2("PreferencesRTL.onResume", e.toString());
          }
    }
}
