package lorsalor.handwallet.info;

import android.view.View;

/** The balance screen's date steps to the next day. */
class PaymentsBalanceDetailsDatePlusListener implements View.OnClickListener {
	final PaymentsBalanceDetailsActivity activity;

	PaymentsBalanceDetailsDatePlusListener(PaymentsBalanceDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PaymentsBalanceDetailsActivity.stepDay(activity, 1);
	}
}
