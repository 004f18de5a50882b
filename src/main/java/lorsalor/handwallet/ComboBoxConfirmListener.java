package lorsalor.handwallet;

import android.view.View;

class ComboBoxConfirmListener implements View.OnClickListener {
	final ComboBox host;
	
	ComboBoxConfirmListener(ComboBox host) {
		this.host = host;
	}
	
	/**
	 * The footer's confirm button returns the checked rows.
	 */
	public void onClick(View v) {
		ComboBox.callConfirmSelection(host);
	}
	
}
