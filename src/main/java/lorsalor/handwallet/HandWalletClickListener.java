/*
 * Sends every click to HandWalletActivity.onMainButtonClick, whichever view was clicked.
 */
package lorsalor.handwallet;

import android.view.View;

class HandWalletClickListener implements View.OnClickListener {
	final HandWalletActivity host;
	
	HandWalletClickListener(HandWalletActivity host) {
		this.host = host;
	}
	
	public void onClick(View v) {
		HandWalletActivity.onMainButtonClick(host);
	}
	
}
