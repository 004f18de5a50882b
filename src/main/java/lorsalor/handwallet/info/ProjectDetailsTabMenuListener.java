/*
 * Handles items of a project details tab menu, keyed by action id. Ids 1 and 5 open pick lists for
 * a result, with request codes 1196 and 1143, and a failed launch shows a toast and is logged. Ids
 * 2, 3 and 4 edit the global topTabsProjectDetails list: they move the selected tab left or right,
 * or remove it. The joined list is then stored back and the tabs are rebuilt.
 */
package lorsalor.handwallet.info;

import android.content.Intent;

import java.util.ArrayList;

import lorsalor.handwallet.ComboBox;
import lorsalor.handwallet.GeneralFunctions;

import unnamed.ActionMenu;
import unnamed.ActionsItemListener;
import unnamed.AppGlobals;

class ProjectDetailsTabMenuListener implements ActionsItemListener
{
    final ProjectDetailsActivity activity;

    ProjectDetailsTabMenuListener(ProjectDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ActionMenu source, int pos, int actionId)
    {
        GeneralFunctions.logInfo("ProjectDetailsActivity.ggg2.onItemClick", "actionId="+actionId);
        if (actionId == 1)
        {
            try {
                Intent int_image = new Intent(activity, ComboBox.class);
                int_image.putExtra("comboBoxType", 1196);
                activity.startActivityForResult(int_image, 1196);

            } catch (Throwable e) {
                GeneralFunctions.showToastSafe(ProjectDetailsActivity.getToastContext(activity));
                GeneralFunctions.logError2("ProjectDetailsActivity.ggg2.onItemClick", e.toString());
            }
        }
        // 2 moves the tab left, 3 moves it right, 4 removes it
        else if ((actionId == 2 && ProjectDetailsActivity.getSelectedTab(activity).position > 0) ||
                actionId == 3 ||
                actionId == 4)
        {
            // The list is parsed fresh from the global setting, and the selected tab's position is
            // used as its index in it.
            ArrayList tabButtons = GeneralFunctions.parseItemList(AppGlobals.topTabsProjectDetails);
            // A right move from the last slot returns without changes: with 4 tabs, position 3
            // gives 3+1 > 3. A left move from position 0 never reaches here because of the
            // position > 0 check.
            if(actionId == 3 &&
                    ProjectDetailsActivity.getSelectedTab(activity).position +1> tabButtons.size()-1) {
                return;
            }
            // The tab is removed before it is reinserted, so the index for the new place counts
            // from the shortened list. For example, a right move at position 1 of A,B,C,D leaves
            // A,C,D, and inserting at 2 puts the tab after C.
            tabButtons.remove(ProjectDetailsActivity.getSelectedTab(activity).position);
            if(actionId == 2)
                tabButtons.add(ProjectDetailsActivity.getSelectedTab(activity).position -1, ProjectDetailsActivity.getSelectedTab(activity));
            else if(actionId == 3)
                tabButtons.add(ProjectDetailsActivity.getSelectedTab(activity).position +1, ProjectDetailsActivity.getSelectedTab(activity));
            else
                GeneralFunctions.onButtonRemovedFromPanel(activity, ProjectDetailsActivity.getSelectedTab(activity).type, "topTabsProjectDetails");
            // All three edits end here, with the stored setting replaced before the update type is
            // set and the tabs are rebuilt.
            AppGlobals.topTabsProjectDetails = GeneralFunctions.joinEntries(tabButtons);
            ProjectDetailsActivity.setTabsUpdateType(activity,1);
            ProjectDetailsActivity.rebuildTabs(activity);
        }
        else if(actionId == 5)
        {
            try {
                Intent intent = new Intent(activity, ComboBox.class);
                intent.putExtra("comboBoxType", 1143);
                activity.startActivityForResult(intent, 1143);

            } catch (Throwable e) {
                GeneralFunctions.showToastSafe(ProjectDetailsActivity.getToastContext(activity));
                GeneralFunctions.logError2("ProjectDetailsActivity.ggg2.onItemClick", e.toString());
            }
        }
    }
}
