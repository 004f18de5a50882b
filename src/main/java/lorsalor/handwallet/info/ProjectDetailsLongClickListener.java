/*
 * On a long click in project details, shows a quick-action menu at position 5, but only while the
 * global project filter is empty. When a filter is set, nothing appears.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

import unnamed.ActionMenu;
import unnamed.AppGlobals;

class ProjectDetailsLongClickListener implements View.OnLongClickListener {

    final ProjectDetailsActivity activity;

    ProjectDetailsLongClickListener(ProjectDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(final View v) {

        // A null filter is replaced by an empty string, so the length test below cannot throw and
        // null counts as no filter.
        if (AppGlobals.projectDetailsFilter == null) {
            AppGlobals.projectDetailsFilter = "";
        }
        if (AppGlobals.projectDetailsFilter.length() == 0) {
            ActionMenu qaMenu;

            qaMenu = new ActionMenu(activity, 0);
            GeneralFunctions.addQuickActionButtons(activity, qaMenu, ProjectDetailsActivity.getPanelButtons(activity));
            ProjectDetailsActivity.preparePanel(activity);
            qaMenu.setOnItemClickListener(ProjectDetailsActivity.getActionListener(activity));
            qaMenu.setPosition(5);
            qaMenu.show(870, v);
        }
        // Returning false leaves the long click unconsumed, so the view's other handlers may still
        // react to it.
        return false;
    }
}
