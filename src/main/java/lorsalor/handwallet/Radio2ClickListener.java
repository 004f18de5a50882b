/*
 * A click on the second radio button records choice 2 in the activity's radioState, then has the
 * activity show that choice as selected.
 */
package lorsalor.handwallet;

import android.view.View;

class Radio2ClickListener implements View.OnClickListener {
    private final HandWalletActivity activity;

    Radio2ClickListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.radioState = 2;
        activity.setRadio2Enabled();
    }
}
