/*
 * Touch listener that hands each motion event to the given GestureDetector and returns the
 * detector's result. The event counts as consumed only when the detector reports it handled it.
 */
package lorsalor.handwallet.info;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class PersonDetailsTouchListener implements View.OnTouchListener {
    final PersonDetailsActivity activity;
    final GestureDetector detector;

    PersonDetailsTouchListener(PersonDetailsActivity activity, GestureDetector detector) {
        this.activity = activity;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean ret = this.detector.onTouchEvent(event);
        return ret;
    }
}
