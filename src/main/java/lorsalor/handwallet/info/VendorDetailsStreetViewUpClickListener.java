/*
 * Raises the vendor street view pitch by 10 on each click and redraws the view. The new pitch is
 * stored before updateStreetView runs, so two clicks from 0 give a pitch of 20.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class VendorDetailsStreetViewUpClickListener implements View.OnClickListener
{
    final VendorDetailsActivity activity;

    VendorDetailsStreetViewUpClickListener(VendorDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        GeneralFunctions.logInfo("VendorDetailsActivity.streetview_up.onClick", "start");
        VendorDetailsActivity.setStreetViewPitch(activity, VendorDetailsActivity.getStreetViewPitch(activity)+10);
        VendorDetailsActivity.updateStreetView(activity);
    }
}
