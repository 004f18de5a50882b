package lorsalor.handwallet.info;

import android.content.Intent;
import android.view.View;

import unnamed.AndroidCompat2;
import unnamed.AppGlobals;
import unnamed.RecalcSpecificCcPaymentTask;

/**
 * A payment row opens its action; the row stands out when the statement comes back. A card's
 * charge row has no action of its own: it is worked out again.
 */
class PaymentRowClickListener implements View.OnClickListener {
	final PaymentsAdapter adapter;

	PaymentRowClickListener(PaymentsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if (AppGlobals.isUiBusy || AppGlobals.records == null || position < 0 || position >= AppGlobals.records.length
				|| AppGlobals.records[position] == null)
			return;
		if (AppGlobals.records[position].paymentKind == 4) {
			// A card's charge (or its twin in the paying account) is worked out again from the card's payments.
			boolean cardSide = PaymentsActivity.getCategoryDb(adapter.activity).findAccountType(AppGlobals.currentAccountId) == 3;
			AppGlobals.recalcFinished = false;
			AndroidCompat2.executeOnPool(new RecalcSpecificCcPaymentTask(null, adapter.activity, AppGlobals.currentAccountId, cardSide,
					AppGlobals.records[position].id, false));
			return;
		}
		if (AppGlobals.records[position].accountId <= 0)
			return;
		PaymentsActivity.selectPayment(adapter.activity, AppGlobals.records[position].id);
		Intent intent = new Intent(adapter.activity, ActionDetailsActivity.class);
		intent.putExtra("_id", AppGlobals.records[position].accountId);
		adapter.activity.startActivityForResult(intent, PaymentsActivity.ACTION_REQUEST);
	}
}
