/*
 * Plain data holder of public fields with no behaviour beyond starting its values in the
 * constructor.
 */
package unnamed;

public class TransactionRecord {
    public short sortOrder;
    public String code;
    public String description;
    public int quantity;
    public short typeCode;
    public short categoryCode;
    public short channelCode;
    public short flagCode;
    public short levelCode;
    public short statusCode;
    public short regionCode;
    public int priority;
    public String reference;
    public long startTime;
    public long endTime;
    public int retryCount;
    public String note;
    public int pageCount;

    /**
     * description, reference and note start empty rather than null. code is left null, and the
     * numeric fields not set here default to zero.
     */
    public TransactionRecord() {
        description = "";
        quantity = 0;
        pageCount = 0;
        reference = "";
        startTime = 0L;
        endTime = 0L;
        retryCount = 0;
        note = "";
    }
}
