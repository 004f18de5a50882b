/*
 * Passes every click on its view to the primary action of the account details activity given at
 * construction.
 */
package lorsalor.handwallet.info;

import android.view.View;

class AccountDetailsClickListener2 implements View.OnClickListener {
    final AccountDetailsActivity activity;

    AccountDetailsClickListener2(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AccountDetailsActivity.onPrimaryAction(this.activity);
    }
}
