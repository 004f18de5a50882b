/*
 * Passes every touch on its view to the activity's gesture detector. The touch counts as consumed
 * only when the detector handled it.
 */
package lorsalor.handwallet;

import android.view.MotionEvent;
import android.view.View;

class SplashTouchListener implements View.OnTouchListener {
    private final HandWalletActivity activity;

    SplashTouchListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
