package lorsalor.handwallet;

import android.view.View;

class HandWalletSkipClickListener implements View.OnClickListener {
    private final HandWalletActivity activity;
    HandWalletSkipClickListener(final HandWalletActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View arg0) {
        // The log step is wrapped on its own, so an error reading the flipper cannot stop the jump
        // to page 1.
        try {
            GeneralFunctions.logInfo("HandWalletActivity.skipClick", "displyedChild=" + HandWalletActivity.getPageFlipper(activity).getDisplayedChild());
        }
        catch (Throwable t) {
            GeneralFunctions.logInfo("HandWalletActivity.skipClick", t.toString());
        }
        HandWalletActivity.goToPage(activity, 1);
    }

}
