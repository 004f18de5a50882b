/*
 * Mutable per-row state for action details: a position, a label and a raw item list, starting at
 * 0, an empty label and an empty list.
 */
package lorsalor.handwallet.info;

import java.util.ArrayList;

class ActionDetailsRowHolder {
    public int position;
    public String label;
    public ArrayList items;
    final ActionDetailsActivity activity;

    ActionDetailsRowHolder(ActionDetailsActivity activity){
        this.activity = activity;
        this.position = 0;
        this.label = "";
        this.items = new ArrayList();
    }
}
