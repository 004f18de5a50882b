package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/**
 * Fingerprint unlock on or off. Turning it on reads a finger first (BActivity, pin request);
 * turning it off asks for the password (unlock request). The screen saves the choice when the
 * check answers RESULT_OK.
 */
class FingerprintPreferenceListener implements Preference.OnPreferenceChangeListener {
    private final PreferencesSecurity security;

    FingerprintPreferenceListener(PreferencesSecurity security) {
        this.security = security;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            if (Boolean.TRUE.equals(newValue)) {
                Intent intent = new Intent(security, BActivity.class);
                security.startActivityForResult(intent, PreferencesSecurity.getPinRequestCode(security));
            } else {
                Intent intent = new Intent(security, Password.class);
                intent.putExtra("toc", false);
                intent.putExtra("sfpip", false);
                security.startActivityForResult(intent, PreferencesSecurity.getUnlockRequestCode(security));
            }
        } catch (Throwable e) {
            GeneralFunctions.logError2("PreferencesSecurity.fingerprintPref.onPreferenceChange", e.toString());
            GeneralFunctions.showToastSafe(PreferencesSecurity.getMessageToast(security));
        }
        return true;
    }
}
