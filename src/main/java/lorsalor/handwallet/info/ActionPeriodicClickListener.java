/*
 * Advances the period's start date by one day on each click and redraws it. Mode 1 then applies
 * the period. Other modes first pull the end date forward to the start if it now lies before it,
 * then refresh the period.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class ActionPeriodicClickListener implements View.OnClickListener {

    final ActionPeriodicActivity activity;

    ActionPeriodicClickListener(ActionPeriodicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The start date is a long shifted with addDays. For example, a start one day before the
        // end becomes equal to the end, so the end is left untouched.
        ActionPeriodicActivity.setStartDate(activity, GeneralFunctions.addDays(ActionPeriodicActivity.getStartDate(activity), 1));
        ActionPeriodicActivity.updateStartDateView(activity);
        if (ActionPeriodicActivity.getMode(activity) == 1) {
            ActionPeriodicActivity.applyPeriod(activity);
        } else {
            // keep the end date from falling before the start date
            if (ActionPeriodicActivity.getEndDate(activity) < ActionPeriodicActivity.getStartDate(activity)) {
                ActionPeriodicActivity.setEndDate(activity, ActionPeriodicActivity.getStartDate(activity));
                ActionPeriodicActivity.updateEndDateView(activity);
            }
            ActionPeriodicActivity.refreshPeriod(activity);
        }
    }
}
