/*
 * Runnable for posting that refreshes the action list and then adjusts the quick-action track's
 * text scale. It skips both once the activity is finishing. Any error is logged together with the
 * fromWhere caller code rather than thrown.
 */
package lorsalor.handwallet.info;

import lorsalor.handwallet.GeneralFunctions;

class ActionsInternetRefreshTask implements Runnable {
    final ActionsActivity activity;
    final int fromWhere;

    ActionsInternetRefreshTask(ActionsActivity activity, int fromWhere) {
        this.activity = activity;
        this.fromWhere = fromWhere;
    }

    @Override
    public void run() {
        try {
            if (!this.activity.isFinishing()) {
                ActionsActivity.refreshActions(this.activity);
                GeneralFunctions.setQuickActionTextScaleXIfNeeded(ActionsActivity.getQuickActionTrack(this.activity));
            }
        } catch (Throwable t) {
            GeneralFunctions.logError2("ActionsActivity.quickActionInternet_mTrack_post", "fromWhere=" + this.fromWhere + ", t=" + t.toString());
        }
    }
}
