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
        FinanceDetailsActivity financeDetailsActivity = this.activity;
        // Moves the start date one day earlier, then refreshes the titles so they show the new
        // date.
        FinanceDetailsActivity.setStartDate(financeDetailsActivity, GeneralFunctions.addDays(FinanceDetailsActivity.getStartDate(financeDetailsActivity), -1));
        FinanceDetailsActivity.refreshTitles(this.activity);
    }
}
