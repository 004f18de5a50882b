/*
 * Text watcher that acts only after an edit has completed, and only while the action details
 * screen reports that it is watching the amount field.
 */
package lorsalor.handwallet.info;

import android.text.Editable;
import android.text.TextWatcher;

import lorsalor.handwallet.GeneralFunctions;

class ActionDetailsAmountTextWatcher2  implements TextWatcher
{
    final ActionDetailsActivity activity;

    ActionDetailsAmountTextWatcher2(ActionDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if(ActionDetailsActivity.isWatchingAmount(activity)) {
            // The per-person flag is set, and the change logged, only the first time, so later
            // edits do not log again.
            if (!ActionDetailsActivity.isPerPersonEntered(activity)) {
                ActionDetailsActivity.setPerPersonEntered(activity, true);
                GeneralFunctions.logInfo("ActionDetailsActivity", "perPersonEntered");
            }
            // The sum-changed flag is cleared on every watched edit, even when the per-person flag
            // was already set.
            ActionDetailsActivity.setSumChanged(activity, false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
