package lorsalor.handwallet;

import android.view.View;

class Radio1LabelClickListener implements View.OnClickListener {
    private final HandWalletActivity activity;

    Radio1LabelClickListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    /** The label beside the first radio selects it too. */
    @Override
    public void onClick(View v) {
        activity.radioState = 1;
        activity.setRadio1Enabled();
    }
}
