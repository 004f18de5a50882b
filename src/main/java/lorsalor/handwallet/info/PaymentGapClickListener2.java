/*
 * Forwards every click on its view to the payment gap screen's static button handler, using the
 * captured activity.
 */
package lorsalor.handwallet.info;

import android.view.View;

class PaymentGapClickListener2 implements View.OnClickListener
{
    final PaymentGapActivity activity;

    PaymentGapClickListener2(PaymentGapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PaymentGapActivity.onButtonClicked(activity);
    }
}
