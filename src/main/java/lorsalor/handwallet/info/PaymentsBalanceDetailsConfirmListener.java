package lorsalor.handwallet.info;

import android.view.View;

/** The balance screen: confirm saves the balance and closes the screen. */
class PaymentsBalanceDetailsConfirmListener implements View.OnClickListener {
	final PaymentsBalanceDetailsActivity activity;

	PaymentsBalanceDetailsConfirmListener(PaymentsBalanceDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirm();
	}
}
