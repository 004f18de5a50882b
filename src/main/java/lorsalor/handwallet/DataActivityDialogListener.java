/*
 * Dialog button handler for DataActivity. It dismisses the dialog, then calls
 * DataActivity.applyChanges with the captured items, the flag true and the two captured indexes.
 * It reloads the activity's data only when that call returns true.
 */
package lorsalor.handwallet;

import android.content.DialogInterface;

class DataActivityDialogListener implements DialogInterface.OnClickListener {
    private final DataActivity activity;
    private final ActionItem[] items;
    private final int firstIndex;
    private final int secondIndex;

    DataActivityDialogListener(DataActivity dataActivity, ActionItem[] items, int firstIndex, int secondIndex) {
        this.activity = dataActivity;
        this.items = items;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog closes whether applying succeeds or not.
        dialog.dismiss();
        if (DataActivity.applyChanges(this.activity, this.items, true, this.firstIndex, this.secondIndex)) {
            DataActivity.refreshData(this.activity);
        }
    }
}
