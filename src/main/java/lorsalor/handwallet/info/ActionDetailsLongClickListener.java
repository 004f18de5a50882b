/*
 * Long-click listener that builds a quick-action menu for the activity's current row and shows it
 * in mode 5 with code 310. It does this only while AppGlobals.menuCacheKey is empty.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

import unnamed.ActionMenu;
import unnamed.AppGlobals;

class ActionDetailsLongClickListener implements View.OnLongClickListener {
    final ActionDetailsActivity activity;

    ActionDetailsLongClickListener(ActionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        // A null key is first set to the empty string, so both null and empty let the menu show,
        // while any non-empty key suppresses it.
        if (AppGlobals.menuCacheKey == null) {
            AppGlobals.menuCacheKey = "";
        }
        if (AppGlobals.menuCacheKey.length() == 0) {
            ActionMenu menuView = new ActionMenu(this.activity, 0);
            GeneralFunctions.addQuickActionButtons(this.activity, menuView, ActionDetailsActivity.getRowTag(this.activity));
            ActionDetailsActivity.buildMenuItems(this.activity);
            menuView.setHeaderTitle(ActionDetailsActivity.getMenuTitle(this.activity));
            menuView.setMode(5);
            menuView.show(310, view);
        }
        // Returning false leaves the long click unconsumed, so the view's other handlers still
        // receive it.
        return false;
    }
}
