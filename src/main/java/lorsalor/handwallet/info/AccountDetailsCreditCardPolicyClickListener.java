/*
 * Forwards every click on its attached view to the credit card policy screen's static button
 * handler, passing the activity captured at construction; the clicked view itself is not used.
 */
package lorsalor.handwallet.info;

import android.view.View;

class AccountDetailsCreditCardPolicyClickListener implements View.OnClickListener
{
    final AccountDetailsCreditCardPolicyActivity activity;

    AccountDetailsCreditCardPolicyClickListener(AccountDetailsCreditCardPolicyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        AccountDetailsCreditCardPolicyActivity.onButtonClicked(activity);
    }
}
