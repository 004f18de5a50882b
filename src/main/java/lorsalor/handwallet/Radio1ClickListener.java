/*
 * A click on the first radio button records choice 1 in the activity's radioState, then has the
 * activity show that choice as selected.
 */
package lorsalor.handwallet;

import android.view.View;

class Radio1ClickListener implements View.OnClickListener {
    private final HandWalletActivity activity;

    Radio1ClickListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.radioState = 1;
        activity.setRadio1Enabled();
    }
}
