/*
 * Hands each click to AnalystGridAdapter.dispatchCellClick with the stored adapter and the clicked
 * view, and adds no logic of its own.
 */
package lorsalor.handwallet;

import android.view.View;

class AnalystGridClickListener implements View.OnClickListener {
	final AnalystGridAdapter host;
	
	AnalystGridClickListener(AnalystGridAdapter host) {
		this.host = host;
	}
	
	public void onClick(View v) {
		AnalystGridAdapter.dispatchCellClick(host, v);
	}
	
}
