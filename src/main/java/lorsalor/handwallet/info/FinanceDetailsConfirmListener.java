package lorsalor.handwallet.info;

import android.view.View;

/** The finance screen's confirm (saves the row and hands it back) or cancel. */
class FinanceDetailsConfirmListener implements View.OnClickListener {
	final FinanceDetailsActivity activity;
	final boolean confirm;

	FinanceDetailsConfirmListener(FinanceDetailsActivity activity, boolean confirm) {
		this.activity = activity;
		this.confirm = confirm;
	}

	@Override
	public void onClick(View v) {
		activity.close(confirm);
	}
}
