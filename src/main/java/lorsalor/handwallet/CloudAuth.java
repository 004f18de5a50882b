/*
 * Handles a return from cloud sign-in. It hands the incoming intent to CloudRail, reads and clears
 * the stored cloudActivityTodo screen code, then forwards to HomeActivity with that code. When no
 * code was stored, it uses 150.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.cloudrail.si.CloudRail;

public class CloudAuth extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GeneralFunctions.initApp(this, getBaseContext());

		//start cloudrail
		if (Build.VERSION.SDK_INT >= 10) {
			Intent intent = getIntent();
			if (intent != null) {
				CloudRail.setAuthenticationResponse(intent);
			}
		}		
		
		int todo=0;
		
		try {
		    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		    todo=prefs.getInt("cloudActivityTodo", 0);
		}
		catch(Throwable t) {
			//ignore
		}

		// Reset so that a later launch falls back to the default screen instead of repeating this
		// one.
		GeneralFunctions.putIntPref(this, "cloudActivityTodo", 0);
		
		if(todo==0)//default screen
			todo=150;
		
		Intent i = new Intent(CloudAuth.this, HomeActivity.class);
		i.putExtra("HWStartScreem", todo);
		
		CloudAuth.this.finish();
		
		startActivity(i);
	}
}
