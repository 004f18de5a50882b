/*
 * Opens the action details date dialog when its view is clicked, logging the click first.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class ActionDetailsDateClickListener implements View.OnClickListener
{
    final ActionDetailsActivity activity;

    ActionDetailsDateClickListener(ActionDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        GeneralFunctions.logStatus("ActionDetailsActivity.dateOnClick");
        try
        {
            // Dialog id 0 goes to the activity's dialog handling, and any failure is only logged,
            // so the click does nothing visible.
            activity.showDialog(0);
        }
        catch(Throwable e)
        {
            GeneralFunctions.logError2("ActionDetailsActivity.dateOnClick", e.toString());
        }
    }
}
