package unnamed;

/**
 * Forwards download progress, in percent, to the progress view of the owner
 *
 */
class ProgressForwarder implements ProgressListener2 {
	final ProgressHost owner;

	ProgressForwarder(ProgressHost owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(long pcent, long absoluteBytesRead) {
		// Skips the update when the total is zero or negative, avoiding division by zero.
		if (absoluteBytesRead <= 0)
			return;
		// For example, 50 of 200 gives 50*100/200 = 25; the long division truncates before
		// rounding.
		int progress = Math.round(pcent * 100 / absoluteBytesRead);
		if (ProgressHost.getProgressBar(owner) != null)
			ProgressHost.getProgressBar(owner).setProgress(progress);
	}
}
