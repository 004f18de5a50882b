package unnamed;

/**
 * Receives progress updates and a completion signal.
 */
public interface ProgressListener {
    /**
     * Reports the current progress.
     */
    void onProgress(int progress);

    /**
     * Called when the work is finished.
     */
    void onComplete();
}
