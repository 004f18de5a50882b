/*
 * Whenever the password preference changes, opens a password screen and waits for a result. The
 * new value is accepted at once by returning true. If either screen fails to start, the error is
 * logged and a toast is shown.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

import unnamed.AppGlobals;

class SecurityPasswordListener implements Preference.OnPreferenceChangeListener {
    private final PreferencesSecurity security;

    SecurityPasswordListener(PreferencesSecurity security) {
        this.security = security;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            // With a password in use, Password starts with toc false and sfpip taken from
            // unlockByFingerprint, under the screen's password request code. Otherwise PasswordSet
            // starts under the change-allowed request code, so the two replies can be told apart.
            if (AppGlobals.usePassword) {
                Intent intent = new Intent(this.security, Password.class);
                intent.putExtra("toc", false);
                intent.putExtra("sfpip", AppGlobals.unlockByFingerprint);
                this.security.startActivityForResult(intent, PreferencesSecurity.getPasswordRequestCode(this.security));
            } else {
                Intent intent = new Intent(this.security, PasswordSet.class);
                this.security.startActivityForResult(intent, PreferencesSecurity.getChangeAllowedRequestCode(this.security));
            }
        } catch (Throwable e) {
            GeneralFunctions.logError2("PreferencesSecurity.checkboxPref.onPreferenceChange", e.toString());
            GeneralFunctions.showToastSafe(PreferencesSecurity.getMessageToast(this.security));
        }
        return true;
    }
}
