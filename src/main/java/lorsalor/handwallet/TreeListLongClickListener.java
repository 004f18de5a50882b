package lorsalor.handwallet;

import android.view.View;
import android.widget.AdapterView;

class TreeListLongClickListener implements AdapterView.OnItemLongClickListener {
    final TreeList treeList;

    TreeListLongClickListener (TreeList treeList) {
        this.treeList = treeList;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Only the position is passed on. Returning true consumes the long press so no click
        // follows.
        TreeList.onItemLongPress(this.treeList, i);
        return true;
    }
}
