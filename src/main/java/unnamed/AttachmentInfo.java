package unnamed;

/**
 * Where an attachment's file (or a copied database) is and its state, as
 * GeneralFunctions.analyseAttachment and copyDatabase find it: resultCode and status are positive
 * when the file is there, negative when not.
 */
public class AttachmentInfo {
	public int resultCode;
	public int status;
	public String fileName;
	public String filePath;
	public String fullPath;
	public ib document;
	public boolean inCustomFolder;
	public boolean inAppFolder;
	public boolean inLegacyFolder;
	public boolean inAppRootFolder;
	public boolean inPreviousFolder;
	public boolean deletable;
}
