/*
 * Builds the settings screen for sending data up to the selected cloud service, with
 * AppGlobals.cloudService as a 1-based index into the per-service arrays. Listener classes hold
 * this activity and call the static helpers at the bottom to start a user change on a worker
 * thread or the folder backup task, and to read the shared toast. The one activity result handled,
 * an auto-sync choice, is written to AppGlobals and SharedPreferences and its summary refreshed.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.Strings;

public class PreferencesCloudUpload extends MyOptionsActivity {
	    
	// Start of variables 	
	private Toast       toast; 	
	/**
	 * Kept as fields so onActivityResult and showUser can update summaries after the screen is
	 * built.
	 */
	private MultiLinePreference userPref, autoSyncPref;
	/**
	 * Never shown; passed to the backup task, with a text watcher attached in onCreate.
	 */
	private EditText    folderEditText;
	private LinearLayout adLayout;
	private boolean     adsEnabled;
    // End of variables
	
	private void changeUser() {
		try {
			// Service 2 records pending-activity code 154 before the user change; others record 0.
			// The download screen uses 155 for the same step.
			if (AppGlobals.cloudService == 2) {
				GeneralFunctions.saveCloudActivityTodo(this, 154);				
			}
			else {
				GeneralFunctions.saveCloudActivityTodo(this, 0);
			}
			
			// The toast is shown, then the runnable starts on its own thread; setup errors are
			// logged only.
			final Runnable r = new ChangeUserUploadRunnable(this);			
			final Thread thread = new Thread(r);			
			GeneralFunctions.showSafeToast(292, toast);
			thread.start();
		}
		catch (Throwable t) {  
			GeneralFunctions.logError2("PreferencesCloudUpload.changeUser", t.toString());
		}
	}
		
	private PreferenceScreen buildScreen() {
		final PreferenceScreen root = getOptionsPreferenceManager().createPreferenceScreen(this);

		MultiLinePreference dialogBasedPrefChangeUser = new MultiLinePreference(this); 
		dialogBasedPrefChangeUser.setTitle(Strings.get(3336));
		dialogBasedPrefChangeUser.setOnPreferenceClickListener(new CloudUploadClickListener2(this));
		root.addPreference(dialogBasedPrefChangeUser);

		CheckBoxPreference dialogBasedPrefAddAtt = new CheckPreference(this); 
		// Per-service key, e.g. dboxuploadatt2 for service 2, so each service keeps its own
		// checkbox.
		dialogBasedPrefAddAtt.setDefaultValue(AppGlobals.uploadAttachments[AppGlobals.cloudService-1]);
		dialogBasedPrefAddAtt.setKey("dboxuploadatt" + AppGlobals.cloudService);
		dialogBasedPrefAddAtt.setTitle(Strings.get(2547));
		dialogBasedPrefAddAtt.setSummary("");
		dialogBasedPrefAddAtt.setOnPreferenceChangeListener(new CloudUploadChangeListener(this));
		root.addPreference(dialogBasedPrefAddAtt);

		CheckBoxPreference dialogBasedPrefDownloadNoLocal = new CheckPreference(this); 
		dialogBasedPrefDownloadNoLocal.setTitle(Strings.get(3288));
		dialogBasedPrefDownloadNoLocal.setDefaultValue(AppGlobals.downloadNoLocalBackup);
		// Same unsuffixed key as the download screen, so both screens edit one stored value.
		dialogBasedPrefDownloadNoLocal.setKey("dboxudownloadnolocal");
        
		// The summary shows the remote folder for this device and user, e.g. device id abc, name
		// Tab and user key 7 give Apps/HandWallet/abc_Tab/7/.
		String infoFolder = "Apps/HandWallet/" + GeneralFunctions.getDeviceId(this) + "_" + AppGlobals.deviceName + "/" + AppGlobals.userKey + "/";
		dialogBasedPrefDownloadNoLocal.setSummary(Strings.get(3293) + ":\n" + infoFolder);
		dialogBasedPrefDownloadNoLocal.setOnPreferenceChangeListener(new UploadNoLocalChangeListener(this));
		root.addPreference(dialogBasedPrefDownloadNoLocal);

		// Egnyte needs its own domain setting
		if (AppGlobals.cloudService == 6) {
			// Only service 6 gets this entry; a null domain shows as empty, and an updater tied to
			// this preference is handed to the click listener.
			MultiLinePreference egnyteDomainPref = new MultiLinePreference(this); 
			egnyteDomainPref.setTitle(GeneralFunctions.getCloudDisplayName("Egnyte domain"));
			String domainText = AppGlobals.egnyteDomain;
			if (null == domainText) {
				domainText = "";
			}
			egnyteDomainPref.setSummary(domainText);
			
			final CloudUploadSummaryUpdater updater = new CloudUploadSummaryUpdater(this, egnyteDomainPref);			
			egnyteDomainPref.setOnPreferenceClickListener(new CloudUploadClickListener(this, updater));
			
			root.addPreference(egnyteDomainPref);
		}
		
		userPref = new MultiLinePreference(this);
		String displayName = GeneralFunctions.getCloudDisplayName(Strings.get(2014));				
		userPref.setTitle(displayName);
		// A null user name shows as an empty summary.
		String summary = AppGlobals.cloudUserNames[AppGlobals.cloudService-1];
		if (summary == null) {
			summary = "";
		}
		userPref.setSummary(summary);
		userPref.setOnPreferenceClickListener(new CloudUploadPreferenceListener(this));
		root.addPreference(userPref);

		autoSyncPref = new MultiLinePreference(this);
		autoSyncPref.setTitle(Strings.get(3363));
		autoSyncPref.setSummary(autoSyncText());
		autoSyncPref.setOnPreferenceClickListener(new AutoSyncUploadClickListener(this)); 
		root.addPreference(autoSyncPref);
		
		// The folder and extra entries have no key or summary; they only react to clicks.
		Preference folderDialogBasedPref = new MultiLinePreference(this);
		folderDialogBasedPref.setTitle(Strings.get(392));
		folderDialogBasedPref.setOnPreferenceClickListener(new UploadFolderClickListener(this));
	    root.addPreference(folderDialogBasedPref);

		Preference extraDialogBasedPref = new MultiLinePreference(this);
		extraDialogBasedPref.setTitle(Strings.get(2686));
		extraDialogBasedPref.setOnPreferenceClickListener(new UploadExtraClickListener(this));
	    root.addPreference(extraDialogBasedPref);

		return root;
	}
	
	/**
	 * Upload has two labelled codes, 0 and 1; any other value gives an empty summary.
	 */
	private String autoSyncText() {
		if (AppGlobals.autoSyncUpload[AppGlobals.cloudService-1] == 0) {
			return Strings.get(3365);
		}
		else if (AppGlobals.autoSyncUpload[AppGlobals.cloudService-1] == 1) {
			return Strings.get(2018);
		}

		return "";
	}
	
	// UI
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		updateAdLayout();
	}

	private void updateAdLayout() {
		try {
			// Any error while placing ads is swallowed, so the screen works without them.
			AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(), getBaseContext(), this, adLayout, AdUtils.STATE_SEVEN, adsEnabled, toast);
		}
		catch (Throwable t) {
		}
	}

	private void selectFolder() {
		// Starts the service's backup task with folderEditText; listeners reach this through
		// startUpload.
		GeneralFunctions.startBackupTask(AppGlobals.cloudService, true, this, this, folderEditText);
	}
    
	@Override
	protected void onActivityResult (int requestCode,
										int resultCode,
										Intent data) {
		
        super.onActivityResult (requestCode, resultCode, data);

        // Only 1068 is handled. Unlike the download screen, any selected code is stored without
        // checks: a missing extra reads as 0, is cast to short and saved as an int under
        // dboxAutoSyncUpload plus the service number.
        if (requestCode == 1068) {
        	if (resultCode == RESULT_OK) {
        		AppGlobals.autoSyncUpload[AppGlobals.cloudService-1] = (short) data.getLongExtra("selectedID", 0);
        		String key = "dboxAutoSyncUpload" + AppGlobals.cloudService; 				
				GeneralFunctions.saveIntPreference(this, key, AppGlobals.autoSyncUpload[AppGlobals.cloudService-1]);
        		if (null != autoSyncPref) {
        			autoSyncPref.setSummary(autoSyncText());
        		}
        	}
        }
    }
		
	// UI
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Globals and strings must be loaded before any Strings.get or AppGlobals read below.
		GeneralFunctions.initGlobalsIfNeeded("PreferencesCloudUpload.onCreate", this, getBaseContext());
		setScreenTitle(Strings.get(451));

		// With no service selected the activity closes before any per-service array is indexed.
		if (AppGlobals.cloudService <= 0) {
			finish();
			return;
		}
		
		// Created before the screen is built, so listeners fetching it through getToast get a
		// non-null value.
		toast = GeneralFunctions.makeToast(this);
		setScreenTitle(Strings.get(452) + " - " + Strings.get(451));
																									
		folderEditText = new EditText(this);
		folderEditText.addTextChangedListener(new UploadPathTextWatcher(this));

		GeneralFunctions.logStatus("PreferencesCloudUpload");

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
			GeneralFunctions.initGlobalsIfNeeded("PreferencesCloudUpload.onResume", this, getBaseContext());
			GeneralFunctions.setKeyboardAlwaysHidden(this.getWindow());
		}
		catch (Throwable t) {  
			GeneralFunctions.logError2("PreferencesCloudUpload.onResume", t.toString());
		} 
	}
	// ---- for the screen's listeners and watchers

	static Toast getToast(PreferencesCloudUpload p) {
		// Both getters return the same toast instance.
		return p.toast;
	}

	static Toast getContext(PreferencesCloudUpload p) {
		return p.toast;
	}

	static void startUpload(PreferencesCloudUpload p) {
		p.selectFolder();
	}

	static void runChangeUser(PreferencesCloudUpload p) {
		p.changeUser();
	}

	static void showUser(PreferencesCloudUpload p) {
		// Refreshes the user summary after a user change; does nothing if the screen was not
		// built, and shows a null name as empty.
		if (p.userPref != null)
			p.userPref.setSummary(AppGlobals.cloudUserNames[AppGlobals.cloudService-1] == null ? "" : AppGlobals.cloudUserNames[AppGlobals.cloudService-1]);
	}
}
