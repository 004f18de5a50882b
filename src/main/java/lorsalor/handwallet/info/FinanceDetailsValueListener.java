package lorsalor.handwallet.info;

import android.view.View;

/** The finance's value of the shown day is set from the field. */
class FinanceDetailsValueListener implements View.OnClickListener {
	final FinanceDetailsActivity activity;

	FinanceDetailsValueListener(FinanceDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setValue();
	}
}
