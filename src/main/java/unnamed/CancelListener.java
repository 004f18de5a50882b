package unnamed;

import android.content.DialogInterface;

import lorsalor.handwallet.GeneralFunctions;

/**
 * The cancel button of DownloadUriTask's progress dialog: the copy stops at its next chunk.
 */
class CancelListener implements DialogInterface.OnClickListener {
	private final DownloadUriTask task;

	CancelListener(DownloadUriTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DownloadUriTask.setCancelled(task, true);
		GeneralFunctions.logInfo("DownloadUri.cancel", "fromWhere=" + DownloadUriTask.getSource(task));
	}
}
