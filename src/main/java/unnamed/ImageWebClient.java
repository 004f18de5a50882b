/*
 * When a page finishes loading, waits 600 ms and then runs a PageLoadedRunnable built with this
 * client and the WebView. The client keeps the image view, position, url, container and adapter
 * together so that runnable receives them in one object.
 */
package unnamed;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

class ImageWebClient extends WebViewClient {
  final ViewGroup container;
  final ImageView imageView;
  final int position;
  final WebImageAdapter owner;
  final String url;

  ImageWebClient(WebImageAdapter owner, ImageView imageView, int position, String url, ViewGroup container) {
    this.owner = owner;
    this.imageView = imageView;
    this.position = position;
    this.url = url;
    this.container = container;
  }

  @Override
  public void onPageFinished(WebView webView, String url) {
    webView.postDelayed(new PageLoadedRunnable(this, webView), 600L);
  }
}
