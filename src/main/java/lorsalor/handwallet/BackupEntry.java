package lorsalor.handwallet;

/**
 * One backup the Android backup holds for this app, as a restore finds it (MyBackupAgent,
 * AppGlobals.backupEntries): its database entity's key, size and the metadata written beside it.
 */
public class BackupEntry {
	public String name;
	/** The backup's start time, its time parts "year,month,day,hour,minutes", device and world. */
	public long time;
	public String ft = "";
	public String uid = "";
	public String world = "";
	/** Bytes of the database entity; found once that entity was seen, count of its info entities. */
	public int size;
	public boolean found;
	public int count;

	public void setFt(String ft) {
		this.ft = ft == null ? "" : ft;
	}
}
