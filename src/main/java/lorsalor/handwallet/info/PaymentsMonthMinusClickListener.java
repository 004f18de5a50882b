/*
 * Moves the payments view back one month and rebuilds it.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class PaymentsMonthMinusClickListener implements View.OnClickListener
{
    final PaymentsActivity activity;

    PaymentsMonthMinusClickListener(PaymentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        GeneralFunctions.logInfo("year_month_minus.onClick", "start");
        PaymentsActivity.shiftMonth(activity, -1L);
        // In year mode the label update and the payment reload are skipped, so only the list
        // refresh runs after the shift.
        if(!PaymentsActivity.isYearMode(activity)) {
            PaymentsActivity.updatePeriodLabel(activity);
            PaymentsActivity.loadPayments(activity);
        }
        PaymentsActivity.refreshList(activity);
    }
}
