package unnamed;

import android.widget.Toast;

import lorsalor.handwallet.GeneralFunctions;

/**
 * Shows a message of the app's server (a "j" line of the remote settings) on the UI thread.
 */
class StatusUpdater implements Runnable {
	private final DataSyncTask task;
	private String message = "";

	StatusUpdater(DataSyncTask task) {
		this.task = task;
	}

	void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void run() {
		try {
			Toast.makeText(DataSyncTask.getContext(task), message, Toast.LENGTH_LONG).show();
		} catch (Throwable t) {
			GeneralFunctions.logError2("StatusUpdater.run", t.toString());
		}
	}
}
