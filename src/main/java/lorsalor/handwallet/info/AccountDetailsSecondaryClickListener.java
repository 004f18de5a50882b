/*
 * Hands a secondary-button click to AccountDetailsActivity.onSecondaryButtonClick for the activity
 * stored at construction; the view argument is unused.
 */
package lorsalor.handwallet.info;

import android.view.View;

class AccountDetailsSecondaryClickListener implements View.OnClickListener {

    final AccountDetailsActivity activity;

    AccountDetailsSecondaryClickListener(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountDetailsActivity.onSecondaryButtonClick(activity);
    }
}
