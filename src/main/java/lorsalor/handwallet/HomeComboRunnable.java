/*
 * Opens the ComboBox activity with comboBoxType 1138 after HomeActivity.prepareForComboBox, and
 * uses 1138 as the request code too so the result can be matched.
 */
package lorsalor.handwallet;

import android.content.Intent;

class HomeComboRunnable implements Runnable {
    final HomeActivity activity;

    HomeComboRunnable (HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.activity, ComboBox.class);
        intent.putExtra("comboBoxType", 1138);
        HomeActivity.prepareForComboBox(this.activity);
        this.activity.startActivityForResult(intent, 1138);
    }
}
