/*
 * A long press on a tree item passes its position to TreeList.onItemLongPress. Returning true
 * marks the long click as consumed, so no ordinary item click follows it.
 */
package lorsalor.handwallet;

import android.view.View;
import android.widget.AdapterView;

class TreeListLongClickListener implements AdapterView.OnItemLongClickListener {
    final TreeList treeList;

    TreeListLongClickListener (TreeList treeList) {
        this.treeList = treeList;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        TreeList.onItemLongPress(this.treeList, position);
        return true;
    }
}
