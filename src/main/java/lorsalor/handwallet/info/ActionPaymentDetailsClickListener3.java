/*
 * Forwards every click on its view to the payment details activity's onButtonClicked, ignoring
 * which view was clicked.
 */
package lorsalor.handwallet.info;

import android.view.View;

class ActionPaymentDetailsClickListener3 implements View.OnClickListener
{
    final ActionPaymentDetailsActivity activity;

    ActionPaymentDetailsClickListener3(ActionPaymentDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onButtonClicked();
    }
}
