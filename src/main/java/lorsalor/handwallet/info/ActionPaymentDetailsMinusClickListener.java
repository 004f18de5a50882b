/*
 * In mode 1, a click runs the activity's first-mode handler. In any other mode, it moves the
 * activity's date one day back with addDays(-1) and refreshes the date view.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class ActionPaymentDetailsMinusClickListener implements View.OnClickListener {
    final ActionPaymentDetailsActivity activity;

    ActionPaymentDetailsMinusClickListener(ActionPaymentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The mode check comes first, so in mode 1 the date stays as it is.
        if (ActionPaymentDetailsActivity.getMode(this.activity) == 1) {
            ActionPaymentDetailsActivity.onFirstMode(this.activity);
            return;
        }
        ActionPaymentDetailsActivity.setDate(this.activity, GeneralFunctions.addDays(ActionPaymentDetailsActivity.getDate(this.activity), -1));
        ActionPaymentDetailsActivity.refreshDate(this.activity);
    }
}
