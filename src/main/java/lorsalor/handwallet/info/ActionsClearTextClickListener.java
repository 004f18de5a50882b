/*
 * Clears the actions screen's search text when its view is clicked.
 */
package lorsalor.handwallet.info;

import android.view.View;

class ActionsClearTextClickListener implements View.OnClickListener
{
    final ActionsActivity activity;

    ActionsClearTextClickListener(ActionsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The null check skips the clear while no search field exists.
        if(ActionsActivity.getSearchEdit(activity) !=null)
            ActionsActivity.getSearchEdit(activity).setText("");
    }
}
