/*
 * Opens the ComboBox activity from a SyncActivity, using 1190 both as the comboBoxType extra and
 * as the request code so the result can be matched on return; a failure to start it shows the
 * activity's toast instead.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.view.View;

class ComboBoxLauncher implements View.OnClickListener {

    final SyncActivity activity;

    ComboBoxLauncher(SyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(this.activity, ComboBox.class);
            intent.putExtra("comboBoxType", 1190);
            this.activity.startActivityForResult(intent, 1190);
        } catch (Throwable th) {
            GeneralFunctions.showToastSafe(SyncActivity.getToast(this.activity));
        }
    }
}
