/*
 * When the account is not locked, a click loads the account list and shows the selector; a locked
 * account skips both steps. In either case the account view is updated afterwards.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class PaymentsAccountClickListener implements View.OnClickListener {

    final PaymentsActivity activity;

    PaymentsAccountClickListener(PaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GeneralFunctions.logInfo("mAccountID.onClick", "start");
        if (!PaymentsActivity.isAccountLocked(activity)) {
            PaymentsActivity.loadAccounts(activity);
            PaymentsActivity.showAccountSelector(activity);
        }
        PaymentsActivity.updateAccountView(activity);
    }
}
