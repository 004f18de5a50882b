/*
 * Forwards a click on the action button to AccountDetailsActivity.onActionButtonClick, passing the
 * activity captured at construction; the clicked view is ignored.
 */
package lorsalor.handwallet.info;

import android.view.View;

class AccountDetailsActionClickListener implements View.OnClickListener {

    final AccountDetailsActivity activity;

    AccountDetailsActionClickListener(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountDetailsActivity.onActionButtonClick(activity);
    }
}
