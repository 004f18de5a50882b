/*
 * Closes the FamilyStatus screen on click and reports RESULT_CANCELED with an empty intent.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FamilyStatusCloseListener implements View.OnClickListener {
	final FamilyStatus host;
	
	FamilyStatusCloseListener(FamilyStatus host) {
		this.host = host;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		// The result is set before finish so that it is delivered with the closing activity.
		host.setResult(Activity.RESULT_CANCELED, intent);
		host.finish();
	}
	
}
