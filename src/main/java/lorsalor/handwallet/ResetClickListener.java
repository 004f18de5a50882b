/*
 * Resets the display options: each key in DISPLAY_KEYS is removed from the default preferences,
 * settings are reloaded, style and layout are flagged as changed, and the screen restarts.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import unnamed.AppGlobals;

/** Back to the default display: the saved display options are dropped and the screen shows the defaults. */
class ResetClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplay activity;

    ResetClickListener(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : GeneralFunctions.DISPLAY_KEYS)
            editor.remove(key);
        // commit writes before returning, so the removal is stored before the reload and the
        // restart below.
        editor.commit();
        GeneralFunctions.loadDisplaySettings(prefs);
        PreferencesDisplay.flagStyleChangedOf(activity);
        PreferencesDisplay.flagLayoutChangedOf(activity);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        Intent intent = activity.getIntent();
        // Finishing and starting again with the screen's own intent rebuilds its option rows from
        // the reset values.
        activity.finish();
        activity.startActivity(intent);
        return true;
    }
}
