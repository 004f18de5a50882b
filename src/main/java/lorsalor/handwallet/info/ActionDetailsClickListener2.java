/*
 * Forwards every click on its view to the action details screen's static button handler, using the
 * activity captured at construction.
 */
package lorsalor.handwallet.info;

import android.view.View;

class ActionDetailsClickListener2 implements View.OnClickListener
{
    final ActionDetailsActivity activity;

    ActionDetailsClickListener2(ActionDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        ActionDetailsActivity.onButtonClicked(activity);
    }
}
