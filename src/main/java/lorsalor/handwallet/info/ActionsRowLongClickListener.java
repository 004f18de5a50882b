/*
 * Long-click listener tied by the adapter to one row id. It logs that id, asks the adapter's
 * activity to show the row menu at the clicked view, and returns true so the long click is
 * consumed.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class ActionsRowLongClickListener implements View.OnLongClickListener {
    final ActionRowAdapter owner;
    final long rowId;

    ActionsRowLongClickListener(ActionRowAdapter owner, long rowId) {
        this.owner = owner;
        this.rowId = rowId;
    }

    @Override
    public boolean onLongClick(View view) {
        GeneralFunctions.logInfo("ActionsActivity.action_row_main.onLongClick", "bv_rowID=" + this.rowId);
        ActionsActivity.showRowMenu(owner.activity, view, this.rowId);
        return true;
    }
}
