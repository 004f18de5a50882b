/*
 * Opens the budgetControl feature with the current user data when
 * GeneralFunctions.isSupported(901) holds; otherwise it only shows the activity's toast. True is
 * returned either way.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class PreferencesExtrasClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesExtras activity;

    PreferencesExtrasClickListener(PreferencesExtras preferencesExtras) {
        this.activity = preferencesExtras;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (GeneralFunctions.isSupported(901)) {
            PreferencesExtras.openFeature(this.activity, AppGlobals.getUserData(), "budgetControl", 901);
        } else {
            GeneralFunctions.showToastSafe(PreferencesExtras.getToast(this.activity));
        }
        return true;
    }
}
