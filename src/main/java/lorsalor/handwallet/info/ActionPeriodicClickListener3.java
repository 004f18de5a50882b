/*
 * Moves the periodic action's start date one day later and redraws, but only when the period type
 * is 2; for any other type the click does nothing.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class ActionPeriodicClickListener3 implements View.OnClickListener
{
    final ActionPeriodicActivity activity;

    ActionPeriodicClickListener3(ActionPeriodicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if(ActionPeriodicActivity.getPeriodType(activity) ==2) {
            ActionPeriodicActivity.setStartDate(activity, GeneralFunctions.addDays(ActionPeriodicActivity.getStartDate(activity), 1));
            // The date views are updated after the new date is stored, and the preview is
            // refreshed after that from the same date.
            ActionPeriodicActivity.updateDateViews(activity);
            ActionPeriodicActivity.refreshPreview(activity);
        }
    }
}
