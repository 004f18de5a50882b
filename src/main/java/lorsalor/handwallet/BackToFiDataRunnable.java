/*
 * Copies the SyncWeb's current textViewString into its status view when run. Any throwable is
 * logged with that text and the error, not thrown to the caller.
 */
package lorsalor.handwallet;

class BackToFiDataRunnable implements Runnable {
    final SyncWeb web;

    BackToFiDataRunnable(SyncWeb syncWeb) {
        this.web = syncWeb;
    }

    @Override
    public void run() {
        try {
            SyncWeb.getStatusView(this.web).setText(this.web.textViewString);
        } catch (Throwable err) {
            web.logError("SyncWeb.backToFIData.runOnUiThread", "textViewString=" + this.web.textViewString + ", t=" + err.toString());
        }
    }
}
