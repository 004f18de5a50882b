/*
 * Per-row click handler bound to one row id. It logs the click and stamps the current time. It
 * then either toggles the row's selection or opens row menu 10 for it.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class ActionsActivityRowClickListener implements View.OnClickListener {

    final ActionRowAdapter holder;

    final long rowId;

    ActionsActivityRowClickListener(ActionRowAdapter holder, long rowId) {
        this.holder = holder;
        this.rowId = rowId;
    }

    @Override
    public void onClick(View v) {
        GeneralFunctions.logInfo("ActionsActivity.action_row_main.onClick","bv_rowID="+rowId);
        GeneralFunctions.storeCurrentTime();

        // In selection mode, a tap only flips this row's selected state; the row menu appears only
        // outside selection mode.
        if( ActionsActivity.isSelectionMode(holder.activity) ){
            ActionsActivity.toggleRowSelection(holder.activity, v, rowId);
        }else{
            ActionsActivity.showRowMenu(holder.activity, 10,
                    v, rowId);
        }
    }
}
