/*
 * Lists the app's database "worlds" as a preference screen: a top entry for creating a new world,
 * then one entry per existing file, handwallet.db or handwallet1.db through handwallet9.db, in the
 * database directory. Each world's title and summary are read from shared preferences keyed by its
 * number, with a default name as fallback. openWorldDetails starts WorldDetails with request code
 * 1, and onActivityResult then rebuilds the whole screen so that added or removed files show up.
 * onCreate sets prefs and dbDirectory before building the screen, because the listing reads both.
 */
package lorsalor.handwallet;
import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.DatabaseHelperHolder;
import unnamed.Strings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

public class Worlds extends PreferenceActivity {
    Context context;
    Toast toast;
	private SharedPreferences prefs;
    private String dbDirectory = "";

    private LinearLayout adLayout;
    private boolean adEnabled;

    final void openDatabase() {
    	DatabaseHelperHolder.getHelper(context).getReadableDatabase();
    }

    private void addExistingWorlds(PreferenceScreen screen) {
		int worldNum = 0;
		boolean add = false;
		String key = "", summary = "", title = "";
		// Checks world numbers 0 through 9. Number 0 maps to handwallet.db with no digit, and 3
		// maps to handwallet3.db. Only numbers whose file exists get an entry.
		while (worldNum <= 9) {
			add = false;
			if (worldNum == 0)
				key = "handwallet.db";
			else
				key = "handwallet" + Integer.toString(worldNum) + ".db";
			if (new File(dbDirectory, key).exists()) {
				add = true;
			}
			if (add) {
				if (worldNum == 0)
					title = "HandWallet";
				else
					title = "HandWallet " + Integer.toString(worldNum);
				// getString throws if a non-string value is stored under the key; the catch keeps
				// the default title.
				try {
					title = prefs.getString("worldName" + Integer.toString(worldNum), title);
				} catch (Exception e) {
					GeneralFunctions.logError("Worlds.addExistingWorlds", "e=" + e.toString());
				}
				// Reset on each pass because summary is also the fallback value, so a previous
				// world's description would otherwise carry over.
				summary = "";
				try {
					summary = prefs.getString("worldDescription" + Integer.toString(worldNum), summary);
				} catch (Exception e) {
					GeneralFunctions.logError("Worlds.addExistingWorlds", "e=" + e.toString());
				}
				addWorldPreference(worldNum, screen, title, summary);
			}
			worldNum++;
		}
	}

    private void addWorldPreference(int worldNum, PreferenceScreen screen, String title, String summary) {
		Preference worldPref = new WorldPreference(this, this, null);
		((WorldPreference) worldPref).worldNum = worldNum;
		// World 0 gets the bare key "world", matching its unnumbered file name.
		if (worldNum == 0)
			worldPref.setKey("world");
		else
			worldPref.setKey("world" + Integer.toString(worldNum));
		worldPref.setTitle(title);
		worldPref.setSummary(summary);
		worldPref.setOnPreferenceClickListener(new WorldClickListener(this));
         screen.addPreference(worldPref);
	}

    final void checkLicense() {
		GeneralFunctions.checkLicense(this);
	}

	final PreferenceScreen buildPreferenceScreen() {
		PreferenceScreen screen = this.getPreferenceManager().createPreferenceScreen(this);
		Preference addPref = new MultiLinePreference(this);
		addPref.setKey("pref2");
		addPref.setTitle(Strings.get(404));
		addPref.setSummary(Strings.get(405));
		addPref.setOnPreferenceClickListener(new NewWorldClickListener(this));
        screen.addPreference(addPref);
        // Added after the new-world entry, so that entry stays at the top, above the worlds.
        this.addExistingWorlds(screen);
		return screen;
	}

	/**
	 * Returns the lowest number from 1 to 9 that has no file, or -1 when all nine exist. Number 0
	 * is not checked here. The loop stops at the first gap, so with files 1 and 2 present it
	 * returns 3.
	 */
	final int findFreeWorldNumber() {
		int i = -1;
        for (int worldNum = 1; i == -1 && worldNum <= 9; worldNum++) {
            String dbName = "handwallet" + Integer.toString(worldNum) + ".db";
            if (! new File(dbDirectory, dbName).exists())
                i = worldNum;
        }
        return i;
    }


	final void updateTitle() {
		setTitle(GeneralFunctions.localize(Strings.get(450)));
	}

    private void updateAdLayout() {
        try {
            // Any error from ad setup is discarded, and the screen stays usable without an ad.
            AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(), getBaseContext(), this, adLayout, AdUtils.STATE_SEVEN, adEnabled, toast);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from openWorldDetails, and the rebuild reflects renamed, created or deleted
        // worlds. Code 2 comes from the back-key InfoMessage, whose OK result closes this screen.
        if (requestCode == 1) {
            setPreferenceScreen(buildPreferenceScreen());
        } else if (requestCode == 2) {
        	if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
	}

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Rerun on configuration change so the ad is laid out for the current display.
        updateAdLayout();
    }

    @SuppressLint("ShowToast") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralFunctions.initContext(this, getBaseContext());
        updateTitle();
        GeneralFunctions.logEvent("worlds.onCreate");        

        context = this;
        toast = GeneralFunctions.makeToast(this);
        setContentView(R.layout.options_hwlayout);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        dbDirectory = GeneralFunctions.getDbDirectory(this);
        setPreferenceScreen(buildPreferenceScreen());
        GeneralFunctions.setupLayout(this);
        adLayout = null;
        try {
            // If the lookup or cast fails, adLayout stays null and updateAdLayout gets null.
            adLayout = (LinearLayout) findViewById(R.id.ad_layout_options);
        } catch (Throwable e) {
        }
        adEnabled = GeneralFunctions.isAdEnabled(this);
        updateAdLayout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HomeActivity parent = null;
            try {
                // A failed cast leaves parent null, which leads to the plain finish below.
                parent = (HomeActivity) getParent();
            } catch (Exception e) {

            }
            // Only when hosted in a HomeActivity and not pro does back show message type 40
            // instead of closing. If starting it fails, the method falls through and returns
            // false.
            if ((parent != null) && !AppGlobals.isPro) {
                try {
                    Intent intent = new Intent(this, InfoMessage.class);
                    intent.putExtra("messageType", (short) 40);
                    startActivityForResult(intent, 2);
                    return true;
                } catch (Exception e) {
                    GeneralFunctions.logError("Worlds.onKeyDown", e.toString());
                }
            } else
                this.finish();
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        GeneralFunctions.initContext(this, getBaseContext());
        GeneralFunctions.applyWindowFlags(this.getWindow());
        updateTitle();
        // Checked on every resume, so an expired state closes the screen even when returning from
        // another activity.
        if (AppGlobals.isExpired)
            finish();
    }

    /**
     * Passes the world number as the "worldNum" extra.
     */
    public void openWorldDetails(int worldNum) {
		Intent intent = new Intent(this, WorldDetails.class);
        intent.putExtra("worldNum", worldNum);
        startActivityForResult(intent, 1);
	}
}
