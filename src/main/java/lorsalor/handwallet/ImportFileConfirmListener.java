/*
 * Confirm-button handler for importing a database file. It copies the chosen file onto the app's
 * database path. It then either reports success to the import screen, or shows an error toast and
 * resets settings.
 */
package lorsalor.handwallet;

import android.content.DialogInterface;

import java.io.File;

class ImportFileConfirmListener implements DialogInterface.OnClickListener {
  private final ImportActivity activity;
  private final File file;

  ImportFileConfirmListener(ImportActivity activity, File file) {
    this.activity = activity;
    this.file = file;
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    String newDbPath = GeneralFunctions.getDbPath(activity.getBaseContext());
    GeneralFunctions.prepareForDbChange();
    int rc = GeneralFunctions.copyDatabase(activity, "5", null, file.getPath(), null, newDbPath).resultCode;
    // A negative result code means the copy failed; zero or a positive code counts as success.
    if (rc < 0) {
      GeneralFunctions.showSafeToast(1295, ImportActivity.getToast(activity));
      GeneralFunctions.resetSettings(activity);
    } else {
      ImportActivity.onImportDone(activity);
    }
  }
}
