/*
 * Turns a long-press gesture into the activity's long-press menu. The menu is shown for the view
 * the activity currently records as long-pressed, at the touch coordinates truncated to whole
 * pixels.
 */
package lorsalor.handwallet.info;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ActionDetailsLongPressListener extends GestureDetector.SimpleOnGestureListener {

    final ActionDetailsActivity activity;

    ActionDetailsLongPressListener(ActionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        ActionDetailsActivity.showLongPressMenu(activity, ActionDetailsActivity.getLongPressView(activity),
                (int) e.getX(), (int) e.getY());
    }
}
