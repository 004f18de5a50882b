/*
 * Builds a settings screen with three clickable rows and installs it when the activity is created,
 * then hands the window's display, the ad layout, the online flag and the toast to
 * AdUtils.addAdIfNeeded. Each row's title joins string 628 with a second string and gets its own
 * click listener constructed with this activity. The toast must be created before the screen is
 * built so that listeners reading it through the static getters find it set.
 */
package lorsalor.handwallet;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.Toast;

import unnamed.AdUtils;
import unnamed.Strings;

//
// הצגת מסך הגדרות
//
public class PreferencesCurrencyFormatScreens extends MyOptionsActivity {
	private LinearLayout adLayout;
	private boolean adReady;
	private Toast toast;

	/**
	 * Both static getters return the same toast field, giving listener classes access to this
	 * activity's toast.
	 */
	static Toast getToast(PreferencesCurrencyFormatScreens screens) {
		return screens.toast;
	}

	static Toast getMessageView(PreferencesCurrencyFormatScreens screens) {
		return screens.toast;
	}

	/**
	 * Each row shares the prefix string 628 and differs only in its suffix string (435, 437, 439)
	 * and its listener class.
	 */
	private PreferenceScreen buildPreferenceScreen() {
		Preference pref;
		PreferenceScreen rootScreen = getOptionsPreferenceManager()
				.createPreferenceScreen(this);

		pref = new MultiLinePreference(this);
		pref.setOnPreferenceClickListener(new CurrencyOpenListener(this));
		pref.setTitle(Strings.get(628) + " - " + Strings.get(435));
		rootScreen.addPreference(pref);

		pref = new MultiLinePreference(this);
		pref.setOnPreferenceClickListener(new CurrencyRateListener(this));
		pref.setTitle(Strings.get(628) + " - " + Strings.get(437));
		rootScreen.addPreference(pref);

		pref = new MultiLinePreference(this);
		pref.setOnPreferenceClickListener(new PreferencesCurrencyFormatScreensClickListener(this));
		pref.setTitle(Strings.get(628) + " - " + Strings.get(439));
		rootScreen.addPreference(pref);

		return rootScreen;
	}

	/**
	 * Any Throwable from the display lookup or AdUtils is ignored, so the screen still opens
	 * without an ad.
	 */
	private void refreshAd() {
		try {
			final Display display = getWindowManager().getDefaultDisplay();
			AdUtils.addAdIfNeeded(display, getBaseContext(), this,
					adLayout, AdUtils.STATE_SEVEN, adReady, toast);

		} catch (Throwable t) {
		}
	}

	/**
	 * A configuration change reruns refreshAd so the ad call sees the current default display.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		refreshAd();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		final String M = "PreferencesCurrencyFormatScreens.onCreate";

		super.onCreate(icicle);

		GeneralFunctions.initGlobalsIfNeeded(M, this,
				getBaseContext());
		toast = GeneralFunctions.makeToast(this);

		GeneralFunctions.logStatus(M);

		PreferenceScreen ps = buildPreferenceScreen();

		setOptionsPreferenceScreen(ps);

		GeneralFunctions.setWindowBackground(this);

		// adLayout stays null if the lookup throws, and refreshAd still passes it on.
		adLayout = null;
		try {
			adLayout = (LinearLayout) findViewById(R.id.ad_layout_options);
		} catch (Throwable t) {
		}

		adReady = GeneralFunctions.isOnline(this);
		refreshAd();
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			GeneralFunctions.initGlobalsIfNeeded("PreferencesCurrencyFormatScreens.onResume", this, getBaseContext());
		} catch (Exception t) {
		}
	}
}
