/*
 * Opens the ComboBox activity with comboBoxType 1155 from the import screen, using the same value
 * as request code so the returned result can be matched.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.view.View;

class ImportComboClickListener implements View.OnClickListener {
    final ImportActivity activity;

    ImportComboClickListener (ImportActivity importActivity) {
        this.activity = importActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(this.activity, ComboBox.class);
            intent.putExtra("comboBoxType", 1155);
            this.activity.startActivityForResult(intent, 1155);
        } catch (Exception e) {
            // If the launch throws, showSafeToast is called with 286 and the activity's toast
            // object, so the click fails quietly instead of crashing.
            GeneralFunctions.showSafeToast(286, ImportActivity.getToast(this.activity));
        }
    }
}
