package unnamed;

/** Passes a cloud download's progress to its CloudDownloadTask (progress bar, widget broadcasts). */
class DownloadHandler implements ProgressListener2 {
	private final CloudDownloadTask task;

	DownloadHandler(CloudDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(long done, long total) {
		task.onDownloadProgress(done, total);
	}
}
