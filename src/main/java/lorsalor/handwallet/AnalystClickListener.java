/*
 * Forwards each click to the host Analyst's graph-type menu, passing along the clicked view.
 */
package lorsalor.handwallet;

import android.view.View;

class AnalystClickListener implements View.OnClickListener {
	final Analyst host;
	
	AnalystClickListener(Analyst host) {
		this.host = host;
	}
	
	public void onClick(View v) {
		Analyst.callShowGraphTypeMenu(host, v);
	}
	
}
