/*
 * Each click shifts the activity's year-month by -1. It refreshes the month data and the month bar
 * only when isFuture returns false, and calls updateView in either case.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class PaymentsMonthPlusClickListener implements View.OnClickListener {
    final PaymentsActivity activity;

    PaymentsMonthPlusClickListener(PaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GeneralFunctions.logInfo("year_month_plus.onClick", "start");
        PaymentsActivity.shiftYearMonth(this.activity, -1L);
        if (!PaymentsActivity.isFuture(this.activity)) {
            PaymentsActivity.refreshMonth(this.activity);
            PaymentsActivity.refreshMonthBar(this.activity);
        }
        PaymentsActivity.updateView(this.activity);
    }
}
