package lorsalor.handwallet.info;

import android.view.View;

/** A balance row's checkbox acts as its row (its parent row holds the record index). */
class BalanceCheckboxClickListener implements View.OnClickListener {
	final PaymentsAdapter adapter;

	BalanceCheckboxClickListener(PaymentsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		PaymentsAdapter.dispatchBalanceRowClick(adapter, (View) v.getParent());
	}
}
