/*
 * Builds a settings screen with two checkboxes and two clickable entries, and hands each one a
 * listener constructed with this activity. It also reports counts from child activities that
 * return results here. onCreate creates the toast before it builds the screen and the ad, and the
 * listeners reach that toast through getToast. A result for request code 1 or 2 closes the sync
 * dialog, reads a count from AppGlobals.changesDb and shows one of three toasts.
 */
package lorsalor.handwallet;
import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.Strings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.Toast;

public class PreferencesSyncWorkgroupChannel extends PreferenceActivity{

	/**
	 * Request codes matched in onActivityResult. getInfoRequestCode exposes the first one to other
	 * classes in the package.
	 */
	int requestCodeOne = 1;
	int requestCodeTwo = 2;
	/**
	 * The single toast this screen shows. It is created in onCreate and reused for every message,
	 * including those the listeners show through getToast.
	 */
	Toast toast;
	private boolean adsEnabled;
	private LinearLayout adLayout;
	
	
    private PreferenceScreen buildPreferenceScreen() {

        PreferenceScreen rootScreen = getPreferenceManager().createPreferenceScreen(this);

        // On/off
        CheckPreference syncOnPref = new CheckPreference(this);
        rootScreen.addPreference(syncOnPref);
        // The key binds the checkbox to its stored value, and the initial checked state comes from
        // AppGlobals.syncEnabled.
        syncOnPref.setKey(AppGlobals.syncEnabledKey);
        syncOnPref.setChecked(AppGlobals.syncEnabled);
        syncOnPref.setTitle(Strings.get(3469));
        syncOnPref.setSummary(Strings.get(3470));
        syncOnPref.setOnPreferenceChangeListener(new SyncWorkgroupChangeListener(this));
        
        // Function pick list
        Preference syncOptionsPref = new MultiLinePreference(this);
        rootScreen.addPreference(syncOptionsPref);
        syncOptionsPref.setTitle(Strings.get(394));
        syncOptionsPref.setSummary(Strings.get(3473));
        syncOptionsPref.setOnPreferenceClickListener(new WorkgroupInfoClickListener(this));
        
        // Settings function pick list
        Preference syncSetOptionsPref = new MultiLinePreference(this);
        rootScreen.addPreference(syncSetOptionsPref);
        syncSetOptionsPref.setTitle(Strings.get(3517));
        syncSetOptionsPref.setSummary(Strings.get(3518));
        syncSetOptionsPref.setOnPreferenceClickListener(new SyncSettingsClickListener(this));
        
        // Sync option
        CheckPreference syncOptionPref = new CheckPreference(this);
        rootScreen.addPreference(syncOptionPref);
        syncOptionPref.setKey(AppGlobals.syncOptionKey);
        // This second checkbox follows the same pattern, seeded from
        // AppGlobals.keepProcessedChanges and stored under AppGlobals.syncOptionKey.
        syncOptionPref.setChecked(AppGlobals.keepProcessedChanges);
        syncOptionPref.setTitle(Strings.get(3471));
        syncOptionPref.setSummary(Strings.get(3472));
        syncOptionPref.setOnPreferenceChangeListener(new WorkgroupChannelChangeListener(this));
        
        return rootScreen;
    }
    
    /**
     * Passes the display, context, ad layout, ad flag and toast to AdUtils. Any Throwable is
     * dropped, so an ad failure does not propagate out of onCreate or onConfigurationChanged.
     */
    private void updateAdLayout() {
        try {
            AdUtils.addAdIfNeeded(this.getWindowManager().getDefaultDisplay(),
                    this.getBaseContext(),
                    this,
                    adLayout,
                    AdUtils.STATE_SEVEN,
                    adsEnabled,
                    toast);
            
        } catch(Throwable e) { }
    }
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs the ad placement with the display as it is after the change.
        updateAdLayout();
    }	

	@Override
    @SuppressLint("ShowToast")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        GeneralFunctions.applyLocale(this, this.getBaseContext());
		setActivityTitle();

		toast = GeneralFunctions.createToast(this);
		// The layout must be set before findViewById can locate ad_layout_options further down.
		setContentView(R.layout.options_hwlayout);
		

		GeneralFunctions.trackScreen("PreferencesSyncWorkgroupChannel");
        setPreferenceScreen(buildPreferenceScreen());
        GeneralFunctions.finishSetup(this);
		// adLayout stays null if the lookup throws, and updateAdLayout then receives null.
		adLayout = null;
        try {
            adLayout = (LinearLayout)findViewById(R.id.ad_layout_options);
        } catch(Throwable e) { }
        adsEnabled = GeneralFunctions.isAdsEnabled(this);
		updateAdLayout();
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GeneralFunctions.logDebug("PreferencesSyncWorkgroupChannel.onActivityResult", "requestCode=" + requestCode);
        int count;
        if(requestCode == requestCodeOne) {
			// A cancelled or failed result leaves the screen as it is and shows no toast.
			if(resultCode != Activity.RESULT_OK) return;
			GeneralFunctions.closeSyncDialog(this);
			count = AppGlobals.changesDb.channelCountOne();
			// A negative count and a zero count each show their own fixed toast and return here.
			// Only a positive count reaches the formatted message below.
			if(count < 0) {
                GeneralFunctions.showToastResId(3476, toast);
				return;
			}
			if(count == 0) {
                GeneralFunctions.showToastResId(3475, toast);
				return;
			}
		} else if(requestCode == requestCodeTwo) {
			if(resultCode != Activity.RESULT_OK) return;
			GeneralFunctions.closeSyncDialog(this);
			count = AppGlobals.changesDb.channelCountTwo();
			if(count < 0) {
                GeneralFunctions.showToastResId(3476, toast);
				return;
			}
			if(count == 0) {
                GeneralFunctions.showToastResId(3475, toast);
				return;
			}
		} else return;
		
		// Example: a count of 5 is passed as the string "5" into the message template from
		// Strings.get(3474).
		String processedMsg = GeneralFunctions.formatMessage(Strings.get(3474), Integer.toString(count));
		GeneralFunctions.showToast(processedMsg, toast);
		return;		
	}

    private void setActivityTitle() {
        setTitle(GeneralFunctions.formatTitle(Strings.get(451)));
    }
        
    /**
     * Static accessors that let the listeners reach this activity's shared toast and its first
     * request code.
     */
    static Toast getToast(PreferencesSyncWorkgroupChannel p) {
        return p.toast;
    }

    static int getInfoRequestCode(PreferencesSyncWorkgroupChannel p) {
        return p.requestCodeOne;
    }
}
