package unnamed;

/** Which accounts a list shows: by status, currency, kind and id; 0 leaves a field free. */
public class AccountFilter {
	public short status;
	public long currencyId;
	public short accountTypeId;
	public long accountId;
}
