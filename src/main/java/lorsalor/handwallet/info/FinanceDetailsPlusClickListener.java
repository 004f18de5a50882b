/*
 * Each click moves the activity's start date by -1 day through addDays and then refreshes the
 * titles; the end date is not touched here.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class FinanceDetailsPlusClickListener implements View.OnClickListener {
    final FinanceDetailsActivity activity;

    FinanceDetailsPlusClickListener(FinanceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FinanceDetailsActivity.setStartDate(this.activity, GeneralFunctions.addDays(FinanceDetailsActivity.getStartDate(this.activity), -1));
        FinanceDetailsActivity.refreshTitles(this.activity);
    }
}
