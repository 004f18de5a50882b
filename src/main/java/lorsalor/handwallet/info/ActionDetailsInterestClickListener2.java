/*
 * Forwards every click on its view to the interest details screen's static button handler, passing
 * the activity captured at construction.
 */
package lorsalor.handwallet.info;

import android.view.View;

class ActionDetailsInterestClickListener2 implements View.OnClickListener
{
    final ActionDetailsInterestActivity activity;

    ActionDetailsInterestClickListener2(ActionDetailsInterestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        ActionDetailsInterestActivity.onButtonClicked(activity);
    }
}
