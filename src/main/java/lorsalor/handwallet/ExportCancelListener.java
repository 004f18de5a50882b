/*
 * Calls cancel(true) on the given BackgroundTask whenever the dialog this listener is attached to
 * is cancelled.
 */
package lorsalor.handwallet;

import android.content.DialogInterface;

class ExportCancelListener implements DialogInterface.OnCancelListener { final BackgroundTask task; ExportCancelListener(BackgroundTask task) { this.task = task; } @Override public void onCancel(DialogInterface dialog) { task.cancel(true); } }
