package lorsalor.handwallet.info;

/** The balance row the user opened the menu of: its row id (0 for a computed balance), day, amount, running balance and remarks. */
class BalanceInfo {
	final long id;
	final long date;
	final double amount;
	final double balance;
	final String remarks;

	BalanceInfo(PaymentsActivity activity, long id, long date, double amount, double balance, String remarks) {
		this.id = id;
		this.date = date;
		this.amount = amount;
		this.balance = balance;
		this.remarks = remarks;
	}
}
