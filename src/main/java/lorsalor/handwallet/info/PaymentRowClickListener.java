package lorsalor.handwallet.info;

import android.content.Intent;
import android.view.View;

import unnamed.AppGlobals;

/** A payment row opens its action; the row stands out when the statement comes back. */
class PaymentRowClickListener implements View.OnClickListener {
	final PaymentsAdapter adapter;

	PaymentRowClickListener(PaymentsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if (AppGlobals.isUiBusy || AppGlobals.records == null || position < 0 || position >= AppGlobals.records.length
				|| AppGlobals.records[position] == null || AppGlobals.records[position].accountId <= 0)
			return;
		PaymentsActivity.selectPayment(adapter.activity, AppGlobals.records[position].id);
		Intent intent = new Intent(adapter.activity, ActionDetailsActivity.class);
		intent.putExtra("_id", AppGlobals.records[position].accountId);
		adapter.activity.startActivityForResult(intent, PaymentsActivity.ACTION_REQUEST);
	}
}
