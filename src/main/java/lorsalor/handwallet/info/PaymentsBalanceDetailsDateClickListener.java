package lorsalor.handwallet.info;

import android.view.View;

/** The balance screen: the date opens the date dialog. */
class PaymentsBalanceDetailsDateClickListener implements View.OnClickListener {
	final PaymentsBalanceDetailsActivity activity;

	PaymentsBalanceDetailsDateClickListener(PaymentsBalanceDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(PaymentsBalanceDetailsActivity.DATE_DIALOG_ID);
	}
}
