/*
 * Builds the settings screen for pulling a wallet database down from the selected cloud service,
 * where AppGlobals.cloudService is a 1-based index into the per-service arrays of AppGlobals.
 * Listener classes get this activity and reach its private actions through the static helpers at
 * the bottom, which start a user change on a worker thread, a folder browse or a
 * CloudDownloadTask. Chosen device, world and auto-sync values come back through onActivityResult,
 * which writes them to AppGlobals and SharedPreferences and refreshes the matching summaries. The
 * EditTexts are never shown; they are handed to the tasks and watched by text watchers.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.CloudDownloadTask;
import unnamed.FolderBrowseTask;
import unnamed.Strings;

public class PreferencesCloudDownload extends MyOptionsActivity {
	    
	// Start of variables 
	private Toast       toast;
	/**
	 * Kept as fields so onActivityResult and showUser can refresh summaries after the screen is
	 * built; they stay null if onCreate finishes early.
	 */
	private MultiLinePreference userPref, receiveDevicePref, receiveWorldPref, autoSyncPref;
	/**
	 * Never added to any layout: they exist to be passed to the browse and download tasks, with
	 * text watchers attached in onCreate.
	 */
	private EditText    deviceEditText, worldEditText, pathEditText;
	private LinearLayout adLayout;
	/**
	 * Set once from GeneralFunctions.isOnline in onCreate and passed to AdUtils on every ad
	 * refresh.
	 */
	private boolean adsEnabled;
	// End of variables

	private void changeUser() {
		try {       	 
			// Service 2 records pending-activity code 155 before the user change; every other
			// service records 0.
			if (AppGlobals.cloudService == 2) {
				GeneralFunctions.saveCloudActivityTodo(this, 155);
			}
			else {
				GeneralFunctions.saveCloudActivityTodo(this, 0);
			}

			// The runnable runs off the UI thread, with the toast shown before the thread starts;
			// any throwable while setting this up is logged, not rethrown.
			final Runnable r = new ChangeUserDownloadRunnable(this);			
			final Thread thread = new Thread(r);			
			GeneralFunctions.showSafeToast(292, toast);
			thread.start();  
		}  
		catch (Throwable t) {  
			GeneralFunctions.logError2("PreferencesCloudDownload.changeUser", t.toString());
		}   
	}

	private PreferenceScreen buildScreen() {

		// Every preference below reads the current service's slot, index cloudService-1, so
		// cloudService must already be at least 1, which onCreate checks.
		final PreferenceScreen root = getOptionsPreferenceManager().createPreferenceScreen(this);

		MultiLinePreference dialogBasedPrefChangeUser = new MultiLinePreference(this);
		dialogBasedPrefChangeUser.setTitle(Strings.get(1723));
		dialogBasedPrefChangeUser.setOnPreferenceClickListener(new CloudDownloadClickListener(this));
		root.addPreference(dialogBasedPrefChangeUser);

		CheckBoxPreference dialogBasedPrefAddAtt = new CheckPreference(this); 
		// The key carries the service number, so each service keeps its own stored checkbox, e.g.
		// service 3 uses dboxdownloadatt3.
		dialogBasedPrefAddAtt.setDefaultValue(AppGlobals.downloadAttachments[AppGlobals.cloudService-1]);
		dialogBasedPrefAddAtt.setKey("dboxdownloadatt" + AppGlobals.cloudService);
		dialogBasedPrefAddAtt.setTitle(Strings.get(2548));
		dialogBasedPrefAddAtt.setSummary("");
		dialogBasedPrefAddAtt.setOnPreferenceChangeListener(new DownloadAttChangeListener(this));
		root.addPreference(dialogBasedPrefAddAtt);

		CheckBoxPreference dialogBasedPrefDownloadNoLocal = new CheckPreference(this); 
		dialogBasedPrefDownloadNoLocal.setTitle(Strings.get(3288));
		dialogBasedPrefDownloadNoLocal.setDefaultValue(AppGlobals.downloadNoLocalBackup);
		// This key has no service suffix, so one stored value is shared by all services, and the
		// upload screen uses the same key.
		dialogBasedPrefDownloadNoLocal.setKey("dboxudownloadnolocal");
        
		// The folder hint is shown only when both a receive device and a receive world are set for
		// this service; a null device array, a null or empty device, or a null or empty world each
		// turn it off.
		boolean shouldShowText = true;		
		String infoText = "";
		
		if (AppGlobals.receiveDevices == null) {
			shouldShowText = false;
		}
		else {
			if (AppGlobals.receiveDevices[AppGlobals.cloudService-1] == null || AppGlobals.receiveDevices[AppGlobals.cloudService-1].length() <= 0) {
				shouldShowText = false;
			}
			if (AppGlobals.receiveWorlds[AppGlobals.cloudService-1] == null) {
				shouldShowText = false;
			}
			else {
				if (AppGlobals.receiveWorlds[AppGlobals.cloudService-1].length() <= 0) {
					shouldShowText = false;
				}
			}
		}
	
		if (shouldShowText) {
        infoText = "Apps/HandWallet";
        
        // The service's folder name is appended directly after Apps/HandWallet; no separator is
        // added here.
        String apiName = GeneralFunctions.getCloudFolderName(AppGlobals.cloudService);
        infoText += apiName;
				
		}
		// Without both selections the summary is left unset.
		if (shouldShowText) {
			dialogBasedPrefDownloadNoLocal.setSummary(Strings.get(3293) + ":\n" + infoText);
		}
		dialogBasedPrefDownloadNoLocal.setOnPreferenceChangeListener(new PreferencesCloudDownloadChangeListener(this));
		root.addPreference(dialogBasedPrefDownloadNoLocal);
		
		userPref = new MultiLinePreference(this);
		String displayName = GeneralFunctions.getCloudDisplayName(Strings.get(2014));
		userPref.setTitle(displayName);
		// A null user name shows as an empty summary.
		String summary = AppGlobals.cloudUserNames[AppGlobals.cloudService-1];
		if (summary == null) {
			summary = "";
		}
		userPref.setSummary(summary);
		userPref.setOnPreferenceClickListener(new DownloadUserClickListener(this)); 
		root.addPreference(userPref);

		receiveDevicePref = new MultiLinePreference(this);
		receiveDevicePref.setTitle(Strings.get(2023));
		// Device and world summaries show the raw stored values for this service.
		receiveDevicePref.setSummary(AppGlobals.receiveDevices[AppGlobals.cloudService-1]);
		receiveDevicePref.setOnPreferenceClickListener(new DeviceClickListener(this));
	    root.addPreference(receiveDevicePref);		

		receiveWorldPref = new MultiLinePreference(this);
		receiveWorldPref.setTitle(Strings.get(2022));
		receiveWorldPref.setSummary(AppGlobals.receiveWorlds[AppGlobals.cloudService-1]);
		receiveWorldPref.setOnPreferenceClickListener(new WorldClickListener(this));
		root.addPreference(receiveWorldPref);

		autoSyncPref = new MultiLinePreference(this);
		autoSyncPref.setTitle(Strings.get(3364));
		// The same autoSyncText call runs again in onActivityResult after a new auto-sync choice,
		// keeping the summary in step.
		autoSyncPref.setSummary(autoSyncText());
		autoSyncPref.setOnPreferenceClickListener(new AutoSyncDownloadClickListener(this)); 
		root.addPreference(autoSyncPref);

		return root;
	}

	private void downloadNow() {

		// The device is checked first: a null or empty device shows toast 2033 and returns before
		// the world is looked at.
		boolean shouldNotDownload = false;
		
		if (AppGlobals.receiveDevices[AppGlobals.cloudService-1] == null) {
			shouldNotDownload = true;
		}
		else {
			if (AppGlobals.receiveDevices[AppGlobals.cloudService-1].length() <= 0) {
				shouldNotDownload = true;
			}
		}

		if (shouldNotDownload) {
			GeneralFunctions.showSafeToast(2033, toast);
			return;
		}
		
		// The flag is still false here, since the earlier branch returned when it was true; a null
		// or empty world shows toast 2034.
		if (AppGlobals.receiveWorlds[AppGlobals.cloudService-1] == null) {
			shouldNotDownload = true;
		}
		else {
			if (AppGlobals.receiveWorlds[AppGlobals.cloudService-1].length() <= 0) {
				shouldNotDownload = true;
			}
		}

		if (shouldNotDownload) {
			GeneralFunctions.showSafeToast(2034, toast);
			return;
		}

		try {

			// The local database path for this service is the download target; the remote side is
			// the service folder name plus handwallet.db, and pathEditText, watched since
			// onCreate, is passed in.
			String internalStorage = GeneralFunctions.getDatabasePath(AppGlobals.cloudService);

			final CloudDownloadTask backup = new CloudDownloadTask(
					10, AppGlobals.cloudService, pathEditText, internalStorage, 
					GeneralFunctions.getCloudFolderName(AppGlobals.cloudService), "handwallet.db", this, 
					this, true, false, 0, 0, "");

			// The task runs asynchronously; only failures while creating or starting it are caught
			// and logged.
			backup.execute();
		}
		catch (Throwable t) {
			GeneralFunctions.logError2("PreferencesCloudDownload.downloadNow", t.toString());
		}		
	}
	
	/**
	 * Maps this service's stored auto-sync code to a label: 0, 1 and 2 each have a string, and any
	 * other value gives an empty summary.
	 */
	private String autoSyncText() {
		if (AppGlobals.autoSyncDownload[AppGlobals.cloudService-1] == 0) {
			return Strings.get(3366);
		}
		else if (AppGlobals.autoSyncDownload[AppGlobals.cloudService-1] == 1) {
			return Strings.get(2019);
		}
		else if (AppGlobals.autoSyncDownload[AppGlobals.cloudService-1] == 2) {
			return Strings.get(2020);
		}
		return "";
	}
	
	private void selectDevice() {
		try {
			// Browsing starts at the service root with mode argument 1, writing into
			// deviceEditText.
			final FolderBrowseTask backup = new FolderBrowseTask(
					AppGlobals.cloudService, true, deviceEditText, "/", 1, this);

			backup.execute();
		}
		catch (Throwable t) {
			GeneralFunctions.logError2("PreferencesCloudDownload.selectDevice", t.toString());
		}		
	}
	
	private void selectWorld() {
		try {
			// Browsing starts inside the chosen device folder, e.g. device Phone gives /Phone/,
			// with mode argument 2, writing into worldEditText.
			final FolderBrowseTask backup = new FolderBrowseTask(
					AppGlobals.cloudService, true, worldEditText, "/" + AppGlobals.receiveDevices[AppGlobals.cloudService-1] + "/", 
					2, this);

			backup.execute();
		}
		catch (Throwable t) {
			GeneralFunctions.logError2("PreferencesCloudDownload.selectWorld", t.toString());
		}		
	}

	// UI
	public void onConfigurationChanged(Configuration config) {
		// Ads are laid out again for the new display configuration.
		super.onConfigurationChanged(config);
		updateAdLayout();
	}

	@Override
	protected void onActivityResult (int requestCode,
			int resultCode,
			Intent data) {

		super.onActivityResult (requestCode, resultCode, data);

		// 1066 returns a chosen device, 1067 a chosen world, 1069 an auto-sync choice; a result
		// other than RESULT_OK leaves everything unchanged.
		if (requestCode == 1066) {
			if (resultCode == RESULT_OK) {
				// On RESULT_OK, data carries selectedValue; it is stored in memory, shown, and
				// saved under a key holding both user key and service number, e.g.
				// syncReceiveDevice, the user key, then _3 for service 3.
				AppGlobals.receiveDevices[AppGlobals.cloudService-1] = data.getStringExtra("selectedValue");
				if (null != receiveDevicePref) {
					receiveDevicePref.setSummary(AppGlobals.receiveDevices[AppGlobals.cloudService-1]);
				}
	            GeneralFunctions.saveStringToDefaultPreferences(this, "syncReceiveDevice"+AppGlobals.userKey+"_"+AppGlobals.cloudService, AppGlobals.receiveDevices[AppGlobals.cloudService-1]);
			}
		}
		else if (requestCode == 1067) {
			if (resultCode == RESULT_OK) {
				// Same three steps as for the device, saved under the syncReceiveWorld key.
				AppGlobals.receiveWorlds[AppGlobals.cloudService-1] = data.getStringExtra("selectedValue");
				if (null != receiveWorldPref) {
					receiveWorldPref.setSummary(AppGlobals.receiveWorlds[AppGlobals.cloudService-1]);
				}
	            GeneralFunctions.saveStringToDefaultPreferences(this, "syncReceiveWorld"+AppGlobals.userKey+"_"+AppGlobals.cloudService, AppGlobals.receiveWorlds[AppGlobals.cloudService-1]);
			}
		}
		else if (requestCode == 1069) {
			if (resultCode == RESULT_OK) {
				// A missing extra reads as 0.
				long selectedID = data.getLongExtra("selectedID", 0);
				
				// Codes 1 and 2 are guarded: refused while isActiveStatus is true, and refused
				// when another service was last used, e.g. cloudService 3 with lastIndex 2 shows
				// message 3430 about service 2 and returns. lastIndex 0 or this same service
				// passes; code 0 is never refused.
				if (selectedID == 1 || selectedID == 2) {			
					if (GeneralFunctions.isActiveStatus()) {
						GeneralFunctions.showSafeToast(3428, toast);
						return;
					}
					else {
						int lastIndex = GeneralFunctions.findLastUsedIndex();

						if ((lastIndex > 0) && (lastIndex != AppGlobals.cloudService)) {
							// The other service's name is substituted into the message text before
							// it is shown.
							String message = Strings.get(3430);							
							message = GeneralFunctions.replaceDropboxName(lastIndex, message);
							GeneralFunctions.safeToastShowText(message, toast);
							return;
						}
					}
				}
				
				// Cast to short for the per-service array, then saved as an int under
				// dboxAutoSyncDownload plus the service number.
				AppGlobals.autoSyncDownload[AppGlobals.cloudService-1] = (short) selectedID;
				String key = "dboxAutoSyncDownload" + AppGlobals.cloudService; 				
				GeneralFunctions.saveIntPreference(this, key, AppGlobals.autoSyncDownload[AppGlobals.cloudService-1]);
				// autoSyncPref is null only if the screen was never built; that case is logged
				// instead of updated.
				if (null != autoSyncPref) {
					autoSyncPref.setSummary(autoSyncText());
				}
				else {
					GeneralFunctions.logError2("PreferencesCloudDownload.onActivityResult", "multiLinesPreferenceAutoSync is null");
				}
			}
		}		
	}
	
	private void updateAdLayout() {
		try {
			// Any error while placing ads is swallowed, so the screen works without them.
			AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(), getBaseContext(), this, adLayout, AdUtils.STATE_SEVEN, adsEnabled, toast);
		}
		catch (Throwable t) {
		}
	}
	
	// UI
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Globals and strings must be loaded before any Strings.get or AppGlobals read below.
		GeneralFunctions.initGlobalsIfNeeded("PreferencesCloudDownload.onCreate", this, getBaseContext());
		setScreenTitle(Strings.get(451));
		
		// With no service selected the activity closes before any per-service array is indexed.
		if (AppGlobals.cloudService <= 0) {
			finish();
			return;
		}
		setScreenTitle(Strings.get(452) + " - " + Strings.get(451));
		
		// Created before the screen is built, so listeners and tasks that fetch it through the
		// static helpers get a non-null toast.
		toast = GeneralFunctions.makeToast(this);

		deviceEditText = new EditText(this);
		worldEditText  = new EditText(this);
		pathEditText   = new EditText(this);

		deviceEditText.addTextChangedListener(new DeviceTextWatcher(this));
		worldEditText.addTextChangedListener(new WorldTextWatcher(this));
		pathEditText.addTextChangedListener(new PreferencesCloudDownloadTextWatcher(this));

		GeneralFunctions.logStatus("PreferencesCloudDownload");

		final PreferenceScreen root = buildScreen();
		setOptionsScreen(root);
		
		GeneralFunctions.setWindowBackground(this);
		adLayout = null;
		try {
			// If the ad container is absent or the cast fails, adLayout stays null.
			adLayout = (LinearLayout) findViewById(R.id.ad_layout_options);
		}
		catch (Throwable t) {				
		}
		adsEnabled = GeneralFunctions.isOnline(this);
		updateAdLayout();
	}

	@Override
	public void onResume() {
		
		super.onResume();

		try {
			// Reinitialises on every resume; any error is logged and the screen stays open.
			GeneralFunctions.initGlobalsIfNeeded("PreferencesCloudDownload.onResume", this, getBaseContext());
			GeneralFunctions.setKeyboardAlwaysHidden(this.getWindow());
		}
		catch (Throwable t) {  
			GeneralFunctions.logError2("PreferencesCloudDownload.onResume", t.toString());
		} 
	}
	// ---- for the screen's listeners and watchers

	static android.widget.Toast getMessageView(PreferencesCloudDownload p) {
		// Both getters return the same toast instance.
		return p.toast;
	}

	static android.widget.Toast getToastContext(PreferencesCloudDownload p) {
		return p.toast;
	}

	static void startDownload(PreferencesCloudDownload p) {
		// These forwarders let listener classes in the package trigger the private actions.
		p.downloadNow();
	}

	static void startSelectDevice(PreferencesCloudDownload p) {
		p.selectDevice();
	}

	static void startSelectWorld(PreferencesCloudDownload p) {
		p.selectWorld();
	}

	static void runChangeUser(PreferencesCloudDownload p) {
		p.changeUser();
	}

	static void showUser(PreferencesCloudDownload p) {
		// Refreshes the user summary after a user change; does nothing if the screen was not
		// built, and shows a null name as empty.
		if (p.userPref != null)
			p.userPref.setSummary(AppGlobals.cloudUserNames[AppGlobals.cloudService-1] == null ? "" : AppGlobals.cloudUserNames[AppGlobals.cloudService-1]);
	}
}
