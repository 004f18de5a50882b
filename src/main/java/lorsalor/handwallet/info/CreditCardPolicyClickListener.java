/*
 * Forwards a click on the policy button to
 * AccountDetailsCreditCardPolicyActivity.onPolicyButtonClick for the stored activity; the view is
 * not used.
 */
package lorsalor.handwallet.info;

import android.view.View;

class CreditCardPolicyClickListener implements View.OnClickListener {

    final AccountDetailsCreditCardPolicyActivity activity;

    CreditCardPolicyClickListener(AccountDetailsCreditCardPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountDetailsCreditCardPolicyActivity.onPolicyButtonClick(activity);
    }
}
