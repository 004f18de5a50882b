/*
 * Flips a payment's bank-verification status when the checkbox on its statement row is clicked,
 * then rebuilds the statement. The row's list position picks the payment from AppGlobals.records,
 * and the current status is read from the account's payments table before the flipped value is
 * written back.
 */
package lorsalor.handwallet.info;

import android.database.Cursor;
import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

import unnamed.AppGlobals;

/**
 * A payment row's checkbox marks the payment as seen at the bank (status 1) or not (0); the
 * statement is built again.
 */
class PaymentStatusClickListener implements View.OnClickListener {
	final PaymentsAdapter adapter;

	PaymentStatusClickListener(PaymentsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The row holding the checkbox carries its list position as an Integer tag, and that
		// position indexes AppGlobals.records.
		int position = (Integer) ((View) v.getParent()).getTag();
		// Clicks while the UI is busy, or for a position that no longer has a record, change
		// nothing.
		if (AppGlobals.isUiBusy || AppGlobals.records == null || position < 0 || position >= AppGlobals.records.length
				|| AppGlobals.records[position] == null)
			return;
		String table = GeneralFunctions.paymentsTableName(AppGlobals.currentAccountId);
		unnamed.PaymentsAdapter payments = PaymentsActivity.getPaymentsDb(adapter.activity);
		Cursor c = payments.fetchFullElementById(table, AppGlobals.records[position].id);
		if (c == null)
			return;
		if (!c.isAfterLast()) {
			// Column 4 holds the status: 1 or more becomes 0 and anything lower becomes 1, so a
			// status of 2 goes to 0 and then to 1.
			short status = c.getShort(4) >= 1 ? (short) 0 : (short) 1;
			// The amount passed along is column 7, or column 8 when column 7 is zero.
			payments.updateBankVerification(table, AppGlobals.records[position].id, status, c.getDouble(7) != 0 ? c.getDouble(7) : c.getDouble(8));
			AppGlobals.paymentsChanged = true;
		}
		c.close();
		// Balances and the list are rebuilt even when the cursor had no row; only a null cursor
		// skips this.
		GeneralFunctions.clearPeriodBalances();
		PaymentsActivity.loadPayments(adapter.activity);
	}
}
