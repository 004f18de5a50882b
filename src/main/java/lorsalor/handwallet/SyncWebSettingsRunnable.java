/*
 * Turns on universal and file-scheme access from file URLs in the sync screen's WebView settings.
 * The first attempt calls setAllowUniversalAccessFromFileURLs by reflection; the second goes
 * through AndroidCompat helpers. Each step has its own try block, so a failure in one still lets
 * the other run, and errors are only logged.
 */
package lorsalor.handwallet;

import android.webkit.WebSettings;

import java.lang.reflect.Method;

class SyncWebSettingsRunnable implements Runnable {
  final SyncWeb self;

  SyncWebSettingsRunnable(SyncWeb self) {
    this.self = self;
  }

  @Override
  public void run() {
    try {
      WebSettings webSettings = SyncWeb.webViewOf(self).getSettings();
      // getMethod throws NoSuchMethodException when the settings class lacks the method, which
      // lands in the catch below.
      Method m =
          webSettings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
      if (m != null) {
        m.invoke(SyncWeb.webViewOf(self).getSettings(), Boolean.TRUE);
      }
    } catch (Exception e) {
      self.logError("SyncWeb.runnable-DomainRunnable", e.toString());
    }

    try {
      WebSettings webSettings = SyncWeb.webViewOf(self).getSettings();
      unnamed.AndroidCompat.setUniversalAccessFromFileUrls(webSettings, true);
      unnamed.AndroidCompat.setFileAccessFromFileUrls(webSettings, true);
    } catch (Exception e) {
      self.logError("SyncWeb.runnable-DomainRunnable", e.toString());
    }
  }

}
