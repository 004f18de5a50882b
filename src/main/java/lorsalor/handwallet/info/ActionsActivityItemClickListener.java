/*
 * Handles taps in the actions list by item id. Ids 4 and 5 each open a market URL taken from
 * AppGlobals through an ACTION_VIEW intent; other ids do nothing.
 */
package lorsalor.handwallet.info;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import lorsalor.handwallet.GeneralFunctions;

import unnamed.AppGlobals;

class ActionsActivityItemClickListener implements AdapterView.OnItemClickListener {

    final ActionsActivity activity;

    ActionsActivityItemClickListener(ActionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
        Intent i;

        // The row id, not its position, selects the branch, so the link chosen depends only on the
        // id the adapter reports.
        if (id == 4L) {
            Uri saveUri;

            saveUri = Uri.parse(AppGlobals.marketUrlBankSms());
            try {
                i = new Intent(Intent.ACTION_VIEW, saveUri);
                activity.startActivity(i);
            } catch (Throwable ex2) {
                GeneralFunctions.showSafeToast(286, ActionsActivity.getToastContext(activity));
                GeneralFunctions.logError2("ActionsActivity.showMessages", ex2.toString());
            }
        } else if (id == 5L) {
            Uri saveUri;

            saveUri = Uri.parse(AppGlobals.marketUrlFreeAccounting());
            try {
                i = new Intent(Intent.ACTION_VIEW, saveUri);
                activity.startActivity(i);
            } catch (Throwable ex2) {
                GeneralFunctions.showSafeToast(286, ActionsActivity.getToastContext(activity));
                GeneralFunctions.logError2("ActionsActivity.showMessages", ex2.toString());
            }
        }
    }
}
