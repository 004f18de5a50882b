/*
 * Click handler that ignores the clicked view and forwards each click to
 * VendorDetailsActivity.editVendor for the held activity.
 */
package lorsalor.handwallet.info;

import android.view.View;

class VendorEditClickListener implements View.OnClickListener {
    final VendorDetailsActivity activity;

    VendorEditClickListener(VendorDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VendorDetailsActivity.editVendor(this.activity);
    }
}
