/*
 * Builds and shows a fresh action menu when the category details button is clicked. The menu's
 * icon is the current category's icon, or the reminder drawable when there is no category id. Its
 * items and listener come from the activity's panel buttons and action listener.
 */
package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.R;

import unnamed.ActionMenu;
import unnamed.CategoryDatabaseAdapter;

class CategoryDetailsClickListener implements View.OnClickListener {

    final CategoryDetailsActivity activity;

    CategoryDetailsClickListener(CategoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int resourceId;
        // A new menu replaces the stored one on every click, so items from earlier clicks are not
        // carried over.
        CategoryDetailsActivity.setActionMenu(activity, new ActionMenu(activity, 0));
        if (CategoryDetailsActivity.getCategoryId(activity) != null) {
            // The Long category id is narrowed to int for the icon lookup.
            resourceId = CategoryDatabaseAdapter.getCategoryIcon((int) CategoryDetailsActivity.getCategoryId(activity).longValue());
        } else {
            resourceId = R.drawable.reminder;
        }
        GeneralFunctions.addPanelItems(activity, CategoryDetailsActivity.getActionMenu(activity), resourceId,
                CategoryDetailsActivity.getPanelButtons(activity), CategoryDetailsActivity.getActionListener(activity));
        // The menu is read back from the activity and checked for null before it is placed at
        // position 5 and shown with 710 against the clicked view.
        if (CategoryDetailsActivity.getActionMenu(activity) != null) {
            CategoryDetailsActivity.getActionMenu(activity).setPosition(5);
            CategoryDetailsActivity.getActionMenu(activity).show(710, v);
        }
    }
}
