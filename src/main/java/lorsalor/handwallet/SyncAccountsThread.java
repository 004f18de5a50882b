package lorsalor.handwallet;

import android.content.Context;

/** A full sync of the workgroup and the channels: the waiting changes come in, the queued ones go out. */
public class SyncAccountsThread extends Thread {
	private final Context context;

	public SyncAccountsThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		new DownloadChangesThread(context).run();
		CloudSync.retryPendingUploads(context);
	}
}
