package lorsalor.handwallet;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class SelectIconTouchListener implements View.OnTouchListener {
    private final SelectIconFromWebActivity activity;
    private final GestureDetector detector;
    SelectIconTouchListener(final SelectIconFromWebActivity activity, final GestureDetector gestureDetector) {
        this.activity = activity;
        this.detector = gestureDetector;
    }
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // The detector's return value is passed straight back, so touches it does not handle
        // continue to other listeners.
        return detector.onTouchEvent(arg1);
    }
}
