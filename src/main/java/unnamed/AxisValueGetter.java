/*
 * Declares a single lookup of a float axis value from a motion event at an index.
 */
package unnamed;

import android.view.MotionEvent;

interface AxisValueGetter {
    float getAxisValue(MotionEvent event, int index);
}
