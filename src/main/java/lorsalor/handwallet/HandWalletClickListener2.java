/*
 * Only while the activity's current mode is 10, a click switches it to mode 3 and refreshes the
 * page from 0; in any other mode the click does nothing.
 */
package lorsalor.handwallet;

import android.view.View;

class HandWalletClickListener2 implements View.OnClickListener {
    final HandWalletActivity activity;

    HandWalletClickListener2 (HandWalletActivity handWalletActivity) {
        this.activity = handWalletActivity;
    }

    @Override
    public void onClick(View view) {
        if (HandWalletActivity.getCurrentMode(this.activity) == 10) {
            HandWalletActivity.switchToMode(this.activity, 3);
            HandWalletActivity.refreshPage(this.activity, 0);
        }
    }
}
