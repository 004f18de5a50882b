/*
 * Started service that refuses binding, since onBind returns null; onCreate makes a Handler on the
 * creating thread, and START_NOT_STICKY keeps the system from recreating the service after killing
 * it.
 */
package lorsalor.handwallet;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.webkit.WebView;

public class BudgetService extends Service 
{

	private Handler handler;
	
	
	@Override
	public IBinder onBind(Intent i) 
	{
		return null;
	}

	@Override
	public void onCreate() 
	{
		try
		{
			super.onCreate();
			handler=new Handler();
		}
		catch(Exception ex)
		{
			
		}
	}

	@TargetApi(5)
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		final WebView wv=unnamed.WebViewCache.viewsA[1];
		      
		return START_NOT_STICKY;
	}
}
