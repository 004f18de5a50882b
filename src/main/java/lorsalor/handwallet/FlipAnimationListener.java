/*
 * Keeps the splash screen's page dots in step with its flipper: when a flip animation ends, the
 * active dot becomes the child now displayed.
 */
package lorsalor.handwallet;

import android.view.animation.Animation;

class FlipAnimationListener implements Animation.AnimationListener {
    private final HandWalletActivity activity;

    FlipAnimationListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    /** When a page has flipped in, the dots follow the splash page shown. */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Either field may be null; then the dots are left unchanged.
        if (activity.splashFlipper != null && activity.progressBar != null) {
            activity.progressBar.activeDotIndex = activity.splashFlipper.getDisplayedChild();
            // The bar must be redrawn to show the new index.
            activity.progressBar.invalidate();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
