/*
 * Handles a tap on a category button in the action details screen. It first records the tapped
 * button as the selected one. It then reads the TagItem attached to the button and selects the
 * category by that tag's button id and status.
 */
package lorsalor.handwallet.info;

import android.view.View;
import android.widget.Button;

import lorsalor.handwallet.GeneralFunctions;

class ActionCategoryButtonClickListener implements View.OnClickListener {

    final ActionDetailsActivity activity;

    ActionCategoryButtonClickListener(ActionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int bS, bID;
        TagItem act;
        GeneralFunctions.logInfo(
                "ActionDetailsActivity.mActionCategoryAmountCategoryButton", "onClick");

        Button bView = (Button) v;
        ActionDetailsActivity.setSelectedCategoryButton(activity, bView);
        act = (TagItem) bView.getTag();
        // A button without a tag still becomes the selected button, but no category selection is
        // made for it.
        if (act != null) {
            bID = act.getButtonId();
            bS = act.getButtonStatus();
            ActionDetailsActivity.selectCategoryButton(activity, bID, bS);
        }
    }
}
