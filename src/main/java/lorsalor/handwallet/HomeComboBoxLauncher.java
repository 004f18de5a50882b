/*
 * Opens ComboBox with type 1168 for HomeActivity after calling prepareComboBox, and uses 1168 as
 * the request code as well.
 */
package lorsalor.handwallet;

import android.content.Intent;

class HomeComboBoxLauncher implements Runnable { final HomeActivity activity;
    HomeComboBoxLauncher(HomeActivity activity) { this.activity = activity; }
    @Override public void run() { Intent comboBoxIntent = new Intent(activity, ComboBox.class); comboBoxIntent.putExtra("comboBoxType", 1168); HomeActivity.prepareComboBox(activity); activity.startActivityForResult(comboBoxIntent, 1168); } }
