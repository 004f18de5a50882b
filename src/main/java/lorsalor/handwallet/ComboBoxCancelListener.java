package lorsalor.handwallet;

import android.view.View;

class ComboBoxCancelListener implements View.OnClickListener {
	final ComboBox host;
	
	ComboBoxCancelListener(ComboBox host) {
		this.host = host;
	}
	
	/**
	 * The footer's cancel button closes the list without a pick.
	 */
	public void onClick(View v) {
		ComboBox.callCancelAndClose(host);
	}
	
}
