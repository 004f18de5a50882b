/*
 * Click listener for new-action entries. It reads the clicked view's Integer tag, stores it in
 * AppGlobals.selectedActionLayout, logs it, and opens the new-action menu with the flags false,
 * false, true.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

import unnamed.AppGlobals;

class ActionsNewActionMenuClickListener implements View.OnClickListener {
    final ActionsActivity activity;
    final String tag;

    ActionsNewActionMenuClickListener(ActionsActivity activity) {
        this.activity = activity;
        this.tag = "ActionsActivity.myCustomMenuHandlerNewAction.onClick";
    }

    @Override
    public void onClick(View view) {
        try {
            // A null tag throws when unboxed and a non-Integer tag throws on the cast; the catch
            // logs the error, and no menu opens and the global stays unchanged.
            int iCntSelectedActionLayout = (Integer) view.getTag();
            AppGlobals.selectedActionLayout = iCntSelectedActionLayout;
            GeneralFunctions.logInfo(this.tag, "t=" + iCntSelectedActionLayout);
            ActionsActivity.showNewActionMenu(this.activity, false, false, true);
        } catch (Throwable t) {
            GeneralFunctions.logError2(this.tag, t.toString());
        }
    }
}
