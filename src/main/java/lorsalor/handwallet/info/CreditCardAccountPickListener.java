package lorsalor.handwallet.info;

import android.content.DialogInterface;

/** The account a card's charges go to, picked from the list of the other accounts. */
class CreditCardAccountPickListener implements DialogInterface.OnClickListener {
	final AccountDetailsCreditCardPolicyActivity activity;

	CreditCardAccountPickListener(AccountDetailsCreditCardPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.pickAccount(which);
	}
}
