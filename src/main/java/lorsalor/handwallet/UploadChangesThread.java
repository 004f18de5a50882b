package lorsalor.handwallet;

import android.content.Context;

/** Uploads the queued changes of the workgroup and the channels (CloudSync.startUploadThread). */
public class UploadChangesThread extends Thread {
	private final Context context;

	public UploadChangesThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		CloudSync.retryPendingUploads(context);
	}
}
