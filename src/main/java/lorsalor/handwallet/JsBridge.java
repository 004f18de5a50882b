package lorsalor.handwallet;

import android.webkit.JavascriptInterface;

/**
 * What an ad page's script reaches as window.HTMLOUT: open(url) opens a link the way a tap on it
 * does (store or ad page).
 */
class JsBridge {
    final SekWebView view;

    JsBridge(SekWebView view) {
        this.view = view;
    }

    @JavascriptInterface
    public void open(final String url) {
        view.post(new Runnable() {
            public void run() {
                view.loadInExternal(url);
            }
        });
    }
}
