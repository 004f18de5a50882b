/*
 * A click on its row hands the name "accounting" and feature number 900 to
 * PreferencesExtras.download and reports the click as handled.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** Companion app "accounting" (feature 900): its store page. */
class PdfShowTitleListenerAccounting implements Preference.OnPreferenceClickListener {
    private final PreferencesExtras activity;

    PdfShowTitleListenerAccounting(PreferencesExtras activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferencesExtras.download(activity, "accounting", 900);
        return true;
    }
}
