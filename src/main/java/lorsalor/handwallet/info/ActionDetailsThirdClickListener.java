/*
 * Passes every click on its view to the activity's saveAction, without checking which view was
 * clicked.
 */
package lorsalor.handwallet.info;

import android.view.View;

class ActionDetailsThirdClickListener implements View.OnClickListener {
    final ActionDetailsActivity activity;

    ActionDetailsThirdClickListener(ActionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActionDetailsActivity.saveAction(this.activity);
    }
}
