package unnamed;

/**
 * One row of the statement (PaymentsLoadTask fills AppGlobals.listEntries with them, the
 * statement's list shows AppGlobals.records): type 1 payment, 2 balance, 3 page marker (id 1 at
 * the top of a later page, 2 in the last slot), 4 day separator.
 */
public class ListEntry {
	public int type;
	/** The payment's or the balance's row id; the marker kind for a marker row. */
	public long id;
	/** The action the payment belongs to. */
	public long accountId;
	public long date;
	public double amount;
	/** The running balance at this row. */
	public double balance;
	/** Units digit: the amount's state (0 unknown); tens digit: the filter highlight tier. */
	public short statusCode;
	/** The payment's bank verification status; 1 for a stated balance, 0 for a computed one. */
	public short subType;
	/** The payment's child indication (its ActionFlags bits). */
	public long linkId;
	/** The row's texts (holidays, linked notes, amounts' breakdown; a balance's difference and remark). */
	public String text = "";
	/** The texts the list adds once (filters' and fields' values). */
	public String notes = "";
	/** Set once the list built the notes. */
	public boolean hidden;
	/** Where the payment came from (its sourceID); -1 for a marker. */
	public short paymentKind;
}
