/*
 * Sets the activity's gap type to 2 and then calls its long-gap handler, so that handler runs with
 * the type already set.
 */
package lorsalor.handwallet.info;

import android.view.View;

class PaymentGapLongShortClickListener implements View.OnClickListener {
    final PaymentGapActivity activity;

    PaymentGapLongShortClickListener(PaymentGapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PaymentGapActivity.setGapType(this.activity, (short) 2);
        PaymentGapActivity.onGapLong(this.activity);
    }
}
