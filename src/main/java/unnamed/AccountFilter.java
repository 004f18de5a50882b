package unnamed;

/** Which accounts a list shows: by status, currency, kind and id; 0 leaves a field free. */
public class AccountFilter {
	public short status;
	public long currencyId;
	public short accountTypeId;
	public long accountId;

	/**
	 * Reads a filter written as "status,currencyId,accountTypeId,accountId" (the extra
	 * "filterAccount" of the account lists 1174 and 1234); missing or bad parts stay 0.
	 */
	public void parse(String text) {
		String[] parts = text == null ? new String[0] : text.split(",");
		status = parts.length > 0 ? lorsalor.handwallet.GeneralFunctions.parseShortOr(parts[0], (short) 0) : 0;
		currencyId = parts.length > 1 ? lorsalor.handwallet.GeneralFunctions.parseLongOr(parts[1], 0L) : 0;
		accountTypeId = parts.length > 2 ? lorsalor.handwallet.GeneralFunctions.parseShortOr(parts[2], (short) 0) : 0;
		accountId = parts.length > 3 ? lorsalor.handwallet.GeneralFunctions.parseLongOr(parts[3], 0L) : 0;
	}

	/** The second line of an account row of these lists: the account's currency, when the filter does not fix it. */
	public String getExtraText(long accountId, android.content.Context context) {
		if (currencyId > 0 || accountId <= 0)
			return "";
		try {
			AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(context);
			accounts.openReadable();
			long currency = accounts.findAccountCurrencyID(accountId);
			FinanceDatabaseAdapter finances = new FinanceDatabaseAdapter(context);
			finances.open(true, 35);
			return lorsalor.handwallet.GeneralFunctions.findCurrencyName(currency, finances, (short) 35);
		} catch (Throwable t) {
			lorsalor.handwallet.GeneralFunctions.logError2("AccountFilter.getExtraText", t.toString());
			return "";
		}
	}
}
