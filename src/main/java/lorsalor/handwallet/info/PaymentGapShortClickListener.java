/*
 * Sets the activity's gap type to 1 and then calls its short-gap handler, which therefore runs
 * with the new type.
 */
package lorsalor.handwallet.info;

import android.view.View;

class PaymentGapShortClickListener implements View.OnClickListener {
    final PaymentGapActivity activity;

    PaymentGapShortClickListener(PaymentGapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PaymentGapActivity.setGapType(this.activity, (short) 1);
        PaymentGapActivity.onGapShort(this.activity);
    }
}
