/*
 * Shows a settings screen for one numbered world, letting the user rename it, edit its description
 * or delete it, with each preference key suffixed by the world number taken from the launching
 * intent. onCreate reads that number and the shared preferences before building the screen, since
 * the keys and current values depend on both. A confirmed deletion arrives in onActivityResult,
 * which removes the world's database file and closes the screen. Ads are set up on create and
 * again on each configuration change.
 */
package lorsalor.handwallet;
import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.Strings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

public class WorldDetails extends PreferenceActivity {
	Toast toast;
	private SharedPreferences preferences;
	/**
	 * Stays 0 when the intent carries no worldNum extra, so the screen then edits world 0.
	 */
	int worldNum = 0;
	/**
	 * Create preference hierarchy.
	 * 
	 * @return Root node of hierarchy
	 */

	private PreferenceScreen buildPreferenceScreen() {
		PreferenceManager pm = getPreferenceManager();
		@SuppressWarnings("deprecation")
		PreferenceScreen root = pm.createPreferenceScreen(this);

		DefaultValuePreference et;
		Preference p;

		// The default name is HandWallet for world 0 and HandWallet n otherwise, e.g. HandWallet 2
		// for world 2; a stored worldName2 value overrides it.
		String wname = "HandWallet";
		if (worldNum > 0) wname += " "+worldNum;
		try {
			wname = preferences.getString("worldName"+Integer.toString(worldNum), wname);
		} catch (Exception e) {
			GeneralFunctions.logError("WorldDetails.createPreferenceHierarchy","e="+e.toString());
		}

		String sdesc = "";
		try {
			sdesc = preferences.getString("worldDescription"+Integer.toString(worldNum), sdesc);
		} catch (Exception e) {
			GeneralFunctions.logError("WorldDetails.createPreferenceHierarchy","e="+e.toString());
		}

		// The current value serves as both dialog default and summary, so the row shows the name
		// without being opened; the listener receives later edits.
		et = new DefaultValuePreference(this);
		et.setDialogTitle(Strings.get(406));
		et.setKey("worldName"+Integer.toString(worldNum));
		et.setDefaultValue(wname);
		et.setTitle(Strings.get(406));
		et.setSummary(wname);
		et.setOnPreferenceChangeListener(new WorldNameChangeListener(this));
		root.addPreference(et);

		et = new DefaultValuePreference(this);
		et.setDialogTitle(Strings.get(407));
		et.setKey("worldDescription"+Integer.toString(worldNum));
		et.setDefaultValue(sdesc);
		et.setTitle(Strings.get(407));
		et.setSummary(sdesc);
		et.setOnPreferenceChangeListener(new WorldDescriptionChangeListener(this));
		root.addPreference(et);

		// The delete row has no key, so it stores nothing; its click listener handles the action.
		p = new MultiLinePreference(this);
		p.setTitle(Strings.get(409));
		p.setSummary("");
		p.setOnPreferenceClickListener(new DeleteWorldClickListener(this));
		root.addPreference(p);

		return root;
	}

	final void updateTitle() {
		final String appTitle = Strings.get(450);
		this.setTitle(GeneralFunctions.formatTitle(appTitle));
	}

	/**
	 * Found in onCreate and reused whenever setupAds runs again after a configuration change.
	 */
	private LinearLayout adLayout;
	private boolean adsEnabled;
	private void setupAds() {
		try {
			// Any failure while adding the ad is swallowed, so the settings screen still opens.
			AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(), getBaseContext(), this, adLayout, AdUtils.STATE_SEVEN, adsEnabled, toast);
		} catch (Throwable ignored) {

		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with RESULT_OK deletes this world's file (handwallet.db for world 0,
		// handwallet<n>.db for the others). The activity closes only when the file existed and
		// was removed. Otherwise toast 286 is shown.
		if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
			try {
				String fol = GeneralFunctions.getDatabaseFolder(this);
				String fn = worldNum == 0 ? "handwallet.db" : "handwallet" + Integer.toString(worldNum) + ".db";
				File f = new File(fol, fn);
				if (f.exists()) {
					if (f.delete()) {
						finish();
					} else {
						GeneralFunctions.showSafeToast(286, toast);
					}
				} else {
					GeneralFunctions.showSafeToast(286, toast);
				}
			} catch (Exception e) {
				GeneralFunctions.showSafeToast(286, toast);
				GeneralFunctions.logError("WorldDetails.onActivityResult", e.toString());
			}
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Ads are set up again with the current display after the configuration change.
		setupAds();
	}

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GeneralFunctions.applyLocale(this, getBaseContext());

		updateTitle();
		toast = GeneralFunctions.createToast(this);

		setContentView(R.layout.options_hwlayout);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		try {
			// getExtras() returns null when no extras were sent; the resulting exception is logged
			// and worldNum keeps 0.
			worldNum = getIntent().getExtras().getInt("worldNum");
		} catch (Exception e) {
			GeneralFunctions.logError("WorldDetails.onCreate", "e=" + e.toString());
		}

		// Built only after worldNum and preferences are set, because its keys and shown values
		// come from them.
		PreferenceScreen root = buildPreferenceScreen();
		setPreferenceScreen(root);

		GeneralFunctions.initTheme(this);

		// Layout specific (non-preference) options
		this.adLayout = null;
		try {
			this.adLayout = (LinearLayout)findViewById(R.id.ad_layout_options);
		} catch (Throwable ignored) {
		}
		this.adsEnabled = GeneralFunctions.checkAdsEnabled(this);
		setupAds();

	}

	@Override
	public void onResume() {
		super.onResume();

		// The locale is reapplied on each resume, not only on create.
		GeneralFunctions.applyLocale(this, getBaseContext());

		GeneralFunctions.keepScreenOn(getWindow());

		// A global exit request closes this screen as soon as it returns to the foreground.
		if(AppGlobals.exitRequested) {
			finish();
		}
	}
}
