/*
 * Click handler for the currency format screens. A click opens PreferencesCurrencyFormat with
 * sendingScreen 1, for a result under request 1. If that fails, a failure is shown in the screens'
 * message view and the error is logged.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Opens the currency format of the actions (sendingScreen 1). */
class CurrencyOpenListener implements Preference.OnPreferenceClickListener {
    final PreferencesCurrencyFormatScreens screens;

    CurrencyOpenListener(PreferencesCurrencyFormatScreens screens) {
        this.screens = screens;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(screens, PreferencesCurrencyFormat.class);
            intent.putExtra("sendingScreen", 1);
            screens.startActivityForResult(intent, 1);
        } catch (Throwable t) {
            GeneralFunctions.showFailure(PreferencesCurrencyFormatScreens.getMessageView(screens));
            GeneralFunctions.logError2("CurrencyOpenListener.onPreferenceClick", t.toString());
        }
        // The click counts as handled, even after a failure.
        return true;
    }
}
