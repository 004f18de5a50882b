/*
 * Copies an intent's referrer extra into AppGlobals and the Ref preference, marks it received,
 * then calls trackReferrer. A null intent changes nothing, and a failure midway is swallowed.
 */
package lorsalor.handwallet;
import unnamed.AppGlobals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HandWalletReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String ref="";
		
		if(intent!=null)
			try { 
				ref=intent.getStringExtra ("referrer");
				AppGlobals.referrer =ref;
				AppGlobals.referrerReceived=true;
				GeneralFunctions.putStringPref(context, "Ref", ref);
				GeneralFunctions.trackReferrer();
			}
		catch (Throwable thr) {
			//ignore
		}
	}
}
