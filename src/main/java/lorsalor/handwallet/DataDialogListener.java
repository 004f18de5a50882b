/*
 * Closes the dialog, then applies the stored ActionItem values to the DataActivity, and reloads
 * its data only when applying reports success.
 */
package lorsalor.handwallet;

import android.content.DialogInterface;

class DataDialogListener  implements DialogInterface.OnClickListener {
	final DataActivity host;
	final ActionItem[] dataValues;
	
	DataDialogListener(DataActivity host, ActionItem[] dataValues) {
		this.host = host;
		this.dataValues = dataValues;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed first, so the dialog is gone whatever the apply result is.
		dialog.dismiss();
		if (DataActivity.applyValues(host, dataValues, false, 0, 0)) {
			DataActivity.refreshData(host);
		}
	}
}
