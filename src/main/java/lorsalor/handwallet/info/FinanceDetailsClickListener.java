/*
 * Moves the finance details date forward by one day on each click and refreshes the screen; the
 * date is a long read and written back through the activity.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class FinanceDetailsClickListener implements View.OnClickListener {

    final FinanceDetailsActivity activity;

    FinanceDetailsClickListener(FinanceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long aD;

        aD=FinanceDetailsActivity.getDate(activity);
        aD=GeneralFunctions.addDays(aD,1);
        FinanceDetailsActivity.setDate(activity, aD);
        FinanceDetailsActivity.refresh(activity);
    }
}
