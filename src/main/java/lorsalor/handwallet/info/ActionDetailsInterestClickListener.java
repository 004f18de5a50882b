/*
 * On each click, moves the activity's local end date one month back through previousMonthKey. It
 * then recomputes the end date and, after that, refreshes the end-date view.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class ActionDetailsInterestClickListener implements View.OnClickListener {
    final ActionDetailsInterestActivity activity;

    ActionDetailsInterestClickListener(ActionDetailsInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActionDetailsInterestActivity.setLocalEndDate(this.activity, GeneralFunctions.previousMonthKey(ActionDetailsInterestActivity.getLocalEndDate(this.activity)));
        ActionDetailsInterestActivity.invokeComputeEndDate(this.activity);
        ActionDetailsInterestActivity.invokeUpdateEndDateView(this.activity);
    }
}
