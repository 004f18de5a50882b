/*
 * Connects the bank web view's events to the sync state held in the shared SyncWeb object. When a
 * page finishes and a callback is awaited, injected JavaScript hands the whole html and URL back
 * through the HTMLOUT bridge. Main-frame errors go to loadURLFailed, and certificate errors cancel
 * the load. Each request is checked on the web view's loader thread: it may be recorded as a
 * WVRequest, and a GET matching an intercept rule is fetched here instead.
 */
package lorsalor.handwallet;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The client of the bank web view (fiSyncWebView). When a page the program waits for has loaded,
 * its html goes to the program through HTMLOUT.processHTML; a page that fails to load goes to
 * HTMLOUT.loadURLFailed. While the program collects requests they are kept as WVRequests, and
 * requests matching an intercept rule are sent here with the rule's header.
 */
class SyncWebClient extends WebViewClient {
	private final SyncWeb syncWeb;

	SyncWebClient(SyncWeb syncWeb) {
		this.syncWeb = syncWeb;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		syncWeb.logInfo("SyncWeb.SyncWebClient.onPageStarted", "url=" + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		syncWeb.logInfo("SyncWeb.SyncWebClient.onPageFinished", "url=" + url + ", callback_fun=" + syncWeb.callback_fun);
		// The web view's empty page and a null URL are never passed to the program.
		if (url == null || url.equals("about:blank"))
			return;
		if (syncWeb.ignorePagesStartingWith.length() > 0 && url.startsWith(syncWeb.ignorePagesStartingWith))
			return;
		// An empty callback_fun means no page is awaited; stopJavaScriptAfterLoad suppresses the
		// html dump even when one is.
		if (syncWeb.callback_fun.length() > 0 && !syncWeb.stopJavaScriptAfterLoad)
			syncWeb.loadJavaScript("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>',document.URL);");
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		// Only main-frame failures are reported, so a broken image or script on an otherwise
		// loaded page does not end the step.
		if (request != null && request.isForMainFrame()) {
			String description = error != null ? String.valueOf(error.getDescription()) : "";
			syncWeb.logError("SyncWeb.SyncWebClient.onReceivedError", "url=" + request.getUrl() + ", e=" + description);
			new SyncWebviewScriptInterface(syncWeb).loadURLFailed(description, String.valueOf(request.getUrl()));
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		syncWeb.logError("SyncWeb.SyncWebClient.onReceivedSslError", String.valueOf(error));
		if (handler != null)
			handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		return false;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		String url = String.valueOf(request.getUrl());
		// An empty wvRequestsFieldName records every request, otherwise only URLs containing it;
		// the list is locked because this callback runs on background threads.
		if (syncWeb.collectingWVRequests && syncWeb.wvRequests != null
				&& (syncWeb.wvRequestsFieldName.length() == 0 || url.contains(syncWeb.wvRequestsFieldName))) {
			synchronized (syncWeb) {
				syncWeb.wvRequests.add(new WVRequest(request.getMethod(), request.getUrl(), request.getRequestHeaders()));
			}
		}
		if (syncWeb.interceptRequests != null && "GET".equals(request.getMethod())) {
			for (InterceptRequest rule : syncWeb.interceptRequests) {
				// The first rule whose non-empty url occurs in the request URL wins; returning
				// null lets the web view load the request itself.
				if (rule.url.length() > 0 && url.contains(rule.url))
					return fetch(url, request.getRequestHeaders(), rule);
			}
		}
		return null;
	}

	private WebResourceResponse fetch(String url, Map<String, String> headers, InterceptRequest rule) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			for (Map.Entry<String, String> e : headers.entrySet())
				connection.setRequestProperty(e.getKey(), e.getValue());
			if (rule.header.length() > 0)
				connection.setRequestProperty(rule.header, rule.value);
			String type = connection.getContentType();
			// The MIME type is the Content-Type before its parameters, so "text/html;
			// charset=ISO-8859-1" gives "text/html"; without the header text/html is assumed, and
			// the body is always sent as UTF-8.
			String mime = type != null ? type.split(";")[0].trim() : "text/html";
			InputStream in = connection.getInputStream();
			String body;
			try {
				body = GeneralFunctions.readStream(in);
			} finally {
				in.close();
			}
			// With a non-empty rule.text every occurrence is replaced by rule.value, the same
			// value sent with the rule's header.
			if (rule.text.length() > 0)
				body = body.replace(rule.text, rule.value);
			Map<String, String> responseHeaders = new HashMap<String, String>();
			return new WebResourceResponse(mime, "UTF-8", connection.getResponseCode(), "OK", responseHeaders,
					new ByteArrayInputStream(body.getBytes("UTF-8")));
		} catch (Throwable t) {
			// Any failure is logged and returns null, so the web view loads the URL on its own.
			syncWeb.logError("SyncWeb.SyncWebClient.shouldInterceptRequest", "url=" + url + ", e=" + t.toString());
			if (connection != null)
				connection.disconnect();
			return null;
		}
	}
}
