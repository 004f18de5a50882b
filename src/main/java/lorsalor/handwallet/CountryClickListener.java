/*
 * Hands a tap on the country control to HandWalletActivity.selectCountry; it keeps no state.
 */
package lorsalor.handwallet;

import android.view.View;

class CountryClickListener implements View.OnClickListener {
    private final HandWalletActivity activity;

    CountryClickListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectCountry();
    }
}
