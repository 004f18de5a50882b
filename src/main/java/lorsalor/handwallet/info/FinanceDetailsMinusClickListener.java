/*
 * Each click moves the activity's end date by +1 day through addDays and then refreshes the
 * totals, so the refresh runs after the date has changed.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class FinanceDetailsMinusClickListener implements View.OnClickListener {
    final FinanceDetailsActivity activity;

    FinanceDetailsMinusClickListener(FinanceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FinanceDetailsActivity.setEndDate(this.activity, GeneralFunctions.addDays(FinanceDetailsActivity.getEndDate(this.activity), 1));
        FinanceDetailsActivity.refreshTotals(this.activity);
    }
}
