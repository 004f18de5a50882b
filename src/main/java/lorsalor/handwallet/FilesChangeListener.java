/*
 * Reacts to the show-in-gallery checkbox on the files preferences screen by removing or creating a
 * .nomedia marker in the storage folder. Checking the box deletes the marker, and unchecking it
 * creates one. Each direction uses the document tree in storageUri when storage mode 3 is active
 * on Lollipop or later, and a plain File under the storage path otherwise. Outcomes are reflected
 * back through setNomediaChecked, and failures show a toast.
 */
package lorsalor.handwallet;

import android.net.Uri;
import android.os.Build;
import android.preference.Preference;

import java.io.File;

class FilesChangeListener implements Preference.OnPreferenceChangeListener {
  private final PreferencesFiles prefs;

  FilesChangeListener(PreferencesFiles listener) {
    this.prefs = listener;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    Boolean isChecked = (Boolean) newValue;
    if (isChecked != null) {
      boolean value = isChecked.booleanValue();
      // Turning null into an empty string lets the length checks below run without a null check.
      if (unnamed.AppGlobals.storageUri == null)
        unnamed.AppGlobals.storageUri = "";
      if (value) {
        // The document-tree route is taken only when a tree URI has been stored; an empty URI
        // falls through to the File route.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && unnamed.AppGlobals.storageMode == 3 && unnamed.AppGlobals.storageUri.length() > 0) {
          try {
            Uri treeUri = Uri.parse(unnamed.AppGlobals.storageUri);
            unnamed.DocumentFile treeDocument = unnamed.DocumentFile.fromTreeUri(prefs, treeUri);
            unnamed.DocumentFile uriNomedia = treeDocument.findFile(".nomedia");
            // If the tree has no marker, the handler returns without touching the check state.
            if (uriNomedia == null) {
              return true;
            }
            boolean deleted = uriNomedia.delete();

            if (deleted) {
              PreferencesFiles.setNomediaChecked(prefs, true);
              unnamed.StorageAccessUtils.refreshGallery(prefs, unnamed.AppGlobals.storagePath);
            } else {
              // A failed delete forces the box back off, because the marker still exists.
              PreferencesFiles.setNomediaChecked(prefs, false);
              GeneralFunctions.showSafeToast(286,
                  PreferencesFiles.getToast(prefs));
            }
          } catch (Throwable t3) {
            PreferencesFiles.setNomediaChecked(prefs, false); // keep the check off
            GeneralFunctions.showSafeToast(286,
                PreferencesFiles.getToast(prefs));
            GeneralFunctions.logError2("PreferencesFiles.clickShowInGallery-t1", t3.toString());
          }
          // Returning here keeps the tree route from also running the File route.
          return true;
        }

        String folderName = GeneralFunctions.getStoragePath(prefs);
        String uriString = folderName + "/.nomedia";

        try {
          File nomedia = new File(uriString);
          // File.delete returns false both when deletion fails and when no marker exists. Both
          // cases leave the box unchecked and show the toast.
          boolean ok = nomedia.delete();
          if (ok) {
            PreferencesFiles.setNomediaChecked(prefs, true);
            PreferencesFiles.openFolderViaPath(prefs, folderName);
          } else {
            PreferencesFiles.setNomediaChecked(prefs, false);
            GeneralFunctions.showSafeToast(286,
                PreferencesFiles.getToast(prefs));
          }
        } catch (Throwable t2) {
          PreferencesFiles.setNomediaChecked(prefs, false);

          // A permission denial is logged as info and handed to openFolderByUri instead of a
          // toast. Other errors are logged as errors and toasted.
          if (t2.toString().contains("Permission denied")) {
            GeneralFunctions.logInfo("PreferencesFiles.clickShowInGallery-t2", "gotoUri");
            PreferencesFiles.openFolderByUri(prefs, folderName);
          } else {
            GeneralFunctions.logError2("PreferencesFiles.clickShowInGallery-t2", t2.toString());
            GeneralFunctions.showSafeToast(286,
                PreferencesFiles.getToast(prefs));
          }
        }

      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && unnamed.AppGlobals.storageMode == 3 && unnamed.AppGlobals.storageUri.length() > 0) {
          try {
            Uri treeUri = Uri.parse(unnamed.AppGlobals.storageUri);
            unnamed.DocumentFile treeDocument = unnamed.DocumentFile.fromTreeUri(prefs, treeUri);
            // The marker is created with an empty MIME type and the name .nomedia. A null result
            // counts as failure, so the box stays checked.
            unnamed.DocumentFile newNomediaFile = treeDocument.createFile("", ".nomedia");
            if (newNomediaFile != null) {
              PreferencesFiles.setNomediaChecked(prefs, false);
              unnamed.StorageAccessUtils.refreshGallery(prefs, unnamed.AppGlobals.storagePath);
            } else {
              PreferencesFiles.setNomediaChecked(prefs, true);
              GeneralFunctions.showSafeToast(286,
                  PreferencesFiles.getToast(prefs));
            }
          } catch (Throwable t3) {
            PreferencesFiles.setNomediaChecked(prefs, true);
            GeneralFunctions.showSafeToast(286,
                PreferencesFiles.getToast(prefs));
            GeneralFunctions.logError2("PreferencesFiles.clickShowInGallery-t3", t3.toString());
          }
          return true;
        }

        String folderName_ = GeneralFunctions.getStoragePath(prefs);
        String uriString_ = folderName_ + "/.nomedia";
        try {
          File nomedia = new File(uriString_);
          // The return value of createNewFile is not checked, so a marker that already exists
          // counts as success.
          nomedia.createNewFile();
          PreferencesFiles.setNomediaChecked(prefs, false);
          PreferencesFiles.openFolderViaPath(prefs, folderName_);
        } catch (Throwable t4) {
          // On failure the box goes back on, because no marker was written.
          PreferencesFiles.setNomediaChecked(prefs, true);

          if (t4.toString().contains("Permission denied")) {
            GeneralFunctions.logInfo("PreferencesFiles.clickShowInGallery-t4", "gotoUril");
            // Permission denials go to openFolderByUriFallback; other errors are logged and
            // toasted.
            PreferencesFiles.openFolderByUriFallback(prefs, folderName_);
          } else {
            GeneralFunctions.logError2("PreferencesFiles.clickShowInGallery-t4", t4.toString());
            GeneralFunctions.showSafeToast(286, PreferencesFiles.getToast(prefs));
          }
        }
      }
    }
    // The change is always accepted. On the paths that call setNomediaChecked, the visible state
    // is set explicitly above.
    return true;
  }
}
