/*
 * Passes a click on a view to InfoMessage.handleClick for the message given at construction.
 */
package lorsalor.handwallet;

import android.view.View;

class InfoMessageClickListener3 implements View.OnClickListener {
	final InfoMessage message;

	InfoMessageClickListener3 (InfoMessage im) {
		this.message = im;
	}
	
	@Override
	public void onClick(View arg0) {
		InfoMessage.handleClick(message);
	}
}
