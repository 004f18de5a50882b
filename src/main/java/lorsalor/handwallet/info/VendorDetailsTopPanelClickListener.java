/*
 * Routes taps on the vendor details top panel by the type of the ActionRowTag attached to the
 * tapped view. Type 151 triggers top-panel action 2 and type 10 triggers action 1. Type 41 opens a
 * ComboBox picker of type 1210 with translatePage 16. Unknown types are only logged.
 */
package lorsalor.handwallet.info;

import android.content.Intent;
import android.view.View;

import lorsalor.handwallet.ComboBox;
import lorsalor.handwallet.GeneralFunctions;

import unnamed.ActionRowTag;

class VendorDetailsTopPanelClickListener implements View.OnClickListener {

    final VendorDetailsActivity activity;

    VendorDetailsTopPanelClickListener(VendorDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Views without a tag are ignored. A tag of another class throws ClassCastException,
            // which the outer catch logs.
            ActionRowTag act=(ActionRowTag)v.getTag();
            if( act != null ){
                if( act.type==151 ){
                    VendorDetailsActivity.onTopPanelAction(activity, 2);
                }else if( act.type==10 ){
                    VendorDetailsActivity.onTopPanelAction(activity, 1);
                }else if( act.type==41 ){
                    try {
                        // The inner catch handles a failed launch on its own, so the user gets a
                        // toast as well as the log entry.
                        Intent intent;
                        intent=new Intent(activity, ComboBox.class);
                        intent.putExtra("comboBoxType", 1210);
                        intent.putExtra("translatePage", 16);
                        activity.startActivityForResult(intent,
                                1210);
                    } catch (Throwable ex2) {
                        GeneralFunctions.logError2(
                                "VendorDetailsActivity.topPanelClickListener", ex2.toString());
                        GeneralFunctions.showToastSafe(VendorDetailsActivity.getToastContext(activity));
                    }
                }else{
                    GeneralFunctions.logError2("VendorDetailsActivity.topPanelClickListener",
                            "unknown type "+act.type);
                }
            }
        } catch (Throwable ex2) {
            // Catching Throwable means no failure escapes the click handler; the error text is
            // only logged.
            GeneralFunctions.logError2("VendorDetailsActivity.topPanelClickListener", ex2.toString());
        }
    }
}
