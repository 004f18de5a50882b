package lorsalor.handwallet;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links tapped in an ad open outside the ad view; the view keeps the page it shows and when it
 * loaded.
 */
class WebClient extends WebViewClient {
    final SekWebView view;

    WebClient(SekWebView view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        view.lastClickTime = System.currentTimeMillis();
        return view.loadInExternal(url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        view.lastUrl = view.currentUrl;
        view.currentUrl = url;
        view.pendingTime = System.currentTimeMillis();
        view.loadProgress = 0;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        view.lastLoadTime = System.currentTimeMillis();
        view.elapsedTime = view.lastLoadTime - view.pendingTime;
        view.loadProgress = 100;
    }
}
