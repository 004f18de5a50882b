package lorsalor.handwallet.info;

import android.content.DialogInterface;

/** The currency picked for the account (position in the currency table's ids). */
class AccountCurrencyPickListener implements DialogInterface.OnClickListener {
	final AccountDetailsActivity activity;
	final int[] ids;

	AccountCurrencyPickListener(AccountDetailsActivity activity, int[] ids) {
		this.activity = activity;
		this.ids = ids;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which >= 0 && which < ids.length)
			activity.setCurrency(ids[which]);
	}
}
