package unnamed;

/**
 * Tied to the SyncWeb that created it. The label starts empty, not null.
 */
public class PaymentRecord {
    public long timestamp;
    public int count;
    public int status;
    public String label;
    final lorsalor.handwallet.SyncWeb owner;

    public PaymentRecord(lorsalor.handwallet.SyncWeb owner) {
        this.owner = owner;
        label = "";
    }
}
