package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/**
 * A new world name is kept under its key (worldName<n>) by the preference itself; the row shows
 * it, and so does the title while that world is open.
 */
class WorldNameChangeListener implements Preference.OnPreferenceChangeListener {
    final WorldDetails owner;

    WorldNameChangeListener(WorldDetails owner) {
        this.owner = owner;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary((String) newValue);
        if (owner.worldNum == AppGlobals.databaseNumber)
            AppGlobals.databaseWorldName = (String) newValue;
        owner.updateTitle();
        return true;
    }
}
