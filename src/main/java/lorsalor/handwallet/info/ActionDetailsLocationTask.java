/*
 * Runnable that captures an activity, a handler, two doubles and a label so that a location lookup
 * can be posted and run later. Its run passes them unchanged to lookupLocation with the fixed mode
 * 1.
 */
package lorsalor.handwallet.info;

import android.os.Handler;

class ActionDetailsLocationTask implements Runnable {
    final ActionDetailsActivity activity;
    final Handler handler;
    final double startValue;
    final double endValue;
    final String label;

    ActionDetailsLocationTask(ActionDetailsActivity activity, Handler handler, double startValue, double endValue, String label) {
        this.activity = activity;
        this.handler = handler;
        this.startValue = startValue;
        this.endValue = endValue;
        this.label = label;
    }

    @Override
    public void run() {
        ActionDetailsActivity.lookupLocation(this.activity, 1, this.handler, this.startValue, this.endValue, this.label);
    }
}
