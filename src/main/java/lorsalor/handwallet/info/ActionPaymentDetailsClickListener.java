/*
 * In mode 1, a click applies the payment directly; in any other mode, it opens dialog 0 of the
 * activity.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class ActionPaymentDetailsClickListener implements View.OnClickListener {

    final ActionPaymentDetailsActivity activity;

    ActionPaymentDetailsClickListener(ActionPaymentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ActionPaymentDetailsActivity.getMode(activity) == 1) {
            ActionPaymentDetailsActivity.applyPayment(activity);
        } else {
            try {
                activity.showDialog(0);
            } catch (Throwable ex2) {
                GeneralFunctions.showToastSafe(ActionPaymentDetailsActivity.getToastContext(activity));
            }
        }
    }
}
