/*
 * Dispatches choices from the actions screen menu, bound at construction to a primary and a
 * secondary id. Action 44 switches to home page 7. Action 43 filters by the current category, 41
 * and 42 add an action, 46 opens category details, and 45 opens a picker. Any other id shows
 * message 287.
 */
package lorsalor.handwallet.info;

import android.content.Intent;

import lorsalor.handwallet.ComboBox;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HomeActivity;

import unnamed.ActionMenu;
import unnamed.ActionsItemListener;
import unnamed.AppGlobals;

class ActionsActivitySigmaListener implements ActionsItemListener {

    final ActionsActivity activity;

    final long primaryId;

    final long secondaryId;

    ActionsActivitySigmaListener(ActionsActivity activity, long primaryId, long secondaryId) {
        this.activity = activity;
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    @Override
    public void onItemClick(ActionMenu source,int flags,int actionID) {
        Intent i;

        boolean reloadAdapter;

        GeneralFunctions.storeCurrentTime();
        GeneralFunctions.logInfo("ActionsActivity.sigmaClicked","actionId="+actionID);

        // Each id is compared with its global separately, so a change in either one is enough to
        // request a reload of target 9. When both already match, the page is shown without a
        // reload.
        if( actionID==44 ) {
            reloadAdapter = false;
            if( primaryId != AppGlobals.selectedPrimaryId ) {
                reloadAdapter=true;
                AppGlobals.selectedPrimaryId=primaryId;
            }
            if( secondaryId!=AppGlobals.selectedSecondaryId ){
                reloadAdapter = true;
                AppGlobals.selectedSecondaryId=secondaryId;
            }
            if( reloadAdapter ){
                AppGlobals.reloadTarget = 9;
                AppGlobals.reloadRequired = true;
                AppGlobals.refreshRequired = true;
            }
            HomeActivity.showPage(7);
        }
        else if( actionID==43 ) {
            // The current category becomes the filter before showActions runs, so the rebuilt list
            // uses the new filter.
            AppGlobals.categoryFilterId= AppGlobals.currentCategoryId;
            ActionsActivity.showActions(activity, false, false, false);
        }
        else if( actionID==41
                || actionID==42 ){
            // The action id itself is passed on, so addAction receives 41 or 42 along with both
            // ids and the current category.
            ActionsActivity.addAction(activity, actionID, primaryId, secondaryId, AppGlobals.currentCategoryId);
        }
        else if( actionID==46 ){
            // The category details screen is started for a result with request code 36 and the
            // current category id as "_id".
            i=new Intent(activity, CategoryDetailsActivity.class);
            i.putExtra("_id",AppGlobals.currentCategoryId);
            activity.startActivityForResult(i, 36);
        }
        else if( actionID == 45 ){
            try {
                // The combo box type and the request code are both 1176, so the returning result
                // can be matched to this picker.
                i=new Intent(activity, ComboBox.class);
                i.putExtra("comboBoxType", 1176);
                activity.startActivityForResult(i,
                        1176);
            } catch (Throwable ex2) {
                GeneralFunctions.showToastSafe(ActionsActivity.getToastContext(activity));
            }
        }
        else {
            GeneralFunctions.showSafeToast(287, ActionsActivity.getToastContext(activity));
        }

    }
}
