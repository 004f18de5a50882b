/*
 * Builds a settings screen with two check boxes and one clickable entry, each wired to its own
 * listener class that receives this activity. Each check box's starting state comes from a mode in
 * AppGlobals. Mode 0 checks it only on API level 24 when DeviceCompat.isKnownBugDevice() is true,
 * mode 1 forces it on, and mode 2 forces it off. onCreate inflates the layout, installs the screen
 * and places an ad, and each configuration change places the ad again. rebuild lets other classes
 * in the package re-create the screen after the modes change.
 */
package lorsalor.handwallet;
import unnamed.AdUtils;
import unnamed.AppGlobals;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.Toast;

import unnamed.Strings;

public class PreferencesSumsungBug extends PreferenceActivity {

    /**
     * Both point at the check boxes from the latest buildScreen call, and each rebuild replaces
     * them with new objects.
     */
    private CheckPreference firstWorkaroundPref = null;
    private CheckPreference secondWorkaroundPref = null;
    private LinearLayout adLayout;
    private boolean adVisible;
    private Toast toast;

    /**
     * Each call creates a new root, so calling it again throws away the old preferences and their
     * listeners instead of updating them.
     */
    private PreferenceScreen buildScreen() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory settingsGroup = new PreferenceCategory(this);
        settingsGroup.setTitle(Strings.get(3487));
        root.addPreference(settingsGroup);

        firstWorkaroundPref = new CheckPreference(this);
        String settingName = Strings.get(3488);
        firstWorkaroundPref.setTitle(settingName);
        // A mode other than 0, 1 or 2 matches no branch, so the check box keeps the default state
        // of a new CheckPreference.
        if (AppGlobals.firstWorkaroundMode == 0) {
            if ((Build.VERSION.SDK_INT == 24) && (DeviceCompat.isKnownBugDevice())) {
                firstWorkaroundPref.setChecked(true);
            } else {
                firstWorkaroundPref.setChecked(false);
            }
        } else if (AppGlobals.firstWorkaroundMode == 1) {
            firstWorkaroundPref.setChecked(true);
        } else if (AppGlobals.firstWorkaroundMode == 2) {
            firstWorkaroundPref.setChecked(false);
        }
        firstWorkaroundPref.setOnPreferenceChangeListener(new SumsungBugChangeListener(this));
        settingsGroup.addPreference(firstWorkaroundPref);

        secondWorkaroundPref = new CheckPreference(this);
        String settingName3 = Strings.get(3489);
        secondWorkaroundPref.setTitle(settingName3);
        // The same three-way rule as the first check box, read from the second mode.
        if (AppGlobals.secondWorkaroundMode == 0) {
            if ((Build.VERSION.SDK_INT == 24) && (DeviceCompat.isKnownBugDevice())) {
                secondWorkaroundPref.setChecked(true);
            } else {
                secondWorkaroundPref.setChecked(false);
            }
        } else if (AppGlobals.secondWorkaroundMode == 1) {
            secondWorkaroundPref.setChecked(true);
        } else if (AppGlobals.secondWorkaroundMode == 2) {
            secondWorkaroundPref.setChecked(false);
        }
        secondWorkaroundPref.setOnPreferenceChangeListener(new SumsungBugSecondToggleListener(this));
        settingsGroup.addPreference(secondWorkaroundPref);

        // This entry has no stored state and only forwards clicks to its listener.
        MultiLinePreference clickPref5 = new MultiLinePreference(this);
        String settingName5 = Strings.get(3490);
        clickPref5.setTitle(settingName5);
        clickPref5.setOnPreferenceClickListener(new SumsungBugClickListener(this));
        settingsGroup.addPreference(clickPref5);

        return root;
    }

    /**
     * Any Throwable from the ad code is swallowed, so a failed ad leaves the settings screen
     * usable with no ad shown.
     */
    private void loadAd() {
        try {
            AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(),
                    this.getBaseContext(), PreferencesSumsungBug.this,
                    this.adLayout, AdUtils.STATE_SEVEN, adVisible, toast);
        } catch (Throwable e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs ad placement again against the current default display after the configuration
        // change.
        loadAd();
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GeneralFunctions.applyLocale(this, getBaseContext());
        GeneralFunctions.trackScreen("PreferencesSumsungBug");

        // The toast must exist before loadAd, which passes it on to AdUtils.
        this.toast = GeneralFunctions.makeToast(this);
        // The content view has to be set before findViewById, because the ad container is looked
        // up inside this layout.
        setContentView(R.layout.options_hwlayout);

        PreferenceScreen prefScreen = buildScreen();
        this.setPreferenceScreen(prefScreen);
        GeneralFunctions.applyStyle(this);

        // adLayout stays null if the lookup or cast fails, and loadAd is still called with that
        // null container.
        this.adLayout = null;
        try {
            this.adLayout = (LinearLayout) this.findViewById(R.id.ad_layout_options);
        } catch (Throwable e) {

        }

        // Read only here, so configuration changes reuse the value from creation.
        this.adVisible = GeneralFunctions.isAdEnabled(this);
        loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The locale is applied again on every resume, and any failure is ignored so the screen
        // still resumes.
        try {
            GeneralFunctions.applyLocale(this, getBaseContext());
        } catch (Exception e) {

        }
    }

    /** The switches shown again as their modes now are. */
    static void rebuild(PreferencesSumsungBug preferences) {
        // Because a whole new screen is installed, firstWorkaroundPref and secondWorkaroundPref
        // are reassigned to the new check boxes.
        preferences.setPreferenceScreen(preferences.buildScreen());
    }
}
