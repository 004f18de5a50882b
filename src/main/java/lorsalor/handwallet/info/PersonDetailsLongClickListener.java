/*
 * Shows a quick action menu when the person details view is long pressed, but only when no quick
 * actions are configured in the global setting.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

import unnamed.AppGlobals;
import unnamed.ActionMenu;

class PersonDetailsLongClickListener implements View.OnLongClickListener
{
    final PersonDetailsActivity activity;

    PersonDetailsLongClickListener(PersonDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // A null setting becomes an empty string, so both null and empty lead to the menu.
        if (AppGlobals.personQuickActions == null)
            AppGlobals.personQuickActions = "";
        if (AppGlobals.personQuickActions.length() == 0) {
            ActionMenu m_action_menu = new ActionMenu(this.activity, 0);
            GeneralFunctions.addQuickActionButtons(this.activity, m_action_menu, PersonDetailsActivity.getToolbarItems(this.activity));
            // The quick actions are prepared after the buttons are added and before the listener
            // is attached and the menu is shown.
            PersonDetailsActivity.prepareQuickActions(this.activity);
            m_action_menu.setOnItemClickListener(PersonDetailsActivity.getQuickActionListener(this.activity));
            m_action_menu.setAnimStyle(5);
            m_action_menu.show(840, v);
        }
        // Returning false reports the long click as not consumed, including after the menu is
        // shown.
        return false;
    }
}
