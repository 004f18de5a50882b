package unnamed;

/** Progress of a cloud transfer: done out of total (files or bytes). */
public interface ProgressListener2 {
	void onProgress(long done, long total);
}
