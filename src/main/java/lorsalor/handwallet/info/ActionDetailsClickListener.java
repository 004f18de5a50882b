/*
 * Passes every click on its view to the activity's photo reload, whichever view was clicked.
 */
package lorsalor.handwallet.info;

import android.view.View;

class ActionDetailsClickListener implements View.OnClickListener {
    final ActionDetailsActivity activity;

    ActionDetailsClickListener(ActionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActionDetailsActivity.reloadPhoto(activity);
    }
}
