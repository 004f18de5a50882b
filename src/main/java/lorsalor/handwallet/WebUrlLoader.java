/*
 * Runnable that loads a URL into the SyncWeb WebView, catching any failure and logging it under a
 * fixed tag.
 */
package lorsalor.handwallet;

import android.os.Build;
import unnamed.UriPermissionHelper;

class WebUrlLoader implements Runnable {

    final SyncWeb syncWeb;

    final String url;

    WebUrlLoader(SyncWeb syncWeb, String url) {
        this.syncWeb = syncWeb;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // On API 19 and later, javascript: URLs go through
            // UriPermissionHelper.evaluateJavascript and return early; on older versions they go
            // to loadUrl like every other URL.
            if (this.url.startsWith("javascript:") && Build.VERSION.SDK_INT >= 19) {
                UriPermissionHelper.evaluateJavascript(SyncWeb.getWebView(this.syncWeb), this.url);
                return;
            }
            SyncWeb.getWebView(this.syncWeb).loadUrl(this.url);
        } catch (Throwable th) {
            GeneralFunctions.logError2("SyncWeb.runnable-LoadURL", th.toString());
        }
    }
}
