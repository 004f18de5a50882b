/*
 * Menu item listener for the actions screen. Actions 1 and 5 open a ComboBox activity for a
 * result. Actions 2, 3 and 4 move the selected row up, move it down, or remove it within one of
 * two panel lists that are kept as joined strings in AppGlobals. An actionType of 2 selects the
 * secondary list and request code, and any other value selects the primary ones. After a change,
 * the list is stored back, the activity is marked dirty and its list is redrawn.
 */
package lorsalor.handwallet.info;

import android.content.Intent;

import java.util.ArrayList;

import lorsalor.handwallet.ComboBox;
import lorsalor.handwallet.GeneralFunctions;

import unnamed.ActionsItemListener;
import unnamed.ActionMenu;
import unnamed.AppGlobals;

class ActionsItemClickListener implements ActionsItemListener {
    final ActionsActivity activity;
    final int actionType;
    final String text;

    ActionsItemClickListener(ActionsActivity activity, int actionType, String text) {
        this.activity = activity;
        this.actionType = actionType;
        this.text = text;
    }

    @Override
    public void onItemClick(ActionMenu menuView, int index, int actionId) {
        ArrayList panelList;
        GeneralFunctions.logInfo("ActionsActivity.ggg.onItemClick", "actionId=" + actionId);
        // Action 1 picks 1221 or 1124 by actionType and uses the same number as both comboBoxType
        // and the request code, which startActivityForResult hands back to onActivityResult.
        if (actionId == 1) {
            try {
                Intent intent = new Intent(this.activity, ComboBox.class);
                if (this.actionType == 2) {
                    intent.putExtra("comboBoxType", 1221);
                    this.activity.startActivityForResult(intent, 1221);
                } else {
                    intent.putExtra("comboBoxType", 1124);
                    this.activity.startActivityForResult(intent, 1124);
                }
            } catch (Throwable e) {
                GeneralFunctions.showToastSafe(ActionsActivity.getToast(this.activity));
            }
            return;
        } else if ((actionId != 2 || ActionsActivity.getSelectedRow(this.activity).position <= 0) && actionId != 3 && actionId != 4) {
            if (actionId == 5) {
                try {
                    Intent intent = new Intent(this.activity, ComboBox.class);
                    intent.putExtra("comboBoxType", 1172);
                    this.activity.startActivityForResult(intent, 1172);
                    return;
                } catch (Throwable e) {
                    GeneralFunctions.showToastSafe(ActionsActivity.getToast(this.activity));
                    GeneralFunctions.logError2("ActionsActivity.ggg.onItemClick", e.toString());
                    return;
                }
            }
            return;
        }
        // Move the selected row up or down, or remove it, then store the panel list again
        if (this.actionType == 2) {
            panelList = GeneralFunctions.parseItemList(AppGlobals.itemListSecondary);
        } else {
            panelList = GeneralFunctions.parseItemList(AppGlobals.itemListPrimary);
        }
        // Moving down needs a next slot: position 3 in a list of 4 fails, because 3 + 1 is greater
        // than the last index, 3.
        boolean indexOk = (actionId != 3 || ActionsActivity.getSelectedRow(this.activity).position + 1 <= panelList.size() - 1);
        // Any position outside 0 to size - 1 also cancels the change, so the remove below only
        // ever runs with a valid index.
        if (ActionsActivity.getSelectedRow(this.activity).position < 0 || ActionsActivity.getSelectedRow(this.activity).position >= panelList.size()) {
            indexOk = false;
        }
        if (indexOk) {
            // The row is removed and then the selected row is inserted one index lower or higher;
            // for example, position 2 moved up lands at index 1.
            panelList.remove(ActionsActivity.getSelectedRow(this.activity).position);
            if (actionId == 2) {
                panelList.add(ActionsActivity.getSelectedRow(this.activity).position - 1, ActionsActivity.getSelectedRow(this.activity));
            } else if (actionId == 3) {
                panelList.add(ActionsActivity.getSelectedRow(this.activity).position + 1, ActionsActivity.getSelectedRow(this.activity));
            } else {
                // Action 4 only removes the row and reports the removal, passing this listener's
                // text.
                GeneralFunctions.onButtonRemovedFromPanel(this.activity, ActionsActivity.getSelectedRow(this.activity).type, this.text);
            }
            if (this.actionType == 2) {
                AppGlobals.itemListSecondary = GeneralFunctions.joinEntries(panelList);
            } else {
                AppGlobals.itemListPrimary = GeneralFunctions.joinEntries(panelList);
            }
            // The dirty flag 1 and the list redraw follow only a valid change; an invalid position
            // leaves the stored strings unchanged.
            ActionsActivity.markDirty(this.activity, 1);
            ActionsActivity.updateList(this.activity);
        }
    }
}
