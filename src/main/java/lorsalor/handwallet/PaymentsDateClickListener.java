/*
 * A click on the statement's other-dates row opens PreferencesOtherDates; if starting it throws, a
 * toast and a log entry take its place.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Opens the other dates of the statement (sendingScreen 2); the result comes back as request 4. */
class PaymentsDateClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesDateFormat activity;

    PaymentsDateClickListener(PreferencesDateFormat activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(activity, PreferencesOtherDates.class);
            // The sendingScreen value 2 tells the opened screen which caller it serves, so it
            // edits the statement's dates.
            intent.putExtra("sendingScreen", 2);
            activity.startActivityForResult(intent, 4);
        } catch (Throwable t) {
            GeneralFunctions.showToastSafe(PreferencesDateFormat.getToast(activity));
            GeneralFunctions.logError2("PreferencesDateFormat.selectOtherDatesAccountStatement", t.toString());
        }
        return true;
    }
}
