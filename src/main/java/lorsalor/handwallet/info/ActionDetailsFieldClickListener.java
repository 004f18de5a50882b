/*
 * Handles a click on an action detail row by the integer type in the row's ActionRowTag. Types 12
 * and 11 open a field mode or field dialog unless the totals count has reached 10. Four other
 * types open a selector, each with its own code. Any other type, or a missing tag, shows a dialog.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

import unnamed.ActionRowTag;

class ActionDetailsFieldClickListener implements View.OnClickListener {
    final ActionDetailsActivity activity;

    ActionDetailsFieldClickListener(ActionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActionRowTag tag = null;
        // A tag that is not an ActionRowTag throws on the cast; the exception is swallowed and tag
        // stays null, so the click ends in dialog 10.
        try {
            tag = (ActionRowTag) view.getTag();
        } catch (Exception ignored) {
        }
        if (tag == null) {
            ActionDetailsActivity.showDialogById(this.activity, 10);
            return;
        }
        int type = tag.type;
        GeneralFunctions.logInfo("ActionDetailsActivity.mf_click_listener", "mfType=" + type);
        // Types 12 and 11 share the same limit. A count of 10 or more shows the activity's error
        // message in toast 331 instead, so a count of 9 passes and a count of 10 blocks.
        if (type == 12) {
            if (ActionDetailsActivity.getTotals(this.activity).count >= 10) {
                GeneralFunctions.showSafeToast(331,
                    ActionDetailsActivity.getErrorMessage(this.activity));
            } else {
                ActionDetailsActivity.setFieldMode(this.activity, 3);
            }
        } else if (type == 11) {
            if (ActionDetailsActivity.getTotals(this.activity).count >= 10) {
                GeneralFunctions.showSafeToast(331,
                    ActionDetailsActivity.getErrorMessage(this.activity));
            } else {
                this.activity.showFieldDialog(30);
            }
        } else if (type == 101) {
            ActionDetailsActivity.openSelector(this.activity, 1, false);
        } else if (type == 104) {
            ActionDetailsActivity.openSelector(this.activity, 5, false);
        } else if (type == 37) {
            ActionDetailsActivity.openSelector(this.activity, 3, false);
        } else if (type == 25) {
            ActionDetailsActivity.openSelector(this.activity, 2, false);
        } else {
            // An unknown type shows dialog 20, unlike a missing tag, which shows dialog 10.
            ActionDetailsActivity.showDialogById(this.activity, 20);
        }
    }
}
