/*
 * Does the same as the sendingScreen 1 listener, but with sendingScreen 2. Both use request code
 * 1, so only sendingScreen tells the two apart.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Opens the currency format of the statement (sendingScreen 2). */
class CurrencyRateListener implements Preference.OnPreferenceClickListener {
    final PreferencesCurrencyFormatScreens screens;

    CurrencyRateListener(PreferencesCurrencyFormatScreens screens) {
        this.screens = screens;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(screens, PreferencesCurrencyFormat.class);
            intent.putExtra("sendingScreen", 2);
            screens.startActivityForResult(intent, 1);
        } catch (Throwable t) {
            GeneralFunctions.showFailure(PreferencesCurrencyFormatScreens.getMessageView(screens));
            GeneralFunctions.logError2("CurrencyRateListener.onPreferenceClick", t.toString());
        }
        // The click counts as handled, even when the screen could not be opened.
        return true;
    }
}
