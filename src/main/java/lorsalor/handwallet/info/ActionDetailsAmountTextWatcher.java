/*
 * Reacts to each edit of the amount field. The first edit marks the amount as entered and is
 * logged once. Every edit clears any earlier confirmation and asks the activity to recalculate
 * after a delay of 120.
 */
package lorsalor.handwallet.info;

import android.text.Editable;
import android.text.TextWatcher;

import lorsalor.handwallet.GeneralFunctions;

class ActionDetailsAmountTextWatcher implements TextWatcher {

    final ActionDetailsActivity activity;

    ActionDetailsAmountTextWatcher(ActionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!ActionDetailsActivity.isAmountEntered(activity)) {
            ActionDetailsActivity.setAmountEntered(activity, true);
            GeneralFunctions.logInfo("ActionDetailsActivity", "amountEntered");
        }
        // Confirmation is reset on every change, so it never carries over to an amount that has
        // since been edited.
        ActionDetailsActivity.setAmountConfirmed(activity, false);
        ActionDetailsActivity.scheduleRecalculation(activity, 120);
    }
}
