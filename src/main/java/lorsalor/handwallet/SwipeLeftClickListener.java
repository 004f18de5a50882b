/*
 * On a click, moves the splash pages back one page through splashGoLeft. Nothing happens if the
 * flipper is missing or already on the first page.
 */
package lorsalor.handwallet;

import android.view.View;

class SwipeLeftClickListener implements View.OnClickListener {
    private final HandWalletActivity activity;

    SwipeLeftClickListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.splashFlipper != null && activity.splashFlipper.getDisplayedChild() > 0) {
            activity.splashGoLeft();
        }
    }
}
