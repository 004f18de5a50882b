package lorsalor.handwallet.info;

import android.content.DialogInterface;

/** The account picked in the statement's account list is shown. */
class PaymentsAccountPickListener implements DialogInterface.OnClickListener {
	final PaymentsActivity activity;

	PaymentsAccountPickListener(PaymentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.pickAccount(which);
	}
}
