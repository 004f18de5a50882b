/*
 * Forwards every touch on the view to the supplied GestureDetector and returns its result, so the
 * touch counts as consumed only when the detector handles it.
 */
package lorsalor.handwallet.info;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ProjectDetailsGestureTouchListener implements View.OnTouchListener {

    final ProjectDetailsActivity activity;

    final GestureDetector detector;

    ProjectDetailsGestureTouchListener(ProjectDetailsActivity activity, GestureDetector detector) {
        this.activity = activity;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
