/*
 * Passes every click on its view to the secondary action of the account details activity given to
 * the constructor.
 */
package lorsalor.handwallet.info;

import android.view.View;

class AccountDetailsSecondClickListener implements View.OnClickListener {
    final AccountDetailsActivity activity;

    AccountDetailsSecondClickListener(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AccountDetailsActivity.onSecondaryAction(this.activity);
    }
}
