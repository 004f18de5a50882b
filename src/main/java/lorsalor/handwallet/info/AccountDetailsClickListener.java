/*
 * Routes a primary-button click to AccountDetailsActivity.onPrimaryButtonClick with the activity
 * held since construction; the clicked view plays no part.
 */
package lorsalor.handwallet.info;

import android.view.View;

class AccountDetailsClickListener implements View.OnClickListener {

    final AccountDetailsActivity activity;

    AccountDetailsClickListener(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountDetailsActivity.onPrimaryButtonClick(activity);
    }
}
