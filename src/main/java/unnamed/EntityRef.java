package unnamed;

/**
 * A local row as other devices know it: the device (uid, and its usrtc code from the devices
 * table) and the row's cross-device id xid. CloudSync.lookupRecordInfo fills it; status stays 0
 * when the lookup succeeded and is negative otherwise.
 */
public class EntityRef {
	public int status;
	public long uid;
	public long xid;
	public String usrtc = "";
}
