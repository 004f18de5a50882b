/*
 * Handles a long press in the icon-picking web view by checking what lies under the finger.
 */
package lorsalor.handwallet;

import android.view.View;
import android.webkit.WebView;

class SelectIconLongClickListener2 implements View.OnLongClickListener
{
	final SelectIconFromWebActivity activity;
	
	SelectIconLongClickListener2(final SelectIconFromWebActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public boolean onLongClick(final View arg0)
	{
	    final WebView.HitTestResult result = SelectIconFromWebActivity.getWebView(activity).getHitTestResult();

	    // Images, alone or inside a link, pass getExtra() to onImageSelected. Text fields, phone
	    // numbers and email addresses return false, so the web view's own long-press handling
	    // still runs. Anything else shows the hint if one is pending.
	    int type = result.getType();
	    if (type != WebView.HitTestResult.IMAGE_TYPE &&
	        type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) 
	    {
	    	if (type == WebView.HitTestResult.EDIT_TEXT_TYPE ||
	    		type == WebView.HitTestResult.PHONE_TYPE  ||
		        type == WebView.HitTestResult.EMAIL_TYPE) 
	    	{
	    		//do nothing
	    		return false;
	    	}
	    	else
	    	{
		      if(SelectIconFromWebActivity.isHintPending(activity)) SelectIconFromWebActivity.showHint(activity);
		    } 
	    } 
	    else 
	    {
	      //get extra data
		  SelectIconFromWebActivity.onImageSelected(activity, result.getExtra());
	    }
	    
	    // True consumes the long press in both the image branch and the hint branch.
	    return true;
	}
}
