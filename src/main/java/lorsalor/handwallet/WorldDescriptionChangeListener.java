package lorsalor.handwallet;

import android.preference.Preference;

/**
 * A new world description is kept under its key (worldDescription<n>) by the preference itself;
 * the row shows it.
 */
class WorldDescriptionChangeListener implements Preference.OnPreferenceChangeListener {
    final WorldDetails owner;

    WorldDescriptionChangeListener(WorldDetails owner) {
        this.owner = owner;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary((String) newValue);
        return true;
    }
}
