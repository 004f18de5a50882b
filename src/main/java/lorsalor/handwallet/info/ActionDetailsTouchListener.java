/*
 * Touch listener that hands each motion event to the given GestureDetector and returns the
 * detector's result. A touch therefore counts as consumed only when the detector reports it
 * handled the event.
 */
package lorsalor.handwallet.info;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ActionDetailsTouchListener implements View.OnTouchListener {
    final ActionDetailsActivity activity;
    final GestureDetector detector;

    ActionDetailsTouchListener(ActionDetailsActivity activity, GestureDetector detector) {
        this.activity = activity;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
