/*
 * Opens the DataActivity popup menu of type 20 at the long-pressed view, passing -1 for both
 * remaining arguments.
 */
package lorsalor.handwallet;

import android.view.View;

class DataLongClickListener implements View.OnLongClickListener {
	final DataActivity host;
	
	DataLongClickListener(DataActivity host) {
		this.host = host;
	}
	
	public boolean onLongClick(View v) {
		DataActivity.showPopupMenu(host, 20, v, -1, -1);
		// Returns true to consume the long press.
		return true;
	}
	
}
