/*
 * On click, opens the activity's dialog with id 2. If showDialog throws, the activity's prepared
 * toast is shown instead, and the error goes no further.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class ActionPeriodicDialogClickListener implements View.OnClickListener {
    final ActionPeriodicActivity activity;

    ActionPeriodicDialogClickListener(ActionPeriodicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            this.activity.showDialog(2);
        } catch (Throwable th) {
            GeneralFunctions.showToastSafe(ActionPeriodicActivity.getToast(this.activity));
        }
    }
}
