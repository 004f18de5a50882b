/*
 * Click listener that passes each click on its view to the static save handler of the credit-card
 * policy activity it holds.
 */
package lorsalor.handwallet.info;

import android.view.View;

class AccountCreditCardPolicyClickListener implements View.OnClickListener {
    final AccountDetailsCreditCardPolicyActivity activity;

    AccountCreditCardPolicyClickListener(AccountDetailsCreditCardPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AccountDetailsCreditCardPolicyActivity.onSaveClick(this.activity);
    }
}
