package unnamed;

/**
 * One account added to a sync (SyncWeb.accounts), tied to the SyncWeb that created it. field2 starts empty, not null.
 */
public class PaymentRecord {
    public long id;
    public int field3;
    public int field4;
    public String field2;
    final lorsalor.handwallet.SyncWeb owner;

    public PaymentRecord(lorsalor.handwallet.SyncWeb owner) {
        this.owner = owner;
        field2 = "";
    }
}
