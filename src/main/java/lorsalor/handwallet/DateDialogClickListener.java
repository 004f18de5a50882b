/*
 * Opens the host activity's managed dialog with id 0 on each click, through the deprecated
 * Activity.showDialog call.
 */
package lorsalor.handwallet;

import android.view.View;

class DateDialogClickListener implements View.OnClickListener {
	final DateFromToActivity host;
	
	DateDialogClickListener(DateFromToActivity host) {
		this.host = host;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		host.showDialog(0);
	}
}
