/*
 * Dialog button listener that holds a PreferencesBackup screen. Its onClick takes no action for
 * any button.
 */
package lorsalor.handwallet;

import android.content.DialogInterface;

class PreferencesBackupClickListener implements DialogInterface.OnClickListener {
  private final PreferencesBackup prefs;

  PreferencesBackupClickListener(PreferencesBackup listener) {
    prefs = listener;
  }

  @Override
  public void onClick(DialogInterface v, int buttonId) {
  }
}
