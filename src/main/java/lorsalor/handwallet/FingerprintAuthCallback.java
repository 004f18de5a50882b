package lorsalor.handwallet;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;

/**
 * The fingerprint scan's outcome: a recognised finger unlocks (the screen answers RESULT_OK and
 * closes); an error or an unknown finger is told and the screen waits for another try or cancel.
 */
class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
    private final BActivity owner;

    FingerprintAuthCallback(BActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (owner.listening) {
            owner.setResult(Activity.RESULT_OK);
            owner.dismiss();
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        GeneralFunctions.logInfo("BActivity.onAuthenticationError", errorCode + " " + errString);
        if (owner.listening) {
            GeneralFunctions.safeToastShowText(String.valueOf(errString), owner.toast);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        GeneralFunctions.showErrorToast(owner.toast);
    }
}
