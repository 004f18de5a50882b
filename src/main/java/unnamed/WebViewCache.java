package unnamed;

import android.webkit.WebView;

import lorsalor.handwallet.SyncWeb;

/**
 * The web syncs of the app: slot 0 is the sync a screen shows, the others run in the background
 * with the web view pairs (viewsA the bank page, viewsB the program) made for them.
 */
public class WebViewCache {
	public static SyncWeb[] syncWebs;
	public static WebView[] viewsA = new WebView[5];
	public static WebView[] viewsB = new WebView[5];
}
