package lorsalor.handwallet;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A sideways fling on the splash pages: to the left shows the next page, to the right the
 * previous one.
 */
class SplashGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final HandWalletActivity activity;

    SplashGestureListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        if (velocityX < 0) {
            activity.splashGoRight();
        } else if (activity.splashFlipper != null && activity.splashFlipper.getDisplayedChild() > 0) {
            activity.splashGoLeft();
        }
        return true;
    }
}
