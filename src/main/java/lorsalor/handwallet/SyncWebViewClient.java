package lorsalor.handwallet;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SyncWebViewClient extends WebViewClient {
    private final SyncWeb syncWeb;
    SyncWebViewClient(final SyncWeb syncWeb) {
        this.syncWeb = syncWeb;
    }
    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        String errinfo = "unknown";
        try {
            errinfo = "site=" + SyncWeb.getSite(syncWeb) + ", errorCode=" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl + ", fiType=" + (int) syncWeb.bankType;
        } catch (Exception ignore) {
        }
        GeneralFunctions.logError2("SyncWeb.ProgramWebViewClient.onReceivedError", errinfo);
        syncWeb.logInfo("SyncWeb.ProgramWebViewClient.onReceivedError", errinfo);
        if (SyncWeb.getSite(syncWeb) != 0) {
            SyncWeb.notifySyncStatus(syncWeb, 12);
        }
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every URL itself.
        return false;
    }
    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        int errorCode = 0;
        String erinf = "";
        if (error != null) {
            errorCode = error.getPrimaryError();
            erinf = error.toString();
        }
        String errinfo = "unknown";
        try {
            errinfo = "error=" + errorCode + "," + erinf + ", viewurl=" + view.getUrl();
        } catch (Exception ignore) {
        }
        GeneralFunctions.logError2("SyncWeb.ProgramWebViewClient.onReceivedSslError", errinfo);
        syncWeb.logInfo("SyncWeb.ProgramWebViewClient.onReceivedSslError", errinfo);
        if (handler != null) {
            handler.cancel();
        }
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (syncWeb.pageState == 1) {
            syncWeb.pageState = 2;
        } else if (syncWeb.pageState != 2 && syncWeb.pageState != 99) {
            syncWeb.pageState = 3;
            syncWeb.pageCounter = 0;
        }
        syncWeb.logInfo("SyncWeb.ProgramWebViewClient.onPageStarted", "url=" + url);
    }
    @Override
    public void onPageFinished(final WebView view, final String url) {
        // The log text captures the counters before they change.
        String logifo = "site=" + SyncWeb.getSite(syncWeb) + ", url=" + url + ", countFinishBlank=" + SyncWeb.getCountFinishBlank(syncWeb);
        // Only the first "about:blank" finish submits the form with id "f". After that, the blank
        // counter is above 0 and blank pages fall through to the site checks.
        if (SyncWeb.getCountFinishBlank(syncWeb) == 0) {
            if ((url.equals("about:blank"))) {
                SyncWeb.setCountFinishBlank(syncWeb, SyncWeb.getCountFinishBlank(syncWeb) + 1);
                if (SyncWeb.getMainWebView(syncWeb) != null) {
                    syncWeb.logInfo("SyncWeb.ProgramWebViewClient.onPageFinished", "call submit " + logifo);
                    SyncWeb.runJavascript(syncWeb, "javascript:" + "document.getElementById(\"f\").submit();");
                } else {
                    GeneralFunctions.logError2("SyncWeb.ProgramWebViewClient.onPageFinished", "fiProgramWebView is null");
                }
                return;
            }
        }
        if (url != null) {
            // Each known site prefix has its own counter. The first finish runs the start script,
            // and every later finish for that site is ignored.
            if (url.contains("https://www.app-main.example/FI/")) {
                SyncWeb.setCountFinishWebsite(syncWeb, SyncWeb.getCountFinishWebsite(syncWeb) + 1);
                if (SyncWeb.getCountFinishWebsite(syncWeb) > 1) {
                    // A repeated finish for the same site is ignored
                    syncWeb.logInfo("SyncWeb.ProgramWebViewClient.onPageFinished", "ignore " + logifo);
                    return;
                }
            } else if (url.contains("https://www.app-legacy.example/FI/")) {
                SyncWeb.setCountFinishLegacyWebsite(syncWeb, SyncWeb.getCountFinishLegacyWebsite(syncWeb) + 1);
                if (SyncWeb.getCountFinishLegacyWebsite(syncWeb) > 1) {
                    syncWeb.logInfo("SyncWeb.ProgramWebViewClient.onPageFinished", "ignore " + logifo);
                    return;
                }
            } else {
                GeneralFunctions.logError2("SyncWeb.ProgramWebViewClient.onPageFinished", "unknown URL " + url);
            }
        } else {
            GeneralFunctions.logError2("SyncWeb.ProgramWebViewClient.onPageFinished", "url is null");
        }
        syncWeb.logInfo("SyncWeb.ProgramWebViewClient.onPageFinished", "call start " + logifo);
        // This calls the function named by the current step with the page suffix as its argument;
        // for example, step "login" and suffix 1 give "login(1);". If the call throws, the error
        // message and the page's html are sent to window.handwalletapp.catchStartErr.
        final String startjava = "javascript:try{" + SyncWeb.getStep(syncWeb) + "(" + SyncWeb.getPageSuffix(syncWeb) + ");}catch(err){h=document.getElementsByTagName('html');q='';if (h.length>0){q=h[0].innerHTML};window.handwalletapp.catchStartErr(err.message,'<html>'+q+'</html>')}";
        SyncWeb.runJavascript(syncWeb, startjava);
    }
}
