/*
 * Progress record for one sync task, with pause and finish flags and read and written byte
 * counters. All start at false or zero. Only the owning task is final.
 */
package unnamed;

class TransferState {

    final DataSyncTask owner;
    public boolean paused;
    public boolean finished;
    public long bytesRead;
    public long bytesWritten;

    TransferState(DataSyncTask task) {
        this.owner = task;
        this.bytesRead = 0;
        this.bytesWritten = 0;
        this.paused = false;
        this.finished = false;
    }

}
