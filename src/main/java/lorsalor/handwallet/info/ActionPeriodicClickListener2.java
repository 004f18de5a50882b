/*
 * Each click steps the activity's period by -1 through addDays and refreshes it. It then deletes
 * when the mode is 1 and saves in any other mode.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class ActionPeriodicClickListener2 implements View.OnClickListener {
    final ActionPeriodicActivity activity;

    ActionPeriodicClickListener2(ActionPeriodicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The step and the refresh come before the mode check, so the delete or save call happens
        // only after the period has been changed and refreshed.
        ActionPeriodicActivity.setPeriodIndex(this.activity, GeneralFunctions.addDays(ActionPeriodicActivity.getPeriod(this.activity), -1));
        ActionPeriodicActivity.refreshPeriod(this.activity);
        if (ActionPeriodicActivity.getMode(this.activity) == 1) {
            ActionPeriodicActivity.onDelete(this.activity);
        } else {
            ActionPeriodicActivity.onSave(this.activity);
        }
    }
}
