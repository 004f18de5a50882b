package lorsalor.handwallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public class SekWebView extends WebView
{
	public long lastClickTime = 0;
	public long pendingTime = 0;
	public long elapsedTime = 0;
	public long lastLoadTime = 0;
	
	public String currentUrl = "";
	public String lastUrl = "";
	public int loadProgress = 0;
	
	public Activity activity = null;
	public Toast toast = null;
	
	/**
	 * Static, so shared by every instance rather than held per view.
	 */
	static String separator = ".";
	static String mode = "live";
	
	Context context;

	public SekWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initWebView(context);
	}
	
	public SekWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initWebView(context);
	}

	public SekWebView(Context context)
	{
		super(context);
		initWebView(context);
	}

	/**
	 * Called by all three constructors, so the view is set up the same way whether built in code
	 * or inflated from a layout.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(Context context)
	{
		this.context = context;
		WebSettings settings = this.getSettings();
		settings.setJavaScriptEnabled(true);
		addJavascriptInterface(new JsBridge(this), "HTMLOUT");
		setWebViewClient(new WebClient(this));
	}
	
	final boolean loadInExternal(String url)
	{
		try
		{
			if (url.startsWith("market://"))
			{
		        Uri webAddress = Uri.parse(url);
		        Intent gotoMarket = new Intent(Intent.ACTION_VIEW,webAddress);
		        GeneralFunctions.logDebug("SekWebView.loadInExternal", "url=" + url);
				// The toast is shown before the launch, so if startActivity throws, the catch
				// hides it again.
				GeneralFunctions.showSafeToast(292, toast);
		        activity.startActivity(gotoMarket);
			}
			else
			{
		        Intent intent = new Intent(activity, AdB.class);
		        // adID is always 0 here; the destination travels only in the link extra.
		        int subject = 0;
		        intent.putExtra("adID", subject);
		        // dane do ad.link SekWebView reprezentuja adres 
				intent.putExtra("link", url);
				GeneralFunctions.showSafeToast(292, toast);

				activity.startActivity(intent);
			}
		}
		catch (Exception e)
		{
			GeneralFunctions.logError("SekWebView.loadInExternal", e.toString());
			GeneralFunctions.hideToast(toast);
			// Any failure, including a null activity, is logged and gives false; true means
			// startActivity returned normally.
			return false;
		}
		return true;
	}
}
