/*
 * Steps the finance details date back by one day and refreshes the screen. The new date is stored
 * before the refresh runs, so the screen shows the earlier day.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class FinanceDetailsNavClickListener implements View.OnClickListener
{
    final FinanceDetailsActivity activity;

    FinanceDetailsNavClickListener(FinanceDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        FinanceDetailsActivity.setDate(activity,GeneralFunctions.addDays(FinanceDetailsActivity.getDate(activity),-1));
        FinanceDetailsActivity.refresh(activity);
    }
}
