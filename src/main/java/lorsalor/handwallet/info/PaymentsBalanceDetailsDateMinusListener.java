package lorsalor.handwallet.info;

import android.view.View;

/** The balance screen's date steps to the day before. */
class PaymentsBalanceDetailsDateMinusListener implements View.OnClickListener {
	final PaymentsBalanceDetailsActivity activity;

	PaymentsBalanceDetailsDateMinusListener(PaymentsBalanceDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PaymentsBalanceDetailsActivity.stepDay(activity, -1);
	}
}
