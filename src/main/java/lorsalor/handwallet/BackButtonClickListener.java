/*
 * A tap on the back button runs the activity's onBackPressedStep; the listener keeps no state of
 * its own.
 */
package lorsalor.handwallet;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    private final HandWalletActivity activity;

    BackButtonClickListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressedStep();
    }
}
