/*
 * Switches a ForumRegistration's registration type between 1 and 2 and rebuilds the page, but only
 * while the host is at stage 10.
 */
package lorsalor.handwallet;

import android.view.View;

class ForumToggleListener implements android.view.View.OnClickListener {
	final ForumRegistration host;
	
	ForumToggleListener(ForumRegistration host) {
		this.host = host;
	}
	
	public void onClick(View v) {
		if (ForumRegistration.getStage(host) == 10) {
			if (ForumRegistration.getRegistrationType(host) == 1) {
				ForumRegistration.setRegistrationType(host, 2);
			} else {
				ForumRegistration.setRegistrationType(host, 1);
			}
			ForumRegistration.invokeRebuildPage(host);
		}
	}
}
