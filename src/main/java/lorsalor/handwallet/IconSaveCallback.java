/*
 * Callback for a WebView value request on the icon-from-web screen. It first turns JavaScript back
 * on for the page's WebView. When a non-null value arrives it saves the icon at once. On null it
 * first writes a web archive to the icon path and shows a toast before saving, or shows an error
 * toast if archiving throws.
 */
package lorsalor.handwallet;

import android.webkit.ValueCallback;
import android.widget.Toast;

import java.io.File;

class IconSaveCallback implements ValueCallback<String> {
  private final SelectIconHandler owner;

  private final File iconFile;
  private final File archiveFile;

  IconSaveCallback(SelectIconHandler owner, File iconFile, File archiveFile) {
    this.owner = owner;
    this.iconFile = iconFile;
    this.archiveFile = archiveFile;
  }

  public void onReceiveValue(String result) {
    handleResult(result);
  }

  public void handleResult(String result) {
    // JavaScript is switched back on before either branch runs, whatever the result is.
    SelectIconFromWebActivity.getWebView(owner.activity).getSettings()
        .setJavaScriptEnabled(true);
    if (result != null) {
      SelectIconFromWebActivity.saveIcon(owner.activity, iconFile.getAbsolutePath(),
          archiveFile.getAbsolutePath());
    } else {
      try {
        // The archive is written to the icon file path. saveIcon then gets the same two paths as
        // in the non-null branch.
        unnamed.WebArchiveHelper.saveWebArchive(SelectIconFromWebActivity.getWebView(owner.activity), iconFile.getAbsolutePath());
        Toast.makeText(owner.activity,
            unnamed.Strings.get(3721), Toast.LENGTH_SHORT).show();
        SelectIconFromWebActivity.saveIcon(owner.activity, iconFile.getAbsolutePath(),
            archiveFile.getAbsolutePath());
      } catch (Exception e) {
        // If archiving fails, saveIcon is skipped entirely.
        GeneralFunctions.logError2("SelectIconFromWebActivity.showSaveArchiveDialog", "e-=" + e.toString());
        Toast.makeText(owner.activity, unnamed.Strings.get(3723),
            Toast.LENGTH_SHORT).show();
      }
    }
  }
}
