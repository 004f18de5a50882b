package lorsalor.handwallet;

/**
 * Totals of the last restore of the Android backup (MyBackupAgent, AppGlobals.backupStats): bytes
 * read, database entities and info entities seen, and the newest backup's time and time parts.
 */
public class BackupStats {
	public long totalDataSize;
	public int headerCount;
	public int entryCount;
	public long latestTime;
	public long totalLength;
	public String ft = "";

	public void setFt(String ft) {
		this.ft = ft == null ? "" : ft;
	}
}
