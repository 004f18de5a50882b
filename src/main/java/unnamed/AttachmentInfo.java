package unnamed;

/**
 * Where the file of an attachment was found (GeneralFunctions.analyseAttachment): status 0 not
 * found, 1 a file at fullPath, 2 only a document (the original's uri); in which of the app's
 * folders it lies; and whether the original may be deleted once copied.
 */
public class AttachmentInfo {
    public int status;
    public int resultCode;
    /** The stored name and the path looked at first. */
    public String fileName = "";
    public String filePath = "";
    /** The file found. */
    public String fullPath = "";
    public DocumentFile document;
    public boolean inCustomFolder;
    public boolean inAppFolder;
    public boolean inLegacyFolder;
    public boolean inAppRootFolder;
    public boolean inPreviousFolder;
    public boolean deletable;
}
