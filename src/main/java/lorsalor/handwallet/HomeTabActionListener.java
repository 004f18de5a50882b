package lorsalor.handwallet;

import android.content.Intent;

import java.util.ArrayList;

import unnamed.ActionMenu;
import unnamed.ActionsItemListener;
import unnamed.AppGlobals;

class HomeTabActionListener implements ActionsItemListener {
    /**
     * The owning long-click listener exposes the HomeActivity that all these actions work on.
     */
    final private HomeLongClickListener owner;
    HomeTabActionListener(final HomeLongClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onItemClick(ActionMenu anActionMenu, final int position, final int actionId) {
        try {
            ArrayList arEdit;
            GeneralFunctions.logInfo("HomeActivity.onLongClick-it", "actionId=" + actionId);
            if (actionId == 1) {
                final Intent intent = new Intent(owner.host, ComboBox.class);
                intent.putExtra("comboBoxType", 1122);
                // The current state is saved before launching the picker, so it can be restored
                // after the picker returns a result.
                HomeActivity.saveCurrentState(owner.host);
                owner.host.startActivityForResult(intent, 1122);
            } else if (actionId == 2 && HomeActivity.getSelectedTab(owner.host).position > 0 || actionId == 3 || actionId == 4) {
                // move-left, move-right, delete
                arEdit = GeneralFunctions.parseItemList(AppGlobals.tabList);
                final int len = arEdit.size();
                // A single tab cannot be moved or deleted, so only a toast is shown.
                if (len <= 1) {
                    GeneralFunctions.showSafeToast(2411, HomeActivity.getToast(owner.host));
                } else if (actionId != 3 || HomeActivity.getSelectedTab(owner.host).position < len - 1) {
                    // The current tab index is captured before the edit and reselected after the
                    // rebuild.
                    final int selTabIdx = owner.host.getTabHost().getCurrentTab(); // Before operation
                    // The tab is removed first; move-left and move-right then re-insert it, while
                    // delete leaves it out. For example, with [A,B,C] and B selected at position
                    // 1, move-left gives [B,A,C] and move-right gives [A,C,B].
                    arEdit.remove(HomeActivity.getSelectedTab(owner.host).position);
                    if (actionId == 2) {
                        // move left
                        arEdit.add(HomeActivity.getSelectedTab(owner.host).position - 1, HomeActivity.getSelectedTab(owner.host));
                    } else {
                        // move right, delete
                        if (actionId == 3) {
                            arEdit.add(HomeActivity.getSelectedTab(owner.host).position + 1, HomeActivity.getSelectedTab(owner.host));
                        }
                        // 3=move-right
                    }
                    AppGlobals.tabList = GeneralFunctions.joinEntries(arEdit);
                    // Reload all tabs, and select new tab
                    HomeActivity.setTabsChanged(owner.host, true);
                    HomeActivity.rebuildTabs(owner.host, HomeActivity.getTabsState(owner.host));
                    HomeActivity.refreshTabs(owner.host);
                    HomeActivity.selectTab(owner.host, selTabIdx);
                }
            } else if (actionId == 5) {
                final Intent intent = new Intent(owner.host, ComboBox.class);
                intent.putExtra("comboBoxType", 1130);
                HomeActivity.saveCurrentState(owner.host);
                owner.host.startActivityForResult(intent, 1130);
            }
        } catch (Throwable t) {
            GeneralFunctions.logError2("HomeActivity.onLongClick-it", "actionId=" + actionId + ", t=" + t.toString());
        }
    }
}
