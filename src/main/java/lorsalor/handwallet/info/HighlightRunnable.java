/*
 * Scrolls the payments list to the record of the pending action's payment. Once it has searched,
 * it clears the pending action, so the scroll happens once.
 */
package lorsalor.handwallet.info;

import unnamed.AppGlobals;

/** Once the rows are laid out, the list scrolls to the payment just opened (its PendingAction). */
class HighlightRunnable implements Runnable {
	final PaymentsAdapter adapter;
	final int paymentKind;

	HighlightRunnable(PaymentsAdapter adapter, int paymentKind) {
		this.adapter = adapter;
		this.paymentKind = paymentKind;
	}

	@Override
	public void run() {
		PendingAction pending = PaymentsActivity.getPendingAction(adapter.activity);
		if (pending == null || !pending.scroll || AppGlobals.records == null)
			return;
		// Only the first savedRowCount records are searched, and a match must be a type 1 record
		// whose id equals pending.paymentId.
		for (int i = 0; i < AppGlobals.records.length && i < AppGlobals.savedRowCount; i++) {
			if (AppGlobals.records[i] != null && AppGlobals.records[i].type == 1 && AppGlobals.records[i].id == pending.paymentId) {
				adapter.activity.getListView().setSelection(i);
				break;
			}
		}
		PaymentsActivity.setPendingAction(adapter.activity, null);
	}
}
