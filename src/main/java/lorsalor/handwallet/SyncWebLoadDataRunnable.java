/*
 * Loads the given HTML into SyncWeb's second WebView with the stored MIME type and encoding. It
 * then uses runOnUiThread on the object from SyncWeb.getFiData to run a SyncWebReloadRunnable that
 * wraps this runnable. All values are fixed at construction.
 */
package lorsalor.handwallet;

class SyncWebLoadDataRunnable implements Runnable {
    final String encoding;
    final SyncWeb$ProgramJavaScriptInterface javaScriptInterface;
    final String html;
    final String mimeType;

    SyncWebLoadDataRunnable(SyncWeb$ProgramJavaScriptInterface javaScriptInterface, String html, String mimeType, String encoding) {
        this.javaScriptInterface = javaScriptInterface;
        this.html = html;
        this.mimeType = mimeType;
        this.encoding = encoding;
    }

    @Override
    public void run() {
        SyncWeb.getSecondWebView(this.javaScriptInterface.syncWeb).loadData(html, mimeType, encoding);
        SyncWeb.getFiData(this.javaScriptInterface.syncWeb).runOnUiThread(new SyncWebReloadRunnable(this));
    }
}
