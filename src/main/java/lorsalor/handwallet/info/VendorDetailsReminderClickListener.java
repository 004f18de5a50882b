/*
 * Builds a new action menu of reminder items on each click, stores it on the vendor details
 * activity, and shows it anchored to the clicked view.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.R;

import unnamed.ActionMenu;

class VendorDetailsReminderClickListener  implements View.OnClickListener
{
    final VendorDetailsActivity activity;

    VendorDetailsReminderClickListener(VendorDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // A fresh menu replaces the stored one on every click, so reminder items never pile up
        // from earlier clicks.
        VendorDetailsActivity.setActionMenu(activity, new ActionMenu(this.activity, 0));
        GeneralFunctions.addPanelItems(this.activity,  VendorDetailsActivity.getActionMenu(activity),R.drawable.reminder, VendorDetailsActivity.getReminderItems(activity), VendorDetailsActivity.getReminderListener(activity));
        // The menu is read back from the activity, and it is styled and shown only when that
        // stored reference is non-null.
        if( VendorDetailsActivity.getActionMenu(activity) !=null) {
            VendorDetailsActivity.getActionMenu(activity).setAnimStyle(5);
            VendorDetailsActivity.getActionMenu(activity).show(890, v);
        }
    }
}
