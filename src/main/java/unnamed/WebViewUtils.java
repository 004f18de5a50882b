/*
 * Static helpers that forward to a WebView or its WebSettings, so callers can set DOM storage,
 * overview mode and memory release in one call.
 */
package unnamed;

import android.webkit.WebView;

public class WebViewUtils {

    public static void setDomStorageEnabled2(WebView webView, boolean enabled) {
        webView.getSettings().setDomStorageEnabled(enabled);
    }

    public static void setLoadWithOverviewMode2(WebView webView, boolean loadWithOverviewMode) {
        webView.getSettings().setLoadWithOverviewMode(loadWithOverviewMode);
    }

    public static void releaseMemory(WebView webView) {
        webView.freeMemory();
    }
}
