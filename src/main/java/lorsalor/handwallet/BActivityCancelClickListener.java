package lorsalor.handwallet;

import android.view.View;

/** The fingerprint screen's cancel button: closes it without unlocking. */
class BActivityCancelClickListener implements View.OnClickListener {
    private final BActivity owner;

    BActivityCancelClickListener(BActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
