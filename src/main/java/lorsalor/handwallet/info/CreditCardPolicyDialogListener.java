/*
 * Opens dialog 1 on click, but only while the credit card policy activity reports itself editable;
 * otherwise the click does nothing at all.
 */
package lorsalor.handwallet.info;

import android.view.View;

class CreditCardPolicyDialogListener implements View.OnClickListener {

    final AccountDetailsCreditCardPolicyActivity activity;

    CreditCardPolicyDialogListener(AccountDetailsCreditCardPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AccountDetailsCreditCardPolicyActivity.isEditable(activity)) {
            activity.showDialog(1);
        }
    }
}
