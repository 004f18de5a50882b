/*
 * Dialog button handler for UpdatesActivity whose onClick takes no action for any button.
 */
package lorsalor.handwallet;

import android.content.DialogInterface;

class UpdatesDialogListener implements DialogInterface.OnClickListener {

    final UpdatesActivity updatesActivity;

    UpdatesDialogListener(UpdatesActivity updatesActivity) {
        this.updatesActivity = updatesActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
    }
}
