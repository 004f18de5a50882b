/*
 * Refreshes the actions list and then dismisses the loading dialog. Both steps are skipped when
 * the activity is already finishing, so nothing runs during teardown.
 */
package lorsalor.handwallet.info;

import lorsalor.handwallet.GeneralFunctions;

class ActionsRefreshRunnable implements Runnable
{
    final ActionsActivity activity;

    ActionsRefreshRunnable(ActionsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if(!activity.isFinishing())
        {
            ActionsActivity.refreshList(activity);
            GeneralFunctions.dismissSafe(ActionsActivity.getLoadingDialog(activity));
        }
    }
}
