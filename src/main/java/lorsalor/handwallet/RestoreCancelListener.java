/*
 * Dialog button listener that closes the restore import activity by calling finish, whatever
 * button index it receives.
 */
package lorsalor.handwallet;

import android.content.DialogInterface;

class RestoreCancelListener implements DialogInterface.OnClickListener {
  private final ImportActivityRestore activity;

  RestoreCancelListener(ImportActivityRestore activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    activity.finish();
  }
}
