/*
 * Click handler that ignores the clicked view and forwards each click to
 * VendorDetailsActivity.deleteVendor for the held activity.
 */
package lorsalor.handwallet.info;

import android.view.View;

class VendorDeleteClickListener implements View.OnClickListener {
    final VendorDetailsActivity activity;

    VendorDeleteClickListener(VendorDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VendorDetailsActivity.deleteVendor(this.activity);
    }
}
