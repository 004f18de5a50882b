/*
 * On a click, moves the splash pages forward through splashGoRight, without checking the current
 * page here.
 */
package lorsalor.handwallet;

import android.view.View;

class SwipeRightClickListener implements View.OnClickListener {
    private final HandWalletActivity activity;

    SwipeRightClickListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.splashGoRight();
    }
}
