/*
 * Unless the task's activity is finishing, calls showSafeToast with code 903 and
 * PaymentsActivity's toast context; any Throwable raised is swallowed.
 */
package lorsalor.handwallet.info;

import lorsalor.handwallet.GeneralFunctions;

class RefreshRunnable implements Runnable {
    final PaymentsLoadTask task;

    RefreshRunnable(PaymentsLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            if (!this.task.activity.isFinishing()) {
                GeneralFunctions.showSafeToast(903, PaymentsActivity.getToastContext(this.task.activity));
            }
        } catch (Throwable ignored) {
        }

    }
}
