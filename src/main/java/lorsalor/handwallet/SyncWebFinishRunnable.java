package lorsalor.handwallet;

/**
 * Calls onSyncFinished(true, false) on the SyncWeb listener. Exceptions are logged through the
 * owner, but Errors are not caught.
 */
class SyncWebFinishRunnable implements Runnable
{
	final SyncWeb owner;
	
	SyncWebFinishRunnable(final SyncWeb _owner)
	{
		owner = _owner;
	}
	
	@Override
	public void run()
	{
	  try
	  {
	    SyncWeb.getListener(owner).onSyncFinished(true, false);
	  }
	  catch (Exception e)
	  {
	    owner.logError("SyncWeb.finish.runOnUiThread", "e=" + e.toString());
      }
    }
    
}
