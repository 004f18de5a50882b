/*
 * Steps the payment gap date back one day per click with addDays(-1), stores the result on the
 * activity and refreshes the screen.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class PaymentGapClickListener implements View.OnClickListener {

    final PaymentGapActivity activity;

    PaymentGapClickListener(PaymentGapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long dT=PaymentGapActivity.getDate(activity);
        dT=GeneralFunctions.addDays(dT,-1);
        PaymentGapActivity.setDate(activity, dT);
        PaymentGapActivity.refresh(activity);
    }
}
