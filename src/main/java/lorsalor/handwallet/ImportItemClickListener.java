/*
 * Handles a click on a control inside an import list row. It finds the row, stores its index as
 * the activity's selected row, then opens the source menu for entry type 4, the target menu for
 * type 2, or the entry menu for type 5; other types do nothing.
 */
package lorsalor.handwallet;

import android.view.View;

class ImportItemClickListener implements View.OnClickListener {
    final ImportRowHolder holder;

    ImportItemClickListener (ImportRowHolder importRowHolder) {
        this.holder = importRowHolder;
    }

    @Override
    public void onClick(View view) {
        try {
            // The row is the clicked view's grandparent, whose tag must hold the row index as an
            // Integer; any other nesting or tag makes this throw, and the catch shows the toast.
            View row = (View) ((View) view.getParent()).getParent();
            ImportActivity.setSelectedRow(this.holder.activity, (Integer) row.getTag());
            if (ImportActivity.getSelectedRow(this.holder.activity) >= 0) {
                if (ImportActivity.getSelectedEntry(this.holder.activity).type == 4) {
                    ImportActivity.showSourceMenu(this.holder.activity, view, true);
                } else if (ImportActivity.getSelectedEntry(this.holder.activity).type == 2) {
                    ImportActivity.showTargetMenu(this.holder.activity, view, true);
                } else if (ImportActivity.getSelectedEntry(this.holder.activity).type == 5) {
                    ImportActivity.showEntryMenu(this.holder.activity, view, true, ImportActivity.getSelectedEntry(this.holder.activity).type);
                }
            }
        } catch (Exception e) {
            GeneralFunctions.showSafeToast(286, ImportActivity.getToast(this.holder.activity));
        }
    }
}
