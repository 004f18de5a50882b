package lorsalor.handwallet.info;

import unnamed.ActionMenu;
import unnamed.ActionsItemListener;

/** A balance row's menu: 1 sets the balance on the row's day, 2 deletes a stated balance. */
class PaymentsBalanceMenuListener implements ActionsItemListener {
	final PaymentsActivity activity;

	PaymentsBalanceMenuListener(PaymentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(ActionMenu menu, int position, int actionId) {
		if (actionId == 1)
			activity.openBalance(true);
		else if (actionId == 2)
			activity.deleteBalance();
	}
}
