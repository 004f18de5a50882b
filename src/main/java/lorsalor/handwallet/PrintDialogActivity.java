package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Activity that shows the Google Cloud Print dialog in a WebView.
 * It adds a Javascript interface object to the page for callbacks.
 */
public class PrintDialogActivity extends Activity {
    private static final String PRINT_DIALOG_URL = "https://www.google.com/cloudprint/dialog.html";
    private WebView webView;

    /** The page of the print dialog (PrintWebViewClient hands it the document once it has loaded). */
    static String getPrintDialogUrl() {
        return PRINT_DIALOG_URL;
    }
    Intent launchIntent;
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK scan result whose text passes isPrintDialogUrl is loaded into the WebView.
		if (requestCode == 65743) {
		    if (resultCode == RESULT_OK) {
		        String contents = data.getStringExtra("SCAN_RESULT");
		        if (isPrintDialogUrl(contents)) {
		            webView.loadUrl(contents);
		        }
		    }
		}
	}

    /**
     * True only for an https URL whose host matches the dialog's host, ignoring case and
     * surrounding whitespace. A null URL, an http URL with the same host, or any other host gives
     * false.
     */
    private static boolean isPrintDialogUrl(String url) {
        if (url == null) return false;
        Uri uri = Uri.parse(url.trim());
        String host = uri.getHost();
        return "https".equalsIgnoreCase(uri.getScheme())
                && host != null
                && host.equalsIgnoreCase(Uri.parse(PRINT_DIALOG_URL).getHost());
    }
	
    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_dialog);
        webView = (WebView) findViewById(R.id.webview);
        launchIntent = getIntent();
        // Enable Javascript
        WebSettings webSettings = webView.getSettings();
        // The dialog page uses script, and the AndroidPrintDialog bridge can only be reached from
        // it.
        webSettings.setJavaScriptEnabled(true);

        // Set a custom WebViewClient
        webView.setWebViewClient(new PrintWebViewClient(this));

        // Add an interface for the dialog to call back to the application
        webView.addJavascriptInterface(new PrintJsBridge(this),
            "AndroidPrintDialog");

        // Load the dialog from Google Cloud Print
        webView.loadUrl(PRINT_DIALOG_URL);
    }
}
