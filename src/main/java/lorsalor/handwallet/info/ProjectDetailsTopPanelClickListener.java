/*
 * Handles clicks on the project details top panel by the type in the clicked view's ActionRowTag.
 * Types 151 and 10 edit a currency rate with 2 and 1, and type 41 opens a pick list for a result.
 * A null tag is ignored without logging, unknown types are logged, and any Throwable is caught and
 * logged.
 */
package lorsalor.handwallet.info;

import android.content.Intent;
import android.view.View;

import lorsalor.handwallet.ComboBox;
import lorsalor.handwallet.GeneralFunctions;

import unnamed.ActionRowTag;

class ProjectDetailsTopPanelClickListener implements View.OnClickListener
{
    final ProjectDetailsActivity activity;

    ProjectDetailsTopPanelClickListener(ProjectDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // A tag of another class raises ClassCastException, which the outer catch logs.
            ActionRowTag t = (ActionRowTag)view.getTag();
            if(t!=null) {
                if(t.type==151)
                {
                    ProjectDetailsActivity.editCurrencyRate(this.activity,2);
                }
                else if(t.type==10)
                {
                    ProjectDetailsActivity.editCurrencyRate(this.activity,1);
                }
                else if (t.type == 41)
                {
                    try {
                        Intent int_image = new Intent(activity, ComboBox.class);
                        int_image.putExtra("comboBoxType", 1210);
                        // Besides list type 1210, which is also the request code, the list
                        // receives translatePage 15.
                        int_image.putExtra("translatePage", 15);
                        activity.startActivityForResult(int_image, 1210);

                    } catch (Throwable e) {
                        // A failed launch is logged and is also shown to the user as a toast.
                        GeneralFunctions.logError2("ProjectDetailsActivity.topPanelClickListener", e.toString());
                        GeneralFunctions.showToastSafe(ProjectDetailsActivity.getToastContext(activity));
                    }
                }
                else
                    GeneralFunctions.logError2("ProjectDetailsActivity.topPanelClickListener", "unknown type "+t.type);
            }
        }catch (Throwable e) {
            GeneralFunctions.logError2("ProjectDetailsActivity.topPanelClickListener", e.toString());
        }
    }
}
