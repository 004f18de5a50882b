/*
 * Decides what a tap on an account entry opens, using the account type and the currency type code.
 * Type 6 opens the general details screen, as do currency type codes 1 and 3. A type 2 account
 * whose id is above 10000 opens the cash details screen. Anything else shows message 287 as a
 * toast.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class AccountDetailsEntryClickListener implements View.OnClickListener {

    final AccountDetailsActivity activity;

    AccountDetailsEntryClickListener(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AccountDetailsActivity.getAccountType(activity) == 6) {
            AccountDetailsActivity.openDetails(activity);
        } else {
            if (GeneralFunctions.getCurrencyTypeCode(AccountDetailsActivity.getCurrencyCode(activity), GeneralFunctions.defaultDigits) == 1) {
                AccountDetailsActivity.openDetails(activity);
            } else if (GeneralFunctions.getCurrencyTypeCode(AccountDetailsActivity.getCurrencyCode(activity), GeneralFunctions.defaultDigits)
                    == 3) {
                AccountDetailsActivity.openDetails(activity);
            } else {
                // Both conditions must hold; for example, a type 2 account with id exactly 10000
                // fails the strict comparison and falls through to the toast.
                if (AccountDetailsActivity.getAccountType(activity) == 2
                        && AccountDetailsActivity.getAccountId(activity) > 10000L) {
                    AccountDetailsActivity.openCashDetails(activity);
                } else {
                    GeneralFunctions.showSafeToast(287, AccountDetailsActivity.getToastContext(activity));
                }
            }
        }
    }
}
