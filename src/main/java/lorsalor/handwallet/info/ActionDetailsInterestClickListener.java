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
        ActionDetailsInterestActivity actionDetailsInterestActivity = this.activity;
        // Steps the end date back one month through previousMonthKey, then recomputes the end date
        // and redraws it, in that order.
        ActionDetailsInterestActivity.setLocalEndDate(actionDetailsInterestActivity, GeneralFunctions.previousMonthKey(ActionDetailsInterestActivity.getLocalEndDate(actionDetailsInterestActivity)));
        ActionDetailsInterestActivity.invokeComputeEndDate(this.activity);
        ActionDetailsInterestActivity.invokeUpdateEndDateView(this.activity);
    }
}
