package lorsalor.handwallet.info;

import android.view.View;

/** The statement's balance button: a balance on a day the user picks. */
class PaymentsBalanceClickListener implements View.OnClickListener {
	final PaymentsActivity activity;

	PaymentsBalanceClickListener(PaymentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openBalance(false);
	}
}
