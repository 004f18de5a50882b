package lorsalor.handwallet.info;

import android.view.View;

/** The policy screen's button to the days the card's charges are not made. */
class CreditCardGapsClickListener implements View.OnClickListener {
	final AccountDetailsCreditCardPolicyActivity activity;

	CreditCardGapsClickListener(AccountDetailsCreditCardPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openGaps();
	}
}
