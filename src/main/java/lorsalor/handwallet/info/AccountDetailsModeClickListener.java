/*
 * On any click, sets the account details screen's mode to the fixed value 9 through its static
 * setter, ignoring the clicked view.
 */
package lorsalor.handwallet.info;

import android.view.View;

class AccountDetailsModeClickListener implements View.OnClickListener
{
    final AccountDetailsActivity activity;

    AccountDetailsModeClickListener(AccountDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        AccountDetailsActivity.setMode(activity, 9);
    }
}
