/*
 * Records the current time through GeneralFunctions whenever the Help view tree scrolls; the host
 * is not used.
 */
package lorsalor.handwallet;

import android.view.ViewTreeObserver;

class HelpScrollListener implements ViewTreeObserver.OnScrollChangedListener {
	final Help host;
	
	HelpScrollListener(Help host) {
		this.host = host;
	}
	
	public void onScrollChanged() {
		GeneralFunctions.storeCurrentTime();
	}
}
