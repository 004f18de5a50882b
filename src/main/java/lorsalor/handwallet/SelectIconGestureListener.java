/*
 * Turns a long press into a call to SelectIconFromWebActivity.handleLongPress, passing the
 * activity's icon view and the press position cut from float to int coordinates.
 */
package lorsalor.handwallet;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SelectIconGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final SelectIconFromWebActivity activity;

    SelectIconGestureListener(SelectIconFromWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        SelectIconFromWebActivity.handleLongPress(this.activity, SelectIconFromWebActivity.getIconView(this.activity), (int) event.getX(), (int) event.getY());
    }
}
