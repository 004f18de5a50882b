package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.Utils;

class PaymentsMonthClickListener implements View.OnClickListener {
    final PaymentsActivity activity;

    PaymentsMonthClickListener(PaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Utils.logInfo("PaymentsActivity.mYearMonth", "mYearMonth");
        try {
            // Stores the current time, then shows dialog 0; any failure is ignored without
            // logging.
            Utils.storeCurrentTime();
            this.activity.showDialog(0);
        } catch (Throwable th) {
        }
    }
}
