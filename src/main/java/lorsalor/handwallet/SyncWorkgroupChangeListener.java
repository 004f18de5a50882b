package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class SyncWorkgroupChangeListener implements Preference.OnPreferenceChangeListener {
    private final PreferencesSyncWorkgroupChannel channel;
    SyncWorkgroupChangeListener(final PreferencesSyncWorkgroupChannel channel) {
        this.channel = channel;
    }
    @Override
    public boolean onPreferenceChange(final Preference pref, final Object newValue) {
        // The new value is cast to Boolean, and a null leaves the global flag and saved value
        // unchanged. true is still returned, so the preference keeps the value.
        final Boolean aValue = (Boolean)newValue;
        if (aValue != null) {
            AppGlobals.syncEnabled = aValue;
            GeneralFunctions.saveBooleanPreference(channel, AppGlobals.syncEnabledKey, AppGlobals.syncEnabled);
        }
        return true;
    }
}
