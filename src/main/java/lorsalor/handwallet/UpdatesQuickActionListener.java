/*
 * Handles the quick-action menu for an item on the updates screen's panel. Families 1 and 5 open
 * ComboBox pickers whose request codes match their comboBoxType. Families 2 to 4 edit the panel's
 * item list, which is kept in AppGlobals.updatesPanelItems as one joined string. An edit parses
 * that string, moves or removes the selected item, joins the list again, and rebuilds and
 * refreshes the panel. Other families do nothing.
 */
package lorsalor.handwallet;

import android.content.Intent;

import java.util.ArrayList;

import unnamed.ActionMenu;
import unnamed.ActionsItemListener;
import unnamed.AppGlobals;

class UpdatesQuickActionListener implements ActionsItemListener {
    final UpdatesActivity activity;

    UpdatesQuickActionListener(UpdatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ActionMenu menu, int neighborInPanel, int family) {
        GeneralFunctions.logInfo("UpdatesActivity.ggg.onItemClick", "actionId=" + family);
        // The condition below reads as (family 2 with position above 0) or family 3 or family 4,
        // because && binds tighter than ||. The item at position 0 has no earlier slot to move
        // back to.
        if (family == 1) {
            try {
                Intent intent = new Intent(this.activity, ComboBox.class);
                intent.putExtra("comboBoxType", 1217);
                this.activity.startActivityForResult(intent, 1217);
            } catch (Throwable e) {
                GeneralFunctions.showToastSafe(UpdatesActivity.getToast(this.activity));
                GeneralFunctions.logError2("UpdatesActivity.ggg.onItemClick", e.toString());
            }

        } else if (family == 2 && UpdatesActivity.getSelectedItem(this.activity).position > 0 ||
                family == 3 || family == 4) {
            // 2 moves the item back, 3 moves it forward, 4 removes it from the panel
            ArrayList itemList2 = GeneralFunctions.parseItemList(AppGlobals.updatesPanelItems);
            boolean flagContinue = true ;
            // Family 3 stops when the item is already last. With 4 items, position 3 gives 4 > 3.
            if (family == 3 &&
                    UpdatesActivity.getSelectedItem(this.activity).position + 1 > itemList2.size() - 1) {
                flagContinue = false;
            }
            // The position must index the parsed list. A stale position, or a stop from the check
            // above, cancels the edit without a message.
            if (UpdatesActivity.getSelectedItem(this.activity).position >= 0 &&
                    UpdatesActivity.getSelectedItem(this.activity).position < itemList2.size() && flagContinue) {
                flagContinue = true;
            } else {
                flagContinue = false;
            }
            if (flagContinue) {
                // The item is removed first and then inserted into the shorter list. With A,B,C,D
                // and C at position 2, moving back gives A,B,D and then A,C,B,D; moving forward
                // gives A,B,D and then A,B,D,C.
                itemList2.remove(UpdatesActivity.getSelectedItem(this.activity).position);
                if (family == 2) {
                    itemList2.add(UpdatesActivity.getSelectedItem(this.activity).position - 1, UpdatesActivity.getSelectedItem(this.activity));
                } else if (family == 3) {
                    itemList2.add(UpdatesActivity.getSelectedItem(this.activity).position + 1, UpdatesActivity.getSelectedItem(this.activity));
                } else {
                    // Family 4 leaves the item out and reports its type with the key
                    // "downTabsUpdates".
                    GeneralFunctions.onButtonRemovedFromPanel(this.activity, UpdatesActivity.getSelectedItem(this.activity).type, "downTabsUpdates");
                }
                // The list is stored before the rebuild, so the panel is built from the new order.
                AppGlobals.updatesPanelItems = GeneralFunctions.joinEntries(itemList2);
                UpdatesActivity.rebuildPanel(this.activity);
                UpdatesActivity.refreshPanel(this.activity);
            }

        } else if (family == 5) {
            // Family 5 mirrors family 1, with comboBoxType and request code 1218.
            try {
                Intent intent = new Intent(this.activity, ComboBox.class);
                intent.putExtra("comboBoxType", 1218);
                this.activity.startActivityForResult(intent, 1218);
            } catch (Throwable e) {
                GeneralFunctions.showToastSafe(UpdatesActivity.getToast(this.activity));
                GeneralFunctions.logError2("UpdatesActivity.ggg.onItemClick", e.toString());
            }
        }
    }
}
