/*
 * Applies a new right-to-left alignment choice at once: the app-wide value is updated, the row's
 * summary redrawn and the settings change time stamped.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Right-to-left option: the alignment of texts (the list saves itself under its key). */
class RTLAlignChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesRTL activity;

    RTLAlignChangeListener(PreferencesRTL activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The list hands its value over as a String, hence the cast before parsing it to a short,
        // with the default alignment passed as the fallback.
        AppGlobals.rtlAlign = GeneralFunctions.parseShortOr((String) newValue, AppGlobals.defaultRtlAlign);
        preference.setSummary(PreferencesRTL.getAlignmentSummary(activity));
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        return true;
    }
}
