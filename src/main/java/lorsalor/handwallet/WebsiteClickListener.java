/*
 * A click on its view hands off to the activity's selectWebsite; which view was clicked is
 * ignored.
 */
package lorsalor.handwallet;

import android.view.View;

class WebsiteClickListener implements View.OnClickListener {
    private final HandWalletActivity activity;

    WebsiteClickListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectWebsite();
    }
}
