package unnamed;

/**
 * A change file's name in a mailbox, as ChangesAdapter.parseChangeFileName reads it
 * ("<time>_<device>_<installation>_<row>_<version>_.xml"): changeType 1 for a file this
 * installation sent itself (only deleted), 2 for another one's (downloaded and applied), 0 for a
 * name of another form (left alone); rid is the sender's row in its changes table and uid the
 * sending installation.
 */
public class ChangeFileInfo {
	public int changeType;
	public long rid;
	public long uid;
}
