package lorsalor.handwallet;

import android.os.Build;

class SyncWebRunnable implements Runnable {
    private final SyncWeb syncWeb;
    private final String script;
    SyncWebRunnable(final SyncWeb syncWeb, final String script) {
        this.syncWeb = syncWeb;
        this.script = script;
    }
    @Override
    public void run() {
        try {
            // evaluateJavascript exists from API 19, so older versions load the script as a
            // "javascript:" URL instead. In that case the script must already start with that
            // scheme, as the scripts built by SyncWebViewClient do.
            if (Build.VERSION.SDK_INT < 19) {
                SyncWeb.getWebView(syncWeb).loadUrl(script);
            } else {
                // No result callback is given, so any value the script returns is discarded.
                SyncWeb.getWebView(syncWeb).evaluateJavascript(script, null);
            }
        } catch (Exception ignore) {
            GeneralFunctions.logError2("SyncWeb.runnable-FiSyncEvaluateJavascript", ignore.toString());
        }
    }
}
