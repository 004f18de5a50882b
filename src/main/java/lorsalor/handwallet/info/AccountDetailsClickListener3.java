/*
 * Forwards every click on its view to the account details screen's static button handler, passing
 * the activity stored at construction and ignoring which view was clicked.
 */
package lorsalor.handwallet.info;

import android.view.View;

class AccountDetailsClickListener3 implements View.OnClickListener
{
    final AccountDetailsActivity activity;

    AccountDetailsClickListener3(AccountDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        AccountDetailsActivity.onButtonClicked(activity);
    }
}
