/*
 * Hands a click on a balance row to PaymentsAdapter.dispatchBalanceRowClick with its adapter,
 * passing the clicked row view itself.
 */
package lorsalor.handwallet.info;

import android.view.View;

/** A balance row opens its menu (PaymentsAdapter.onBalanceRowClick). */
class BalanceRowClickListener implements View.OnClickListener {
	final PaymentsAdapter adapter;

	BalanceRowClickListener(PaymentsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		PaymentsAdapter.dispatchBalanceRowClick(adapter, v);
	}
}
