package lorsalor.handwallet;

import android.view.View;

class OptionalInfoClickListener implements View.OnClickListener {
    private final HandWalletActivity activity;

    OptionalInfoClickListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    /** On the sign-in form, the link switches to the form that sends a forgotten password. */
    @Override
    public void onClick(View v) {
        activity.wizardPosition = 3;
        activity.showAdvancedSection(0);
    }
}
