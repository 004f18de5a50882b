/*
 * Each click lowers the activity's step by 10 and refreshes the step label, so 30 becomes 20; no
 * lower bound is applied here, so 5 becomes -5.
 */
package lorsalor.handwallet.info;

import android.view.View;

class ActionDetailsMinusClickListener implements View.OnClickListener {
    final ActionDetailsActivity activity;

    ActionDetailsMinusClickListener(ActionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActionDetailsActivity.setStep(this.activity, ActionDetailsActivity.getStep(this.activity) - 10);
        ActionDetailsActivity.updateStepLabel(this.activity);
    }
}
