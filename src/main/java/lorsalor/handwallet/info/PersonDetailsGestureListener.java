/*
 * Gesture listener whose long press opens the activity's row menu for its person id at the press
 * point, with the float coordinates cut to int.
 */
package lorsalor.handwallet.info;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PersonDetailsGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PersonDetailsActivity activity;

    PersonDetailsGestureListener(PersonDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        PersonDetailsActivity.showRowMenu(this.activity, PersonDetailsActivity.getPersonId(this.activity), (int) event.getX(), (int) event.getY());
    }
}
