/*
 * Handles a long press on a HomeActivity panel. It shows the trial notice, stores the pressed
 * view's ActionRowTag as the selected panel and, unless popups are disabled, builds a detail
 * ActionMenu for it. Menu item clicks go to a new HomeTabActionListener that is kept in the host.
 */
package lorsalor.handwallet;

import unnamed.ActionMenu;
import unnamed.ActionRowTag;
import unnamed.AppGlobals;

class HomeLongClickListener implements android.view.View.OnLongClickListener {
	final HomeActivity host;
	
	HomeLongClickListener(HomeActivity host) {
		this.host = host;
	}
	
	public boolean onLongClick(android.view.View arg0) {
		try {
			// A finishing activity gets no menu, but the press is still consumed.
			if (host.isFinishing())
				return true;
			GeneralFunctions.showTrialNotice(host.getApplicationContext());
			// getTag must return an ActionRowTag or null; any other type throws, and the error is
			// logged below.
			HomeActivity.setSelectedPanelTag(host, (ActionRowTag) arg0.getTag());
			if (AppGlobals.popupMenuDisabled || HomeActivity.getSelectedPanelTag(host) == null)
				return true;
			GeneralFunctions.logInfo("HomeActivity.onLongClick", "selectedPanelTag=" + HomeActivity.getSelectedPanelTag(host));
			ActionMenu popupMenu = new ActionMenu(host, 0);
			GeneralFunctions.addDetailMenuItems(host, popupMenu, HomeActivity.getSelectedPanelTag(host), HomeActivity.getPanelData(host));
			// A fresh menu listener is stored in the host on each long press and then attached to
			// the menu.
			HomeActivity.setMenuListener(host, new HomeTabActionListener(this)); 
			popupMenu.setOnItemClickListener(HomeActivity.getMenuListener(host));
			popupMenu.setStyle(5);
			popupMenu.show(220, arg0); 			
		} catch (Throwable e) {
			GeneralFunctions.logError2("HomeActivity.onLongClick", e.toString());
		}
		// Always consumes the long press, even after an error.
		return true;
	}
}
