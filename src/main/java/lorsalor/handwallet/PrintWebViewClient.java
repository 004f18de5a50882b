/*
 * Once the print dialog page finishes loading, runs a script in it that builds the print document
 * from the four AndroidPrintDialog getters and hands it to the page's printDialog.
 */
package lorsalor.handwallet;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** When the print dialog page has loaded, it is handed the document (through AndroidPrintDialog). */
class PrintWebViewClient extends WebViewClient {
    final PrintDialogActivity activity;

    PrintWebViewClient(PrintDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Only a url starting with the print dialog's address triggers the script; other pages
        // finishing in the same view are left alone.
        if (url != null && url.startsWith(PrintDialogActivity.getPrintDialogUrl()))
            view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument("
                    + "window.AndroidPrintDialog.getType(),window.AndroidPrintDialog.getTitle(),"
                    + "window.AndroidPrintDialog.getContent(),window.AndroidPrintDialog.getEncoding()))");
    }
}
