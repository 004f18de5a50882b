package lorsalor.handwallet;

import android.view.View;

class ExtraInfoClickListener implements View.OnClickListener {
    private final HandWalletActivity activity;

    ExtraInfoClickListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    /** After registering, the link asks the forum to send the activation mail again. */
    @Override
    public void onClick(View v) {
        activity.startRegistrationTask(5);
    }
}
