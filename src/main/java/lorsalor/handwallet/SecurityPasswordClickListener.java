package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

import unnamed.AppGlobals;

class SecurityPasswordClickListener implements Preference.OnPreferenceClickListener {
    private final PreferencesSecurity security;
    SecurityPasswordClickListener(final PreferencesSecurity security) {
        this.security = security;
    }
    @Override
    public boolean onPreferenceClick(final Preference pref) {
        try {
            Intent intent = new Intent(security, Password.class);
            // "toc" is sent as false and "sfpip" carries AppGlobals.unlockByFingerprint.
            intent.putExtra("toc", false);
            intent.putExtra("sfpip", AppGlobals.unlockByFingerprint);
            security.startActivityForResult(intent, PreferencesSecurity.getPasswordSetRequestCode(security));
        }
        catch (Throwable settingsCallError) {
            // On failure the error is logged and a toast is shown, and the click is still reported
            // as handled.
            GeneralFunctions.logError2("PreferencesSecurity.intentPref", settingsCallError.toString());
            GeneralFunctions.showToastSafe(PreferencesSecurity.getMessageToast(security));
        }
        return true;
    }
}
