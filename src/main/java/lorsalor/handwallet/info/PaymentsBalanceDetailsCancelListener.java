package lorsalor.handwallet.info;

import android.view.View;

/** The balance screen: cancel closes the screen without saving. */
class PaymentsBalanceDetailsCancelListener implements View.OnClickListener {
	final PaymentsBalanceDetailsActivity activity;

	PaymentsBalanceDetailsCancelListener(PaymentsBalanceDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cancel();
	}
}
