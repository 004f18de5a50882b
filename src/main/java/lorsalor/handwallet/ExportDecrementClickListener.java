/*
 * Lowers ExportActivity's count by one per click and shows the new value, but never below 1. At
 * count 2 a click gives 1; at count 1 the click does nothing.
 */
package lorsalor.handwallet;

import android.view.View;

class ExportDecrementClickListener implements android.view.View.OnClickListener {
    private final ExportActivity activity;

    ExportDecrementClickListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The subtraction yields an int, so it is cast back to short for setCount.
        if (ExportActivity.getCount(this.activity) > 1) {
            ExportActivity.setCount(this.activity, (short) (ExportActivity.getCount(this.activity) - 1));
            ExportActivity.getCountView(this.activity).setText("" + ExportActivity.getCount(this.activity));
        }
    }
}
