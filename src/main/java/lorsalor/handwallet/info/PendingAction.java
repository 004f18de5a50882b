package lorsalor.handwallet.info;

/** The payment row just opened from the statement: its id, its action and amount, and whether the list scrolls to it. */
class PendingAction {
	final long paymentId;
	final long actionId;
	final double amount;
	final boolean scroll;

	PendingAction(PaymentsActivity activity, long paymentId, long actionId, double amount, boolean scroll) {
		this.paymentId = paymentId;
		this.actionId = actionId;
		this.amount = amount;
		this.scroll = scroll;
	}
}
