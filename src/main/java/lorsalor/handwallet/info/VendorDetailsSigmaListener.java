/*
 * Handles the vendor details panel menu. Actions 1 and 5 open ComboBox pickers whose request codes
 * match their types. Actions 2, 3 and 4 edit the panel button list held in AppGlobals as one
 * joined string: it is parsed, the selected entry is moved or removed, and the list is joined back
 * before the panel is rebuilt. Action 2 applies only when the selected position is above 0.
 */
package lorsalor.handwallet.info;

import android.content.Intent;

import java.util.ArrayList;

import lorsalor.handwallet.ComboBox;
import lorsalor.handwallet.GeneralFunctions;

import unnamed.ActionMenu;
import unnamed.ActionsItemListener;
import unnamed.AppGlobals;

class VendorDetailsSigmaListener implements ActionsItemListener {

    final VendorDetailsActivity activity;

    VendorDetailsSigmaListener(VendorDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ActionMenu source, int flags, int actionID) {
        ArrayList joined;

        Intent i = null;
        GeneralFunctions.logInfo("VendorDetailsActivity.ggg2.onItemClick","actionId="+actionID);

        if ( actionID == 1 ) {
            try {
                i = new Intent(activity, ComboBox.class);
                i.putExtra("comboBoxType", 1196);
                activity.startActivityForResult(i,
                        1196);
            } catch (Throwable ex2) {
                GeneralFunctions.showToastSafe(VendorDetailsActivity.getToastContext(activity));
                GeneralFunctions.logError2("VendorDetailsActivity.ggg2.onItemClick", ex2.toString());
            }
        } else if( (actionID == 2
                   && VendorDetailsActivity.getSelectedPanelItem(activity).position > 0 )
                || actionID == 3
                || actionID == 4 ) {
            // 2 moves the selected item back, 3 moves it forward, 4 removes it
            joined = GeneralFunctions.parseItemList(AppGlobals.vendorDetailsPanelButtons);
            // A forward move of the last item is skipped. With 4 entries, position 3 plus 1
            // exceeds the last index 3, so nothing changes and the panel is not rebuilt.
            if ( !(    actionID==3
                    && ((VendorDetailsActivity.getSelectedPanelItem(activity).position + 1) > (joined.size() - 1)) ) ) {
                // The entry is removed first and then reinserted one place back or forward, so a
                // move keeps the list size; for example, position 2 moving back lands at index 1.
                joined.remove(VendorDetailsActivity.getSelectedPanelItem(activity).position);
                if( actionID == 2 ){
                    joined.add(VendorDetailsActivity.getSelectedPanelItem(activity).position - 1,
                            VendorDetailsActivity.getSelectedPanelItem(activity));
                }else if( actionID == 3 ){
                    joined.add(VendorDetailsActivity.getSelectedPanelItem(activity).position + 1,
                            VendorDetailsActivity.getSelectedPanelItem(activity));
                }else{
                    // For a removal, nothing is reinserted; the removed item's type is reported
                    // along with the key "topTabsVendorDetails".
                    GeneralFunctions.onButtonRemovedFromPanel(activity,
                            VendorDetailsActivity.getSelectedPanelItem(activity).type,
                            "topTabsVendorDetails");
                }
                // The global string is rewritten before the panel is marked changed and rebuilt.
                AppGlobals.vendorDetailsPanelButtons = GeneralFunctions.joinEntries(joined);
                VendorDetailsActivity.setPanelChanged(activity, 1);
                VendorDetailsActivity.rebuildPanel(activity);
            }
        }else if( actionID == 5 ){
            try {
                i = new Intent(activity, ComboBox.class);
                i.putExtra("comboBoxType", 1143);
                activity.startActivityForResult(i,
                        1143);
            } catch (Throwable ex2) {
                GeneralFunctions.showToastSafe(VendorDetailsActivity.getToastContext(activity));
                GeneralFunctions.logError2("VendorDetailsActivity.ggg2.onItemClick", ex2.toString());
            }
        }
    }
}
