/*
 * Opens the quick-action popup for SelectIconFromWebActivity on a long press, but only when no web
 * icon selection is stored.
 */
package lorsalor.handwallet;

import android.view.View;

import unnamed.ActionMenu;
import unnamed.AppGlobals;

class SelectIconLongClickListener implements android.view.View.OnLongClickListener {
	final SelectIconFromWebActivity host;
	
	SelectIconLongClickListener(SelectIconFromWebActivity host) {
		this.host = host;
	}
	
	public boolean onLongClick(View v) {
		// Null is turned into an empty string so that the length check can run.
		if (AppGlobals.webIconSelection == null)
			AppGlobals.webIconSelection = "";
		if (AppGlobals.webIconSelection.length() == 0) {
			ActionMenu popupMenu = new ActionMenu(host, 0);
			GeneralFunctions.addQuickActionButtons(host, popupMenu, SelectIconFromWebActivity.getQuickActions(host));
			// Prepared after the buttons are added and before the menu listener is attached.
			SelectIconFromWebActivity.prepareQuickActions(host);
			popupMenu.setOnItemClickListener(SelectIconFromWebActivity.getMenuListener(host));
			popupMenu.setStyle(5);
			popupMenu.show(280, v );
		}
		// Returns false, so the long press is not consumed even when the menu opens.
		return false;
	}
	
}
