/*
 * Runnable for posting that only adjusts the quick-action track's text scale, and skips this once
 * the activity is finishing. Any error is logged with the fromWhere code instead of being thrown.
 */
package lorsalor.handwallet.info;

import lorsalor.handwallet.GeneralFunctions;

class ActionsMainTrackTask implements Runnable {
    final ActionsActivity activity;
    final int fromWhere;

    ActionsMainTrackTask(ActionsActivity activity, int fromWhere) {
        this.activity = activity;
        this.fromWhere = fromWhere;
    }

    @Override
    public void run() {
        try {
            if (!this.activity.isFinishing()) {
                GeneralFunctions.setQuickActionTextScaleXIfNeeded(ActionsActivity.getQuickActionTrack(this.activity));
            }
        } catch (Throwable t) {
            GeneralFunctions.logError2("ActionsActivity.quickActionMain_mTrack_post", "fromWhere=" + this.fromWhere + ", t=" + t.toString());
        }
    }
}
