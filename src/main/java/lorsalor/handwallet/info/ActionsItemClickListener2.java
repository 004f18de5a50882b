/*
 * Opens an action when a row of the actions list is clicked. It reads the action id from the row
 * view's Integer tag and stores it as the selected id on the adapter's activity.
 */
package lorsalor.handwallet.info;

import android.content.Intent;
import android.view.View;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.InfoMessage;

import unnamed.AppGlobals;

class ActionsItemClickListener2 implements View.OnClickListener
{
    final ActionRowAdapter holder;

    ActionsItemClickListener2(ActionRowAdapter adapter)
    {
        this.holder = adapter;
    }

    @Override
    public void onClick(View view)
    {
        if(view==null)
            return;

        int action_id = 0;
        // A missing or non-Integer tag leaves the id at 0, because a null tag fails on unboxing
        // and the failure is swallowed, so the click is then ignored.
        try {action_id = (Integer) view.getTag();} catch (Throwable e) {}
        if(action_id>0)
        {
            ActionsActivity.setSelectedActionId(holder.activity, action_id);
            // Until actionsInfoSeen is set, the info message (type 50, request code 34) is shown
            // instead of opening the action, and the activity is marked as having shown it.
            if(AppGlobals.actionsInfoSeen)
                ActionsActivity.openAction(holder.activity, ActionsActivity.getSelectedActionId(holder.activity));
            else {
                try {
                    Intent int_message = new Intent(holder.activity, InfoMessage.class);
                    int_message.putExtra("messageType", (short) 50);
                    ActionsActivity.setInfoMessageShown(holder.activity, true);
                    holder.activity.startActivityForResult(int_message, 34);

                } catch (Throwable e) {
                    GeneralFunctions.logError2("MyMessagesAdapter.getView", e.toString());
                }
            }

        }
    }
}
