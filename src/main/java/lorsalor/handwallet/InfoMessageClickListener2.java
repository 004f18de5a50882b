/*
 * On API level 21 or later, a click requests access to the InfoMessage folder URI through
 * StorageAccessUtils. On older versions the click does nothing.
 */
package lorsalor.handwallet;

import android.os.Build;
import android.view.View;

import unnamed.StorageAccessUtils;

class InfoMessageClickListener2 implements android.view.View.OnClickListener {
	final InfoMessage host;
	
	InfoMessageClickListener2(InfoMessage host) {
		this.host = host;
	}
	
	public void onClick(View v) {
		if (Build.VERSION.SDK_INT >= 21) {
			StorageAccessUtils.requestFolderAccess(host, InfoMessage.getFolderUri(host), 4, -1, -1, "infoMessage86");
		}
	}
	
}
