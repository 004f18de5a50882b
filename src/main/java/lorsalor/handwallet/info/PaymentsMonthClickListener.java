/*
 * On click, logs the event, stores the current time and then opens the activity's dialog 0. Any
 * error from those last two calls is silently ignored, so a failed click shows nothing.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class PaymentsMonthClickListener implements View.OnClickListener {
    final PaymentsActivity activity;

    PaymentsMonthClickListener(PaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GeneralFunctions.logInfo("PaymentsActivity.mYearMonth", "mYearMonth");
        try {
            GeneralFunctions.storeCurrentTime();
            this.activity.showDialog(0);
        } catch (Throwable th) {
        }
    }
}
