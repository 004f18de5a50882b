package lorsalor.handwallet;

/**
 * Applies a stored cache mode to the sync web view's settings. As a Runnable, it can be posted to
 * the thread that owns the web view.
 */
class SyncWebCacheModeRunnable implements Runnable
{
	final SyncWeb$ProgramJavaScriptInterface owner;
	final int cacheMode;
	
	SyncWebCacheModeRunnable(final SyncWeb$ProgramJavaScriptInterface _owner, final int _cacheMode)
	{
		owner = _owner;
		cacheMode = _cacheMode;
	}
	
	@Override
	public void run()
	{
	    try 
	    { 
	      // A failure is logged through the owning SyncWeb instead of being thrown out of run().
	      SyncWeb.getWebView(owner.syncWeb).getSettings().setCacheMode(cacheMode); 
	    } 
	    catch (Throwable e) 
	    {
          owner.syncWeb.logError("SyncWeb.addWebvieToView", "e="+e.toString());
        }		
	}	
}
