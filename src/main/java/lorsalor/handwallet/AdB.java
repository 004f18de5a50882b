package lorsalor.handwallet;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The page an ad links to (extra "link"), opened from the ad view; "adID" names the ad.
 */
public class AdB extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        page.getSettings().setJavaScriptEnabled(true);
        page.setWebViewClient(new WebViewClient());
        setContentView(page);
        String link = getIntent().getStringExtra("link");
        GeneralFunctions.logInfo("AdB.onCreate", "adID=" + getIntent().getIntExtra("adID", 0) + ", link=" + link);
        if (link != null && link.length() > 0)
            page.loadUrl(link);
        else
            finish();
    }
}
