/*
 * Applies a toggled checkbox on the workgroup channel sync screen. It stores the value as
 * keepProcessedChanges and saves it under the key held in syncOptionKey.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class WorkgroupChannelChangeListener implements Preference.OnPreferenceChangeListener {
  final PreferencesSyncWorkgroupChannel prefs;

  WorkgroupChannelChangeListener(PreferencesSyncWorkgroupChannel prefs) {
    this.prefs = prefs;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    Boolean value = (Boolean) newValue;
    if (value != null) {
      unnamed.AppGlobals.keepProcessedChanges = value.booleanValue();
      // The value is persisted here right away, and returning true also lets the preference keep
      // it.
      GeneralFunctions.saveBooleanPreference(prefs, unnamed.AppGlobals.syncOptionKey, unnamed.AppGlobals.keepProcessedChanges);
    }

    return true;
  }
}
