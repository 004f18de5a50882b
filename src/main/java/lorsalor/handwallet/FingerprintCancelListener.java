package lorsalor.handwallet;

import android.os.CancellationSignal;

/** The fingerprint scan was cancelled (the screen closed): nothing is unlocked. */
class FingerprintCancelListener implements CancellationSignal.OnCancelListener {
    private final BActivity owner;

    FingerprintCancelListener(BActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.listening = false;
        GeneralFunctions.logInfo("BActivity.onCancel", "fingerprint scan cancelled");
    }
}
