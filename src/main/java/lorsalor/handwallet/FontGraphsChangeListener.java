/*
 * Stores a Boolean font-for-graphs setting in AppGlobals, flags the change, and restarts the
 * preference screen.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;
import unnamed.AppGlobals;

class FontGraphsChangeListener implements Preference.OnPreferenceChangeListener {

    final PreferencesFontGraphs preferences;

    FontGraphsChangeListener(PreferencesFontGraphs preferencesFontGraphs) {
        this.preferences = preferencesFontGraphs;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newVal) {
        Boolean enabled = (Boolean) newVal;
        if (enabled != null) {
            AppGlobals.fontGraphsOption = enabled;
            AppGlobals.fontGraphsChanged = true;
            // Restart the screen so the new setting takes effect
            Intent intent = this.preferences.getIntent();
            // The intent is read before finish so that this same screen is started again. The
            // globals are already set by then, so the restarted screen comes up after the change
            // is recorded.
            this.preferences.finish();
            this.preferences.startActivity(intent);
        }
        return true;
    }
}
