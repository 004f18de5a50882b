package unnamed;

/** What GeneralMedia.writeBytesToUri wrote: result 0 and the document, or -1. */
public class WriteResult {
    public int result = -1;
    public DocumentFile documentFile;
}
