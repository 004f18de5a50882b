/*
 * Handler that finishes a photo response on the thread it runs on. Whatever the message holds, it
 * hides the progress bar. If the activity has a photo drawable, it also puts that drawable in the
 * photo view, unless the current request id equals the globally ignored one.
 */
package lorsalor.handwallet.info;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

import unnamed.AppGlobals;

class ActionDetailsResultHandler extends Handler {
    final ActionDetailsActivity activity;

    ActionDetailsResultHandler(ActionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        GeneralFunctions.logInfo("ActionDetailsActivity.handleMessage", "got response");
        if (ActionDetailsActivity.getPhotoDrawable(activity) != null) {
            // When the id matches AppGlobals.ignoredRequestId, the drawable is not shown and only
            // the progress bar is hidden.
            if (AppGlobals.ignoredRequestId == ActionDetailsActivity.getCurrentRequestId(activity)) {
                ActionDetailsActivity.getProgressBar(activity).setVisibility(View.GONE);
                return;
            }
            try {
                ActionDetailsActivity.getPhotoView(activity).setImageDrawable(ActionDetailsActivity.getPhotoDrawable(activity));
                ActionDetailsActivity.getProgressBar(activity).setVisibility(View.GONE);
                return;
            } catch (Throwable t) {
                ActionDetailsActivity.getProgressBar(activity).setVisibility(View.GONE);
                GeneralFunctions.logError2("ActionDetailsActivity.handleMessage", t.toString());
                return;
            }
        }
        ActionDetailsActivity.getProgressBar(activity).setVisibility(View.GONE);
    }
}
