package unnamed;

/**
 * One downloaded sync change on its way from CloudSync.applyChange to the adapter of its entity:
 * the change's XML record, its type (1 add, 2 update, 3 partial update, 4 delete), the partial
 * update's kind, the sender's person row, device and cross-device id, and the local row it
 * refers to (0 for a new row).
 */
public class ChangeRequest {
	public String payload;
	public int changeType;
	public int updatePartType;
	public long pid;
	public long uid;
	public long xid;
	public long rowId;

	public ChangeRequest(String payload, int changeType, int updatePartType, long pid, long uid, long xid, long rowId) {
		this.payload = payload;
		this.changeType = changeType;
		this.updatePartType = updatePartType;
		this.pid = pid;
		this.uid = uid;
		this.xid = xid;
		this.rowId = rowId;
	}
}
