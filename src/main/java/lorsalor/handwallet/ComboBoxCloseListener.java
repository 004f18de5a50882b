package lorsalor.handwallet;

import android.view.View;

class ComboBoxCloseListener implements View.OnClickListener {
	final ComboBox host;
	
	ComboBoxCloseListener(ComboBox host) {
		this.host = host;
	}
	
	/**
	 * The close icon in the title closes the list without a pick.
	 */
	public void onClick(View v) {
		ComboBox.callCancelAndClose(host);
	}
	
}
