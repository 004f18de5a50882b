package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.HomeActivity;

import unnamed.AppGlobals;

/** A balance row's chart button opens the analyst page (4) at the row's day. */
class PaymentCheckboxClickListener implements View.OnClickListener {
	final PaymentsAdapter adapter;
	final long date;

	PaymentCheckboxClickListener(PaymentsAdapter adapter, long date) {
		this.adapter = adapter;
		this.date = date;
	}

	@Override
	public void onClick(View v) {
		AppGlobals.periodStart = date;
		HomeActivity.showPage(4);
	}
}
