/*
 * A click on this display option row starts the special actions screen for a result under request
 * code 2; if the start fails, the screen's message view shows a failure.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Opens the display of special actions (the twin of the special payments row). */
class ResetAClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDisplay activity;

    ResetAClickListener(PreferencesDisplay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            activity.startActivityForResult(new Intent(activity, PreferencesDisplaySpecialActions.class), 2);
        } catch (Throwable t) {
            GeneralFunctions.showFailure(PreferencesDisplay.getMessageView(activity));
        }
        // True marks the click handled either way.
        return true;
    }
}
