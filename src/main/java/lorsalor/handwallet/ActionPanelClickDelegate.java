/*
 * Forwards every click on a view to AnalystGridAdapter.dispatchCellClick, along with the adapter
 * given at construction, so one listener can serve all of that adapter's cells.
 */
package lorsalor.handwallet;

import android.view.View;

class ActionPanelClickDelegate implements View.OnClickListener {
    private final AnalystGridAdapter actionPanel;

    ActionPanelClickDelegate(AnalystGridAdapter actionPanel) {
        this.actionPanel = actionPanel;
    }

    @Override
    public void onClick(View v) {
        AnalystGridAdapter.dispatchCellClick(this.actionPanel, v);
    }
}
