package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

import unnamed.AppGlobals;

/** One line height for every list, or one per list: the screen is built again with the other sliders. */
class LinesSameHeightListener implements Preference.OnPreferenceChangeListener {
    final PreferencesDisplay activity;

    LinesSameHeightListener(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppGlobals.linesSameHeight = (Boolean) newValue;
        PreferencesDisplay.flagLayoutChangedOf(activity);
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        Intent intent = activity.getIntent();
        activity.finish();
        activity.startActivity(intent);
        return true;
    }
}
